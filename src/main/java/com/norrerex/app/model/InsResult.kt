/*
 * Holds a scored result with its max score, category and inspection ids, and its InsCriterion
 * list, which Gson maps to the JSON key "criterias"; create builds a default instance carrying
 * only the given id.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.util.JodaDateTimeUtil
import com.google.gson.annotations.SerializedName

data class InsResult(var maxScore: Long? = null, var score: Double? = null, var index: Int = 0,
                     var chkcategoryId: Long = 0, var id: Long? = null,
                     var createdAt: String = JodaDateTimeUtil.now().toString(),
                     var updatedAt: String = JodaDateTimeUtil.now().toString(),
                     var inspectionId: Long? = null, var entityId: Long = 0,
                     var inspectionEntityId: Long? = 0, @SerializedName(value = "criterias") var insCriteria: MutableList<InsCriterion> = ArrayList()) : Model {

    companion object {
        fun create(resultId: Long) : InsResult {
            // All other fields keep their defaults: both timestamps take the current time and
            // insCriteria starts as a new empty list.
            val result = InsResult()
            result.id = resultId
            return result
        }
    }
}
