/*
 * Builds the rows of the server list. It reports a single view type and creates each row by
 * inflating item_server through data binding. The binding is wrapped in a
 * ChangeServerItemViewHolder, which handles the data and the clicks.
 */
package com.norrerex.app.changeserver.view

import android.content.Context
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.model.CustomServer
import com.norrerex.app.util.inflater

import org.mewe.norrerex.R
import org.mewe.norrerex.databinding.ItemServerBinding

class ChangeServerAdapter(private val context: Context) : BaseRecyclerViewAdapter<CustomServer, ChangeServerItemViewHolder>() {

    /**
     * Every row shares view type 0, so the default and add entries reuse the same holders as real
     * servers.
     */
    override fun getItemViewType(position: Int): Int = 0
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChangeServerItemViewHolder {
        // Inflated against the parent without attaching, so the row keeps the layout params
        // declared in its XML.
        val inflater = DataBindingUtil.inflate<ItemServerBinding>(
            context.inflater(), R.layout.item_server, parent, false
        )
        return ChangeServerItemViewHolder(
            inflater
        )
    }
}
