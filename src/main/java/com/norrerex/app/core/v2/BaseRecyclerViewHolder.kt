/*
 * Item holder base: the adapter sets its item listener, calls bind for each position and calls
 * recycle on reuse.
 */
package com.norrerex.app.core.v2

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewHolder<T : Model2>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal var onItemListener: BaseRecyclerViewAdapter.OnItemListener<T>? = null

    abstract fun bind(data: T)

    abstract fun recycle()
}
