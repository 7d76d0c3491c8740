/*
 * Feeds InsChkCriterion items to a RecyclerView, where each holder inflates
 * item_inspection_category_criteria and InspectionQuestionsViewHolder does the binding.
 */
package com.norrerex.app.newsfeed.view

import android.content.Context
import android.view.ViewGroup
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.model.InsChkCriterion
import com.norrerex.app.util.inflateChild
import org.mewe.norrerex.R

class InspectionQuestionsAdapter(private val context: Context) :
    BaseRecyclerViewAdapter<InsChkCriterion, InspectionQuestionsViewHolder>() {

    /**
     * There is one view type, 0, so onCreateViewHolder can ignore viewType and build a single kind
     * of row.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectionQuestionsViewHolder =
        InspectionQuestionsViewHolder(parent.inflateChild(context, R.layout.item_inspection_category_criteria))
}
