package com.norrerex.app.core.presentation.adapter

abstract class CollapsingNode : Node() {

    var isOpen: Boolean = false

    /**
     * Each load flips the state; parseTree uses it next time the tree is flattened.
     */
    override fun load(listener: DataChangeListener?) {
        isOpen = isOpen.not()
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
