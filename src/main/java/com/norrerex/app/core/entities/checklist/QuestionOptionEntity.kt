/*
 * Serializable data record for one answer option of a checklist question, with a helper that
 * orders options by index.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class QuestionOptionEntity(
    var criteriaId: Long,
    var label: String? = null,
    var color: Int? = null,
    var index: Int? = null,
    var id: Long = 0,
    val optionId: Long,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var groupIndex: Int = 0,
    val questionEntityId: Long
) : Serializable, Model {

    companion object {
        /**
         * Sorts by index ascending, so 1 against 3 gives a negative result; throws
         * NullPointerException if either index is null.
         */
        fun compareOption(op1: QuestionOptionEntity, op2: QuestionOptionEntity): Int =
            op1.index!!.compareTo(op2.index!!)
    }

}
