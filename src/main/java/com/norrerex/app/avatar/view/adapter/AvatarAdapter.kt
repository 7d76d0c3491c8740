/*
 * Supplies avatar rows to a RecyclerView. Each row is inflated from item_avatar into an
 * AvatarViewHolder, and every row shares view type 0. Marking an avatar selected sets its flag and
 * then redraws all rows.
 */
package com.norrerex.app.avatar.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norrerex.app.avatar.view.viewholder.AvatarViewHolder
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.model.Avatar
import org.mewe.norrerex.R

class AvatarAdapter(
    val context: Context
) : BaseRecyclerViewAdapter<Avatar, AvatarViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        return AvatarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar, null))
    }


    override fun getItemViewType(position: Int) = 0

    /**
     * This only sets the flag at this position and leaves other items' flags as they are.
     * notifyDataSetChanged then rebinds every row, so each indicator's visibility is refreshed
     * from its item.
     */
    fun updateAvatarSelected(position: Int) {
        items[position].isSelected = true
        notifyDataSetChanged()
    }

}
