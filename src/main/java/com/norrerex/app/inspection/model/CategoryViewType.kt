package com.norrerex.app.inspection.model

/**
 * View type as name mapping between nested indexed categories and its criteria inside
 */
enum class CategoryViewType(val type: Int) {
    CATEGORY(0),
    CRITERIA(1),
    FOOTER(2);

    companion object {
        /**
         * first throws NoSuchElementException when no constant has that type.
         */
        fun from(findValue: Int): CategoryViewType = CategoryViewType.values().first { it.type == findValue }
    }
}
