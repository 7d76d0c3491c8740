/*
 * Binds a HomeInspectionPropertyItem into a row with a name, a description, a date and a caret
 * icon, and resets the row when it is recycled. If the title is empty, the description moves into
 * the name slot with a 20dp top margin. recycle restores the 8dp margin and shows the description
 * again, so a reused view starts from the same state. A click marks the item selected, turns the
 * caret down, and passes the item and its adapter position to onItemListener.
 */
package com.norrerex.app.main.view.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norrerex.app.main.model.HomeInspectionPropertyItem
import com.norrerex.app.util.Utils

import org.mewe.norrerex.R

class HomeInspectionPropertyViewHolder(itemView: View) :
    HomeInspectionViewHolder<HomeInspectionPropertyItem>(itemView) {
        override fun bind(data: HomeInspectionPropertyItem) {
            itemView.findViewById<ImageView>(R.id.ivCaret).setImageResource(R.drawable.ic_caret_right)
            // With no title, the description is shown as the name, and the description view is
            // hidden so the text does not appear twice.
            if (data.title.isEmpty()) {
                itemView.findViewById<TextView>(R.id.tvName).text = data.description
                itemView.findViewById<TextView>(R.id.tvDescription).visibility = View.GONE
                (itemView.findViewById<TextView>(R.id.tvName).layoutParams as ConstraintLayout.LayoutParams).topMargin =
                        Utils.sizeInDp(itemView.context, 20)
            } else {
                itemView.findViewById<TextView>(R.id.tvName).text = data.title
                // The description is hidden when it is empty or just repeats the title.
                if (data.description.isEmpty() || data.description == data.title) {
                    itemView.findViewById<TextView>(R.id.tvDescription).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvDescription).text = data.description
                }
            }
            itemView.findViewById<TextView>(R.id.tvDate).text = data.subDescription

            caretPosition(data.selectedOrIsInspectionNew)

            // The flag is only ever set to true here, so later clicks leave the caret down but
            // still notify the listener each time.
            itemView.setOnClickListener {
                if (!data.selectedOrIsInspectionNew) {
                    data.selectedOrIsInspectionNew = true
                    caretPosition(true)
                }
                onItemListener?.onItemPressed(data, absoluteAdapterPosition)
            }
        }

    /**
     * Undoes every change bind can make, because bind only changes the margin and the visibility
     * in some branches.
     */
    override fun recycle() {
        itemView.findViewById<TextView>(R.id.tvName).text = ""
        itemView.findViewById<TextView>(R.id.tvDescription).text = ""
        itemView.findViewById<TextView>(R.id.tvDate).text = ""
        itemView.findViewById<ImageView>(R.id.ivCaret).setImageResource(R.drawable.ic_caret_right)
        (itemView.findViewById<TextView>(R.id.tvName).layoutParams as ConstraintLayout.LayoutParams).topMargin =
                Utils.sizeInDp(itemView.context, 8)
        itemView.findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE
    }

    private fun caretPosition(selected: Boolean) {
        if (selected) {
            itemView.findViewById<ImageView>(R.id.ivCaret).setImageResource(R.drawable.ic_caret_down)
        } else {
            itemView.findViewById<ImageView>(R.id.ivCaret).setImageResource(R.drawable.ic_caret_right)
        }
    }
}
