/*
 * Node list source for an adapter, also notified when nodes change.
 */
package com.norrerex.app.core.presentation.adapter

interface Source<N : Node> : DataChangeListener {

    fun clear()

    fun getData(): List<N>

    fun getItem(position: Int): N

    fun getItemViewType(position: Int): Int

    fun getCount(): Int
}
