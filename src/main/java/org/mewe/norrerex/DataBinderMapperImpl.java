package org.mewe.norrerex;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import org.mewe.norrerex.databinding.ItemNewInspectionChooserBinding;

/**
 * The app's data binding mapper (generated code, kept by hand): layout tag and id to binding. A bound
 * layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMNEWINSPECTIONCHOOSER = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_new_inspection_chooser, LAYOUT_ITEMNEWINSPECTIONCHOOSER);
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
        case  LAYOUT_ITEMNEWINSPECTIONCHOOSER: {
          if ("layout/item_new_inspection_chooser_0".equals(tag)) {
            return new ItemNewInspectionChooserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_new_inspection_chooser is invalid. Received: " + tag);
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
    if ("layout/item_new_inspection_chooser_0".equals(tag)) {
      return R.layout.item_new_inspection_chooser;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
