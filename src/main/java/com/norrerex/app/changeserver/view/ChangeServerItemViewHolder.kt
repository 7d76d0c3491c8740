/*
 * Binds one CustomServer to an item_server row and turns clicks into listener calls. The default
 * and add entries are recognized by comparing the server text with the same string resources the
 * activity uses to build them. The default row hides its action icon, and a remove click on the
 * icon is ignored for both special entries.
 */
package com.norrerex.app.changeserver.view

import android.view.View

import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.model.CustomServer

import kotlinx.android.synthetic.main.item_server.view.*

import org.mewe.norrerex.R
import org.mewe.norrerex.databinding.ItemServerBinding

class ChangeServerItemViewHolder(private val binding: ItemServerBinding) : BaseRecyclerViewHolder<CustomServer>(binding.root) {

    override fun bind(data: CustomServer) {
        binding.item = data

        // INVISIBLE rather than GONE keeps this row's layout the same as the other rows.
        if (data.server == getDefaultText()) {
            itemView.ivIcon.visibility = View.INVISIBLE
        }
        // adapterPosition is read at click time, so it reflects the row's current place rather
        // than where it was bound.
        itemView.setOnClickListener {
            onItemListener?.onItemPressed(
                data,
                adapterPosition
            )
        }
        itemView.ivIcon.setOnClickListener {
            if (data.server != getDefaultText() &&
                data.server != getAddServerText())
                onItemListener?.onItemRemove(data, adapterPosition)
        }
    }

    private fun getDefaultText(): String = itemView.resources.getString(R.string.default_2)

    private fun getAddServerText(): String = itemView.resources.getString(R.string.add_server)

    /**
     * The icon is made visible again here because bind only ever hides it, never shows it.
     */
    override fun recycle() {
        itemView.tvItem.text = ""
        itemView.ivIndicator.setImageResource(R.drawable.ic_check_sync)
        itemView.ivIndicator.visibility = View.GONE
        itemView.ivIcon.setImageResource(R.drawable.ic_add_circle)
        itemView.ivIcon.visibility = View.VISIBLE
    }
}
