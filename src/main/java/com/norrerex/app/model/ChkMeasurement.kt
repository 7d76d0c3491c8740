/*
 * Serializable measurement for a criterion, where the optional fields default to null and both
 * colors default to -1.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class ChkMeasurement(
    var criteriaId: Long = 0L,
    var index: Int? = null,
    var measure: String? = null,
    var score: Double? = null,
    var passing: String? = null,
    var passingColor: Int = -1,
    var failingColor: Int = -1,
    var deleted: String? = null,
    var isAutoFail: Boolean? = null,
    var id: Long,
    var createdAt: String? = null,
    var updatedAt: String? = null,
) : Serializable, Model {
    /**
     * The no-arg constructor sets id to -1 and leaves every other field at its default.
     */
    constructor() : this(id = -1L)

    companion object {
        // Orders by index and throws NullPointerException when either index is null.
        fun compareMeasurement(m1: ChkMeasurement, m2: ChkMeasurement) = m1.index!!.compareTo(m2.index!!)
    }
}
