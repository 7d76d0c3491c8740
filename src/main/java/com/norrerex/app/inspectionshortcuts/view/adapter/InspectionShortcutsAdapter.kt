/*
 * Creates the row views for the inspection shortcut list, inflating one layout for every position
 * and passing each new view holder the shared MainViewModel so rows can resolve their icon URLs.
 */
package com.norrerex.app.inspectionshortcuts.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.inspectionshortcuts.view.viewholder.InspectionShortcutsViewHolder
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.model.InspectionShortcut
import org.mewe.norrerex.R

class InspectionShortcutsAdapter(val context: Context, val viewModel: MainViewModel) : BaseRecyclerViewAdapter<com.norrerex.app.model.InspectionShortcut, InspectionShortcutsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectionShortcutsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_inspection_shortcut, null)
        return InspectionShortcutsViewHolder(view, viewModel)
    }

    /**
     * Always returns 0, so all rows share one view type and any recycled holder can be rebound at
     * any position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
