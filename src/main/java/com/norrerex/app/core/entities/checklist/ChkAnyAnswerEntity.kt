/*
 * Describes one answer field of a question as a mutable, serializable Model, with a companion
 * comparator that orders answers by their position.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.model.ChkAnyAnswerStatus
import com.norrerex.app.model.ChkAnyAnswerType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChkAnyAnswerEntity(
    var questionId: Long = 0,
    var index: Int? = null,
    var label: String? = null,
    var type: ChkAnyAnswerType = ChkAnyAnswerType.TEXT,
    var description: String? = null,
    var required: Boolean = false,
    var id: Long,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    @SerializedName("requirement") var status: ChkAnyAnswerStatus? = ChkAnyAnswerStatus.EMPTY,
    var hasConfiguration: Boolean,
) : Serializable, Model {
    companion object {
        /**
         * Ascending by index, so 2 sorts before 5; a null index on either side throws.
         */
        fun compareAnyAnswer(aa1: ChkAnyAnswerEntity, aa2: ChkAnyAnswerEntity): Int {
            return aa1.index!!.compareTo(aa2.index!!)
        }
    }
}
