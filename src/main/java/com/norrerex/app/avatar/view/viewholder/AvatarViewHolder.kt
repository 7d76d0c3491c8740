/*
 * Binds one Avatar into an item row. It loads the avatar URL through a Drawee controller and shows
 * the selection indicator when isSelected is true. It also resizes both the avatar and the
 * indicator to dp sizes chosen by screen density. Density is read once, when the holder is built,
 * and picks one of two size pairs. A click reports the avatar and its adapter position to
 * onItemListener.
 */
package com.norrerex.app.avatar.view.viewholder

import android.util.DisplayMetrics
import android.view.View
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.model.Avatar
import com.norrerex.app.util.Utils
import com.facebook.drawee.interfaces.DraweeController
import kotlinx.android.synthetic.main.item_avatar.view.*

class AvatarViewHolder(itemView: View) : BaseRecyclerViewHolder<Avatar>(itemView) {

    private var dpi: Int = 0

    // The density is cached here, so every bind of this holder uses the same size pair.
    init {
        val displayMetrics: DisplayMetrics = itemView.resources.displayMetrics
        dpi = displayMetrics.densityDpi
    }

    override fun recycle() {

    }

    override fun bind(data: Avatar) {

        val controller: DraweeController = Utils.getCustomControllerURL(
            itemView.sdv_avatar, data.url, Utils.sizeInDp(itemView.context, getAvatarSize())
        )

        itemView.sdv_avatar.controller = controller

        if (data.isSelected) {
            itemView.container_indicator.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the indicator's space in the layout, so selected and unselected rows
            // stay the same size.
            itemView.container_indicator.visibility = View.INVISIBLE
        }

        setNewAvatarLayoutParams()

        setNewContainerLayoutParams()

        // bindingAdapterPosition is read when the click happens, not when the row is bound, so it
        // follows later moves in the list.
        itemView.setOnClickListener { onItemListener?.onItemPressed(data, bindingAdapterPosition) }
    }


    //TODO: remove hardcoded values
    private fun getAvatarSize() = if (dpi <= DisplayMetrics.DENSITY_HIGH) 62 else 70

    // The indicator is always 8 larger than the avatar. At DENSITY_HIGH (240 dpi) and below the
    // pair is 62 and 70, and above it the pair is 70 and 78.
    private fun getContainerIndicator() = if (dpi <= DisplayMetrics.DENSITY_HIGH) 70 else 78

    private fun setNewAvatarLayoutParams() {
        val avatarSize: Int = Utils.sizeInDp(itemView.context, getAvatarSize())
        val avatarLayoutParams = itemView.sdv_avatar.layoutParams
        avatarLayoutParams.height = avatarSize
        avatarLayoutParams.width = avatarSize
        // Assigning layoutParams back to the view makes it request a new layout with the changed
        // size.
        itemView.sdv_avatar.layoutParams = avatarLayoutParams
    }

    private fun setNewContainerLayoutParams() {
        val containerSize: Int = Utils.sizeInDp(itemView.context, getContainerIndicator())
        val newParams = itemView.container_indicator.layoutParams
        newParams.height = containerSize
        newParams.width = containerSize
        itemView.container_indicator.layoutParams = newParams
    }


}
