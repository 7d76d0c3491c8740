/*
 * RecyclerView adapter that shows a plain list of chooser models. Each row is inflated from
 * item_new_inspection_chooser through data binding. Every holder is handed the shared
 * ChooserViewModel before its model is bound, and each holder is told to recycle when its view is
 * recycled.
 */
package com.norrerex.app.newinspection.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.core.v2.ChooserViewModel
import org.mewe.norrerex.R
import org.mewe.norrerex.databinding.ItemNewInspectionChooserBinding
import timber.log.Timber

class NewInspectionChooserAdapter(
    private val context: Context,
    private val viewModel: ChooserViewModel
) : RecyclerView.Adapter<NewInspectionChooserItemViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger a notify call
     * before rows reflect the change.
     */
    var list: List<NewInspectionChooserModel> = emptyList()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewInspectionChooserItemViewHolder {
        // attachToParent is false because RecyclerView adds the row view to its parent itself.
        val binding = DataBindingUtil.inflate<ItemNewInspectionChooserBinding>(
            LayoutInflater.from(context),
            R.layout.item_new_inspection_chooser,
            parent, false
        )
        return NewInspectionChooserItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NewInspectionChooserItemViewHolder, position: Int) {
        Timber.d("onBindCalled")
        val model = list[position]
        // The view model is set before bind, so it is already in place when the model is bound.
        holder.viewModel = viewModel
        holder.bind(model)
    }

    override fun onViewRecycled(holder: NewInspectionChooserItemViewHolder) {
        super.onViewRecycled(holder)
        // Runs after the base class's own handling, so the holder can drop its per-item state
        // before it is reused.
        holder.recycle()
    }
}
