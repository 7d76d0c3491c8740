/*
 * Footer row: binding only logs a debug message and ignores its data.
 */
package com.norrerex.app.inspection.view.viewholder

import android.view.View
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import timber.log.Timber

class InspectionCategoriesFooterViewHolder(itemView: View) : BaseRecyclerViewHolder<InspectionCategoriesModel>(itemView) {
    override fun bind(data: InspectionCategoriesModel) {
        Timber.d("footer has been loaded")
    }

    /**
     * Nothing is bound, so there is nothing to reset.
     */
    override fun recycle() { /* no-op */ }
}
