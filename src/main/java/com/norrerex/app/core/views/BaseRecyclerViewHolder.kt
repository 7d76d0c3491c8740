/*
 * Abstract RecyclerView holder for a Model type; subclasses supply item binding, setup through
 * initialize, and a nullable presenter.
 */
package com.norrerex.app.core.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.core.presentation.Presenter

abstract class BaseRecyclerViewHolder<M : Model?>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    abstract fun onBindData(data: M)
    abstract fun initialize()
    abstract var presenter: Presenter?
}
