/*
 * Shows a criterion row with index, title and a status image taken from statusColor as a drawable
 * resource. A tap, or an item that is already opened or selected, reports the row to
 * onItemListener. recycle clears the texts and hides the divider.
 */
package com.norrerex.app.inspection.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import org.mewe.norrerex.R

class InspectionCategoriesCriteriaViewHolder(itemView: View) : BaseRecyclerViewHolder<InspectionCategoriesModel>(itemView) {
    override fun bind(data: InspectionCategoriesModel) {
        itemView.findViewById<TextView>(R.id.tvLabel).text = data.index
        itemView.findViewById<TextView>(R.id.tvName).text = data.title

        itemView.findViewById<ImageView>(R.id.ivStatusIndicator).setImageResource(data.statusColor)

        // The divider shows only for the first row of a review list: position 0 with isReview true
        // shows it, and position 1 hides it.
        if (data.isReview && bindingAdapterPosition == 0)
            itemView.findViewById<ImageView>(R.id.topDivider).visibility = View.VISIBLE
        else
            itemView.findViewById<ImageView>(R.id.topDivider).visibility = View.GONE

        itemView.setOnClickListener {
            onItemListener?.onItemPressed(data, absoluteAdapterPosition)
        }

        // performClick runs the listener set just above, so that listener must be attached first
        // for a selected item to be reported while binding.
        if (data.isOpenedOrSelected)
            itemView.performClick()
    }

    override fun recycle() {
        itemView.findViewById<TextView>(R.id.tvLabel).text = ""
        itemView.findViewById<TextView>(R.id.tvName).text = ""
        itemView.findViewById<ImageView>(R.id.topDivider).visibility = View.GONE
    }
}
