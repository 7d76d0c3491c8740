/*
 * Serializable Model row tying an option to a criteria and a question entity by id; options are
 * ordered by index.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ConditionalMessageQuestionOptionEntity(
    var criteriaId: Long,
    var label: String? = null,
    var color: Int? = null,
    var index: Int? = null,
    var id: Long = 0,
    val optionId: Long,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var groupIndex: Int = 0,
    val questionEntityId: Long,
) : Serializable, Model {
    companion object {
        fun compareOption(op1: ConditionalMessageQuestionOptionEntity, op2: ConditionalMessageQuestionOptionEntity): Int {
            // Sorts ascending by index, so index 1 comes before 3; if either index is null, !!
            // throws NullPointerException.
            return op1.index!!.compareTo(op2.index!!)
        }
    }
}
