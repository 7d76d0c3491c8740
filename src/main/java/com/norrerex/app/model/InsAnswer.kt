/*
 * Holds one option answer with its selection flag, index and ids, with timestamps that default to
 * the construction time; the companion comparator sorts answers by index.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.util.JodaDateTimeUtil
import java.io.Serializable

data class InsAnswer constructor(
    var criteriaId: Long? = null,
    var selected: Boolean = false,
    var index: Int? = null,
    var questionOptionId: Long = 0,
    var id: Long? = null,
    var groupIndex: Int = 0,
    var entityId: Long = 0L,
    var insCriterionEntityId: Long? = 0L,
    var createdAt: String = JodaDateTimeUtil.now().toString(),
    var updatedAt: String = JodaDateTimeUtil.now().toString()
) : Serializable, Model {
    companion object {
        fun compare(a1: InsAnswer, a2: InsAnswer): Int {
            // Both indexes must be non-null, or !! throws a NullPointerException.
            return a1.index!!.compareTo(a2.index!!)
        }
    }
}
