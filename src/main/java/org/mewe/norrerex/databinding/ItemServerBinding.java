// Data-binding class for R.layout.item_server (a plain layout), written by hand in the generated style.
package org.mewe.norrerex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.norrerex.app.model.CustomServer;
import org.mewe.norrerex.R;

public class ItemServerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivIndicator;
    @NonNull
    public final TextView tvItem;
    @Nullable
    protected CustomServer mItem;
    /**
     * One boolean stands in for a dirty mask. It starts true, so hasPendingBindings reports work
     * before the first bind even if invalidateAll had not run.
     */
    private boolean mDirty = true;

    public ItemServerBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        ivIcon = root.findViewById(R.id.ivIcon);
        ivIndicator = root.findViewById(R.id.ivIndicator);
        tvItem = root.findViewById(R.id.tvItem);
        invalidateAll();
    }

    public void setItem(@Nullable CustomServer item) {
        mItem = item;
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Nullable
    public CustomServer getItem() {
        return mItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is bound by variable id here; the row's item arrives only through setItem.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag drops before mItem is read, so a setItem racing with this pass marks the
            // binding dirty again and gets a later rebind.
            mDirty = false;
        }
        CustomServer item = mItem;
        tvItem.setText(item != null ? item.getServer() : null);
        // The selection mark shows only for a non-null, selected item; a null item hides it with
        // GONE, which frees its space.
        ivIndicator.setVisibility(item != null && item.getSelected() ? View.VISIBLE : View.GONE);
        // The add row is the item whose server text equals the add_server string, and it gets
        // ic_add_circle. Every other item, and a null item, gets ic_remove_circle.
        boolean addRow = item != null && item.getServer().equals(getRoot().getResources().getString(R.string.add_server));
        ivIcon.setImageResource(addRow ? R.drawable.ic_add_circle : R.drawable.ic_remove_circle);
    }

    @NonNull
    public static ItemServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_server, root, attachToRoot);
    }

    @NonNull
    public static ItemServerBinding bind(@NonNull View view) {
        // Wraps an already inflated view with the default component; the constructor's
        // invalidateAll then schedules the first binding.
        return new ItemServerBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
