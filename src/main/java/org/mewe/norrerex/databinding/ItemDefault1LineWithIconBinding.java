package org.mewe.norrerex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.norrerex.app.model.DefaultItemModel;

/**
 * Data binding of layout item_default_1_line_with_icon (generated code, kept by hand): a row with an
 * icon and a header that shows item.header.
 */
public abstract class ItemDefault1LineWithIconBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvHeader;

  @Bindable
  protected DefaultItemModel mItem;

  protected ItemDefault1LineWithIconBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvHeader = tvHeader;
  }

  public abstract void setItem(@Nullable DefaultItemModel item);

  @Nullable
  public DefaultItemModel getItem() {
    return mItem;
  }
}
