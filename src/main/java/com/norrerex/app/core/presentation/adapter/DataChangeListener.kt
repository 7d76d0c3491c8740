/*
 * Callback a node calls once its load or state change finishes.
 */
package com.norrerex.app.core.presentation.adapter

interface DataChangeListener {
    fun onDataChanged(node: Node)
}
