/*
 * Leaf node whose load does nothing and whose view type is -1.
 */
package com.norrerex.app.core.presentation.adapter

open class EmptyNode() : Node() {
    override fun load(listener: DataChangeListener?) {
    }

    override val type: Int
        get() = -1
}
