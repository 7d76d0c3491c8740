/*
 * Binds a tree node to a recycler item view: clicking the view asks that node to load, passing the
 * listener saved at bind time, and recycle drops both references so a reused holder keeps neither.
 */
package com.norrerex.app.core.presentation.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<N : Node>(open val view: View) : RecyclerView.ViewHolder(view) {

    var node: Node? = null
    private var dataChangeListener: DataChangeListener? = null

    val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            node?.load(dataChangeListener)
        }
    }

    open fun onBind(listener: DataChangeListener, node: N) {
        dataChangeListener = listener
        this.node = node
        view.setOnClickListener(clickListener)
    }

    open fun recycle() {
        dataChangeListener = null
        node = null
    }
}
