/*
 * Binds an EmojiModel into a recycler row. Adapter position 0 shows a text label, and every other
 * position draws the emoji as a bitmap in a coroutine on the main dispatcher. The model stays in
 * pending until that coroutine finishes. If the row is detached and the job cancelled first, the
 * attach listener can start drawing again. bind, recycle and detachment all cancel the running
 * job.
 */
package com.norrerex.app.foodcollection.view

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.core.v2.CoEmoji
import com.norrerex.app.foodcollection.model.EmojiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.mewe.norrerex.R

class FoodCollectionItemViewHolder(itemView: View) :
    BaseRecyclerViewHolder<EmojiModel>(itemView) {

    /**
     * Coroutine drawing the current emoji. It is cancelled before each rebind so an earlier bind
     * cannot overwrite a newer one.
     */
    private var job: Job? = null
    private var pending: EmojiModel? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val data = pending
                // Restarts drawing only while an emoji is still pending and no job is active, so
                // reattaching a finished row does nothing.
                if (data != null && job?.isActive != true) job = applyEmoji(data)
            }

            override fun onViewDetachedFromWindow(v: View) {
                job?.cancel()
            }
        })
    }

    override fun bind(data: EmojiModel) {
        job?.cancel()
        // Cleared before the position check so a label row leaves nothing for the attach listener
        // to redraw.
        pending = null
        // The first position shows the label instead of an emoji
        if (bindingAdapterPosition == 0) {
            itemView.findViewById<TextView>(R.id.tvLabel).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.ivFood).visibility = View.GONE
            return
        }
    
        itemView.findViewById<TextView>(R.id.tvLabel).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.ivFood).visibility = View.VISIBLE
        pending = data
        job = applyEmoji(data)
    }

    private fun applyEmoji(data: EmojiModel): Job = CoroutineScope(Dispatchers.Main).launch {
        itemView.findViewById<ImageView>(R.id.ivFood).setImageBitmap( CoEmoji.generateBitmapForEmoji(itemView.context,data.emoji) )
        // Emojis not yet shown are tinted gray
        if(!data.shown){
            ImageViewCompat.setImageTintList(itemView.findViewById<ImageView>(R.id.ivFood),
                ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.colorGrayNormal)))
        }
        else ImageViewCompat.setImageTintList(itemView.findViewById<ImageView>(R.id.ivFood),null)
        // Drawing is complete, so a later reattach will not repeat it.
        pending = null
    }

    override fun recycle() {
        job?.cancel()
        pending = null
        itemView.findViewById<TextView>(R.id.tvLabel).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.ivFood).visibility = View.VISIBLE
        // Resets the row to the emoji layout with the same gray tint that applyEmoji uses for
        // emojis not yet shown.
        ImageViewCompat.setImageTintList(itemView.findViewById<ImageView>(R.id.ivFood),
            ColorStateList.valueOf(ContextCompat.getColor(itemView.context,R.color.colorGrayNormal)))
    }

}
