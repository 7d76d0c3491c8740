package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

/**
 * Category of a property, as the server lists them for a new property.
 */
data class BuildingCategory(
    var id: Int = 0,
    var name: String? = null
) : Model {
    companion object {
        /**
         * A placeholder entry (id -1) shown first in the category list, e.g. a "select" hint.
         */
        fun createTemporaryCategory(name: String): BuildingCategory = BuildingCategory(-1, name)
    }
}
