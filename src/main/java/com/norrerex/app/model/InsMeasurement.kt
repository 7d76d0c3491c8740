/*
 * Holds one measurement: its value, pass flag and linking ids, with timestamps defaulting to the
 * current time; compare orders two measurements by index for sorting.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.util.JodaDateTimeUtil

data class InsMeasurement(var criteriaId: Long? = null, var index: Int? = null, var value: String? = null, var passed: Boolean = false,
                          var measureId: Long = 0, var id: Long? = null, var entityId: Long = 0,
                          var insCriterionEntityId: Long? = 0, var createdAt: String = JodaDateTimeUtil.now().toString(),
                          var updatedAt: String = JodaDateTimeUtil.now().toString()) : Model {

    companion object {
        fun compare(m1: InsMeasurement, m2: InsMeasurement) : Int {
            // Throws NullPointerException if either index is null; indexes 2 and 5 give a negative
            // result, so 2 sorts first.
            return m1.index!!.compareTo(m2.index!!)
        }
    }
}
