/*
 * Supplies the rows of the inspection category list to a RecyclerView and builds a different view
 * holder for each row kind. getItemViewType reports the model's type int, and onCreateViewHolder
 * turns that int back into the enum and inflates the matching layout for a category, criterion or
 * footer row.
 */
package com.norrerex.app.inspection.view

import android.content.Context
import android.view.ViewGroup
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.inspection.view.viewholder.InspectionCategoriesCategoryViewHolder
import com.norrerex.app.inspection.view.viewholder.InspectionCategoriesCriteriaViewHolder
import com.norrerex.app.inspection.view.viewholder.InspectionCategoriesFooterViewHolder
import com.norrerex.app.util.inflateChild
import org.mewe.norrerex.R

class InspectionCategoriesAdapter(private val context: Context) : BaseRecyclerViewAdapter<InspectionCategoriesModel, BaseRecyclerViewHolder<InspectionCategoriesModel>>() {

    /**
     * With an empty list, or when getItem throws NullPointerException, the footer type is used, so
     * a position without an item still gets a footer holder.
     */
    override fun getItemViewType(position: Int): Int = try {
        if (itemCount == 0) InspectionCategoriesModel.InspectionCategoriesType.FOOTER.value
        else getItem(position).type.value
    } catch (e: NullPointerException) {
        // Falls back to the footer type when the item can't be resolved
        InspectionCategoriesModel.InspectionCategoriesType.FOOTER.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<InspectionCategoriesModel> =
        when (InspectionCategoriesModel.InspectionCategoriesType.from(viewType)) {
            InspectionCategoriesModel.InspectionCategoriesType.CATEGORY -> InspectionCategoriesCategoryViewHolder(parent.inflateChild(context, R.layout.item_inspection_category))
            InspectionCategoriesModel.InspectionCategoriesType.CRITERIA -> InspectionCategoriesCriteriaViewHolder(parent.inflateChild(context, R.layout.item_inspection_category_criteria))
            InspectionCategoriesModel.InspectionCategoriesType.FOOTER -> InspectionCategoriesFooterViewHolder(parent.inflateChild(context, R.layout.item_inspection_category_footer))
        }
}
