package com.norrerex.app.core.presentation.adapter

abstract class CollapsingNode : Node() {

    var isOpen: Boolean = false

    /**
     * Each load flips the state and tells the listener, which flattens the tree again with it.
     */
    override fun load(listener: DataChangeListener?) {
        isOpen = isOpen.not()
        listener?.onDataChanged(this)
    }

    /**
     * A closed node is added alone, so its children stay out of the flat list.
     */
    override fun parseTree(flatTree: MutableList<Node>) {
        if(isOpen) {
            super.parseTree(flatTree)
        } else {
            flatTree.add(this)
        }
    }
}
