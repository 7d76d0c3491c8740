package org.mewe.norrerex;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import org.mewe.norrerex.databinding.ItemDefault1LineWithIconBindingImpl;

/**
 * The app's data binding mapper (generated code, kept by hand): layout tag and id to binding. A bound
 * layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMDEFAULT1LINEWITHICON = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_default_1_line_with_icon, LAYOUT_ITEMDEFAULT1LINEWITHICON);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMDEFAULT1LINEWITHICON: {
          if ("layout/item_default_1_line_with_icon_0".equals(tag)) {
            return new ItemDefault1LineWithIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_default_1_line_with_icon is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/item_default_1_line_with_icon_0".equals(tag)) {
      return R.layout.item_default_1_line_with_icon;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
