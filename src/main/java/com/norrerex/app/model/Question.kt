/*
 * Holds one question tied to a requirement, with its options, measurements and answers, and can be
 * stored with Java serialization.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class Question(
    var id: Long,
    var requirementId: Long,
    var index: String? = null,
    var options: List<ChkOption> = mutableListOf(),
    var measurements: List<ChkMeasurement> = mutableListOf(),
    var anyAnswers: List<ChkAnyAnswer> = mutableListOf(),
    var requireAll: Boolean = false,
    var questionId: Long = 0
) : Serializable, Model {

    /**
     * The no-argument form sets both ids to -1.
     */
    constructor() : this(-1L, -1L)
}
