/*
 * Binds one inspection row: its title, its start-or-continue label, a status line and its click
 * handlers. The status line comes from the synced, isDone and selectedOrIsInspectionNew flags.
 * Rows that are done return early, so they end up with no click handlers. recycle clears only the
 * name and the description text.
 */
package com.norrerex.app.main.view.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norrerex.app.main.model.HomeInspectionInspectionItem
import org.mewe.norrerex.R

class HomeInspectionInspectionViewHolder(
    itemView: View,
) : HomeInspectionViewHolder<HomeInspectionInspectionItem>(itemView) {


    override fun bind(data: HomeInspectionInspectionItem) {
        itemView.findViewById<TextView>(R.id.tvName).text = data.title
        // All three handlers are cleared first, so a recycled row never keeps the previous item's
        // callbacks, above all when a done item returns early below.
        itemView.findViewById<LinearLayout>(R.id.mainLayout).setOnClickListener(null)
        itemView.findViewById<TextView>(R.id.tvContinueOrStart).setOnClickListener(null)
        itemView.findViewById<TextView>(R.id.tvCancel).setOnClickListener(null)
        // The label reads "start" only for a new or selected item that is not done, and "continue"
        // in every other case.
        if (data.selectedOrIsInspectionNew && !data.isDone){
            itemView.findViewById<TextView>(R.id.tvContinueOrStart).text =
                itemView.context.resources.getString(R.string.btn_start_not_capitalize)
        }else{
            itemView.findViewById<TextView>(R.id.tvContinueOrStart).text =
                itemView.context.resources.getString(R.string.btn_continue)
        }
        // For example, synced false, isDone false and selectedOrIsInspectionNew false shows the
        // unsubmitted text, labels the button "continue" and attaches the handlers.
        if(!data.synced){
            if(data.isDone){
                itemView.findViewById<TextView>(R.id.tvDescription).text =
                    itemView.context.resources.getString(R.string.description_newsfeed_completed)
                // Completed inspections get no click listeners
                return
            }else {
                if(data.selectedOrIsInspectionNew){
                    itemView.findViewById<TextView>(R.id.tvDescription).text =
                        itemView.context.resources.getString(R.string.inspection_pending)
                }else {
                    itemView.findViewById<TextView>(R.id.tvDescription).text =
                        itemView.context.resources.getString(R.string.inspection_unsubmitted)
                }
            }
        }else {
            // A done item shows the completed text whether or not it is synced.
            if(data.isDone){
                itemView.findViewById<TextView>(R.id.tvDescription).text =
                    itemView.context.resources.getString(R.string.description_newsfeed_completed)
                return
            }else {
                if (data.selectedOrIsInspectionNew ) {
                    itemView.findViewById<TextView>(R.id.tvDescription).text =
                        itemView.context.resources.getString(R.string.inspection_pending)
                } else {
                    // A synced item that is neither done nor new shows the submitted text, where
                    // an unsynced one shows unsubmitted.
                    itemView.findViewById<TextView>(R.id.tvDescription).text =
                        itemView.context.resources.getString(R.string.inspection_submitted)
                }
            }
        }
        // absoluteAdapterPosition is read when the click happens, so it reflects the row's current
        // position after items are inserted or removed.
        itemView.findViewById<LinearLayout>(R.id.mainLayout).setOnClickListener {
            onItemListener?.onItemPressed(data, absoluteAdapterPosition)
        }
        itemView.findViewById<TextView>(R.id.tvContinueOrStart).setOnClickListener {
            onItemListener?.onItemPressed(data, absoluteAdapterPosition)
        }
        // Cancel goes to onItemRemove, not onItemPressed.
        itemView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onItemListener?.onItemRemove(data, absoluteAdapterPosition)
        }
    }

    /**
     * The button label and handlers are not reset here; the next bind overwrites them.
     */
    override fun recycle() {
        itemView.findViewById<TextView>(R.id.tvName).text = ""
        itemView.findViewById<TextView>(R.id.tvDescription).text = ""
    }
}
