/*
 * Holds a string-valued answer to an inspection question, with its index, ids, disabled flag and
 * timestamps that default to the construction time; the companion comparator sorts answers by
 * index.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.util.JodaDateTimeUtil
import java.io.Serializable

data class InsAnyAnswer(
    var inspectionQuestionId: Long? = null,
    var index: Int? = null,
    var anyId: Long = 0,
    var value: String? = null,
    var id: Long? = null,
    var entityId: Long = 0L,
    var insCriterionEntityId: Long? = 0L,
    var createdAt: String = JodaDateTimeUtil.now().toString(),
    var updatedAt: String = JodaDateTimeUtil.now().toString(),
    var disabled: Boolean? = false
) : Serializable, Model {
    companion object {
        fun compare(a1: InsAnyAnswer, a2: InsAnyAnswer): Int {
            // If either index is null, !! throws a NullPointerException.
            return a1.index!!.compareTo(a2.index!!)
        }
    }
}
