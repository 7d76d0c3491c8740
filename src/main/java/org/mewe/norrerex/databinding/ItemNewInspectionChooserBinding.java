/*
 * Shows a NewInspectionChooserModel's name and description in two text views that the constructor
 * finds by id. setItem and invalidateAll record a pending change as bits of mDirtyFlags, guarded
 * by the object's lock, and call requestRebind. executeBindings swaps the flags for zero and, when
 * bit 0x1 or 0x2 was set, writes both texts from the current item.
 */
package org.mewe.norrerex.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.norrerex.app.newinspection.view.NewInspectionChooserModel;
import org.mewe.norrerex.R;

/**
 * Data binding of layout item_new_inspection_chooser (generated code, kept by hand): a chooser row
 * whose name and description show item.name and item.description. The layout is plain, so its views
 * are found by id.
 */
public class ItemNewInspectionChooserBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDescription;

  @Bindable
  protected NewInspectionChooserModel mItem;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemNewInspectionChooserBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A local field count of 0 means no observable fields are tracked, which is why onFieldChange
    // always answers false.
    super(bindingComponent, root, 0);
    this.tvName = root.findViewById(R.id.tvName);
    this.tvDescription = root.findViewById(R.id.tvDescription);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // A variable set by id through the base class is not applied; only setItem reaches mItem.
    return false;
  }

  public void setItem(@Nullable NewInspectionChooserModel Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Nullable
  public NewInspectionChooserModel getItem() {
    return mItem;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags in one locked step means a setItem that arrives during
      // binding sets its bit again and requests another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NewInspectionChooserModel item = mItem;
    String itemName = null;
    String itemDescription = null;
    // Both texts are written together; with a null item both become null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (item != null) {
        itemName = item.getName();
        itemDescription = item.getDescription();
      }
      this.tvName.setText(itemName);
      this.tvDescription.setText(itemDescription);
    }
  }
}
