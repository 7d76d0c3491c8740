/*
 * Holds one answer slot of a question and can be serialized. Gson reads the JSON key "requirement"
 * into status, and the companion comparator orders answers by index.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChkAnyAnswer(
    var questionId: Long = 0,
    var index: Int? = null,
    var label: String? = null,
    var type: ChkAnyAnswerType = ChkAnyAnswerType.TEXT,
    var description: String? = null,
    var required: Boolean = false,
    var id: Long,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var configuration: Configuration? = null,
    @SerializedName("requirement")
    var status: ChkAnyAnswerStatus = ChkAnyAnswerStatus.EMPTY
) : Serializable, Model {
    companion object {
        fun compareAnyAnswer(aa1: ChkAnyAnswer, aa2: ChkAnyAnswer): Int {
            // Throws NullPointerException when either index is still at its null default, so every
            // answer being sorted needs an index first.
            return aa1.index!!.compareTo(aa2.index!!)
        }
    }
}
