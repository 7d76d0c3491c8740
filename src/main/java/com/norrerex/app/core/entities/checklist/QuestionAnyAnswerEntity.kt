/*
 * Data class for one answer definition tied to a question, with a companion function that orders
 * such entries by index.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.model.ChkAnyAnswerStatus
import com.norrerex.app.model.ChkAnyAnswerType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * anyAnswerId, hasConfiguration and questionEntityId have no defaults and must be passed on
 * construction; Gson maps status from the JSON key "requirement".
 */
data class QuestionAnyAnswerEntity(
        var questionId: Long = 0,
        var index: Int? = null,
        var label: String? = null,
        var type: ChkAnyAnswerType = ChkAnyAnswerType.TEXT,
        var description: String? = null,
        var required: Boolean = false,
        var id: Long = 0,
        val anyAnswerId: Long,
        var createdAt: String? = null,
        var updatedAt: String? = null,
        @SerializedName("requirement")
        var status: ChkAnyAnswerStatus? = ChkAnyAnswerStatus.EMPTY,
        var hasConfiguration: Boolean,
        val questionEntityId: Long,
) : Serializable, Model {
    companion object {
        // Orders answers by index; both indices must be set
        fun compareAnyAnswer(aa1: QuestionAnyAnswerEntity, aa2: QuestionAnyAnswerEntity): Int {
            // A null index throws NullPointerException; indices 2 and 5 give a negative result, so
            // 2 sorts first.
            return aa1.index!!.compareTo(aa2.index!!)
        }
    }
}
