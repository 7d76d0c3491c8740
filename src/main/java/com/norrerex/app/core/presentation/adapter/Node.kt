/*
 * Builds a tree of nodes and flattens it into a caller-supplied list for display. parseTree adds a
 * node before or after its children, depending on that node's own parsePreFixOrder, and recurses
 * into each child that has children. Subclasses supply the view type and what load does.
 */
package com.norrerex.app.core.presentation.adapter

abstract class Node {

    var parsePreFixOrder: Boolean = true

    /**
     * Stays null until the first addChild, so the child helpers treat null as having no children.
     */
    internal var children: MutableList<Node>? = null

    open fun hasChild(): Boolean {
        return children?.isNotEmpty() ?: false
    }

    open fun hasNoChild(): Boolean {
        return children?.isEmpty() ?: true
    }

    open fun getChildCount(): Int {
        return children?.size ?: 0
    }

    open fun addChild(child: Node) {
        if (children == null) {
            children = mutableListOf()
        }
        children?.add(child)
    }

    open fun parseTree(flatTree: MutableList<Node>) {
        if(parsePreFixOrder) {
            parseTreePrefix(flatTree)
        } else {
            parseTreePostfix(flatTree)
        }
    }

    open fun parseTreePrefix(flatTree: MutableList<Node>) {
        flatTree.add(this)
        children?.apply {
            val size = size
            for (i in 0 until size) {
                val node = this[i]
                // A leaf is added directly without calling its own parseTree override; for
                // example, a root holding leaf A and node B with child C flattens in prefix order
                // to root, A, B, C.
                if (node.hasChild()) {
                    node.parseTree(flatTree)
                } else {
                    flatTree.add(node)
                }
            }
        }
    }

    open fun parseTreePostfix(flatTree: MutableList<Node>) {
        children?.apply {
            val size = size
            for (i in 0 until size) {
                val node = this[i]
                if (node.hasChild()) {
                    node.parseTree(flatTree)
                } else {
                    flatTree.add(node)
                }
            }
        }
        flatTree.add(this)
    }

    /**
     * Check type of this node. If your adapter impelemtation doesn't hadle multiple view type
     * you could simply return zero.
     */
    abstract val type: Int

    /**
     * Load data using implemented method and call for listener when data update it finished
     */
    abstract fun load(listener: DataChangeListener?)
}
