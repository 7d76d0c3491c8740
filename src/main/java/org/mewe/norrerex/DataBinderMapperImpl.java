// Data-binding mapper of the app's layouts, written by hand in the generated style (the layouts are plain).
package org.mewe.norrerex;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import org.mewe.norrerex.databinding.ItemDefault1LineWithIconBindingImpl;
import org.mewe.norrerex.databinding.ItemNewInspectionChooserBinding;
import org.mewe.norrerex.databinding.ItemServerBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.item_server) {
            return new ItemServerBinding(component, view);
        }
        if (layoutId == R.layout.item_default_1_line_with_icon) {
            return new ItemDefault1LineWithIconBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_new_inspection_chooser) {
            return new ItemNewInspectionChooserBinding(component, view);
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
