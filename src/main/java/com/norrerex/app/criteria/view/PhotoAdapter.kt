/*
 * Binds Photo items into PhotoViewHolder rows inflated from item_photo_3. Before the base binding
 * runs, onBindViewHolder gives each holder this adapter and the enabled flag fixed at
 * construction.
 */
package com.norrerex.app.criteria.view

import android.content.Context
import android.view.ViewGroup

import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.model.Photo
import com.norrerex.app.util.inflateChild

import org.mewe.norrerex.R

class PhotoAdapter(val context: Context, private val enabled: Boolean = true) : BaseRecyclerViewAdapter<Photo, PhotoViewHolder>() {
    /**
     * Every row shares view type 0, so any recycled holder can serve any position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(parent.inflateChild(context, R.layout.item_photo_3))
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.adapter = this
        holder.enabled = enabled
        // The holder fields are set first, so they are already in place if the base binding reads
        // them.
        super.onBindViewHolder(holder, position)
    }

}
