/*
 * Checklist category record that is serializable and usable as a presentation model; the
 * comparator orders categories by their index.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ChkCategoryEntity(
    var name: String? = null,
    var index: Int = 0,
    var checklistId: Long? = null,
    var id: Long,
    var createdAt: String? = null,
    var updatedAt: String? = null
) : Serializable, Model{

    companion object {
        /**
         * Ascending by index, so it can be passed as a comparator when sorting a category list.
         */
        fun compareChkCategories(c1: ChkCategoryEntity, c2: ChkCategoryEntity): Int {
            return c1.index.compareTo(c2.index)
        }
    }
}
