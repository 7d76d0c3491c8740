/*
 * Holds a checklist category and its criteria, which Gson reads from the JSON key "criterias". The
 * companion comparator orders categories by index.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChkCategory(
    var name: String? = null,
    var index: Int = 0,
    var checklistId: Long? = null,
    var deleted: String? = null,
    var id: Long = 0,
    @SerializedName("criterias")
    var criteria: List<ChkCriterion> = ArrayList(),
    var createdAt: String? = null,
    var updatedAt: String? = null
) : Serializable, Model {
    companion object {
        fun compareChkCategories(c1: ChkCategory, c2: ChkCategory): Int {
            // Sorts in ascending order. Index defaults to 0, so categories without an index tie
            // with each other and sort before positive ones.
            return c1.index.compareTo(c2.index)
        }
    }
}
