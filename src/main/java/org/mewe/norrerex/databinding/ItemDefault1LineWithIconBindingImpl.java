/*
 * Shows a DefaultItemModel's header in the row's header text. setItem and invalidateAll set bits
 * in a dirty mask under the object's lock, then call requestRebind. executeBindings later takes
 * and clears that mask, and writes the header only when one of its two bits is set. The icon view
 * is looked up but never written here.
 */
package org.mewe.norrerex.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.norrerex.app.model.DefaultItemModel;
import org.mewe.norrerex.R;

/**
 * Data binding of layout item_default_1_line_with_icon (generated code, kept by hand). The layout is
 * plain, so its views are found by id.
 */
public class ItemDefault1LineWithIconBindingImpl extends ItemDefault1LineWithIconBinding {
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemDefault1LineWithIconBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.ivIcon), root.findViewById(R.id.tvHeader));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x2 replaces the all-ones start value, leaving only a bit that executeBindings
      // tests.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * No variable id table (BR) is built here; item is set through setItem.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setItem(@Nullable DefaultItemModel Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DefaultItemModel item = mItem;
    String itemHeader = null;
    // Mask 0x3 covers both sources. After construction the mask is 0x2, and a later setItem makes
    // it 0x3; either way the text is written, and a null item writes null text.
    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        itemHeader = item.getHeader();
      }
      this.tvHeader.setText(itemHeader);
    }
  }
}
