/*
 * Shows an InspectionCategoriesModel as a category row: index and title fill two text views, and
 * the colours, backgrounds and caret switch between a selected and a default look based on
 * isOpenedOrSelected. bind applies that look and attaches a click listener reporting the item and
 * its adapter position to onItemListener. recycle clears the texts and restores the default look,
 * so a reused row keeps nothing from its last item.
 */
package com.norrerex.app.inspection.view.viewholder

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.util.getColorCompat
import org.mewe.norrerex.R

class InspectionCategoriesCategoryViewHolder(itemView: View) : BaseRecyclerViewHolder<InspectionCategoriesModel>(itemView) {
    override fun bind(data: InspectionCategoriesModel) {
        itemView.findViewById<TextView>(R.id.tvLabel).text = data.index
        itemView.findViewById<TextView>(R.id.tvName).text = data.title

        // This runs on every bind, not only on change, because a reused holder would otherwise
        // keep the previous item's look.
        setSelected(data.isOpenedOrSelected)

        // Each bind replaces the listener, so the captured data always matches the item now shown.
        itemView.setOnClickListener {
            onItemListener?.onItemPressed(data, absoluteAdapterPosition)
        }
    }

    override fun recycle() {
        itemView.findViewById<TextView>(R.id.tvLabel).text = ""
        itemView.findViewById<TextView>(R.id.tvName).text = ""

        setDeselected()
    }

    /**
     * Both styling methods set every styled view, so each call fully overwrites the earlier state.
     */
    private fun setSelected(isSelected: Boolean)
    {
        if (isSelected)
            setSelected()
        else
            setDeselected()
    }

    private fun setDeselected()
    {
        val color = itemView.context.getColorCompat(R.color.text_default)

        itemView.findViewById<TextView>(R.id.tvLabel).setTextColor(color)
        itemView.findViewById<TextView>(R.id.tvName).setTextColor(color)
        itemView.findViewById<FrameLayout>(R.id.containerLabel).setBackgroundResource(R.drawable.border_right_new_inspection)
        itemView.findViewById<RelativeLayout>(R.id.containerParent).setBackgroundResource(R.drawable.border_new_inspection_default)
        itemView.findViewById<ImageView>(R.id.ivCaret).setImageResource(R.drawable.ic_caret_right)
    }

    private fun setSelected()
    {
        val color = Color.WHITE

        itemView.findViewById<TextView>(R.id.tvLabel).setTextColor(color)
        itemView.findViewById<TextView>(R.id.tvName).setTextColor(color)
        itemView.findViewById<FrameLayout>(R.id.containerLabel).setBackgroundResource(R.drawable.bg_new_inspection_label_selected)
        itemView.findViewById<RelativeLayout>(R.id.containerParent).setBackgroundResource(R.drawable.bg_new_inspection_title_selected)
        itemView.findViewById<ImageView>(R.id.ivCaret).setImageResource(R.drawable.ic_caret_down)
    }
}
