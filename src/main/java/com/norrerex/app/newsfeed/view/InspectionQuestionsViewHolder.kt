/*
 * Fills one criterion row with a label number, the criteria text, a status icon chosen from the
 * item's color, and a fixed background. bind writes these views and wires a click that reports the
 * item to onItemListener. recycle blanks both texts and resets the icon, so a reused row shows
 * nothing stale until its next bind.
 */
package com.norrerex.app.newsfeed.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.core.v2.CriteriaUtilsKt.getCriteriaStatusIndicator
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InsChkCriterion
import com.norrerex.app.util.setOnSafeClickListener
import org.mewe.norrerex.R

class InspectionQuestionsViewHolder(itemView: View) : BaseRecyclerViewHolder<InsChkCriterion>(itemView) {

    override fun bind(data: InsChkCriterion) {
        // displayIndex is preferred, but an empty string also falls back to processedIndex of the
        // numeric index.
        val labelNum = try {
            if (data.displayIndex.isNotEmpty()) data.displayIndex else ChkCriterion.processedIndex(data.index)
        } catch (ex: NullPointerException) {
            // displayIndex may be missing; fall back to the processed index
            ChkCriterion.processedIndex(data.index)
        }

        itemView.findViewById<TextView>(R.id.tvLabel).text = labelNum
        itemView.findViewById<TextView>(R.id.tvName).text = data.criteria
        itemView.findViewById<ImageView>(R.id.ivStatusIndicator)
                .setImageResource(getCriteriaStatusIndicator(data.color))

        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorWhiteToGray2))

        // adapterPosition is read when the row is clicked, not when it is bound, and with no
        // listener set the click does nothing.
        itemView.setOnSafeClickListener {
            onItemListener?.onItemPressed(data, adapterPosition)
        }
    }

    override fun recycle() {
        itemView.findViewById<TextView>(R.id.tvLabel).text = ""
        itemView.findViewById<TextView>(R.id.tvName).text = ""
        itemView.findViewById<ImageView>(R.id.ivStatusIndicator)
                .setImageResource(getCriteriaStatusIndicator(-999))
    }
}
