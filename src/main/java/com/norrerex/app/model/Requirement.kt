package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

/**
 * Requirement of a checklist criterion, linked to a conditional message and its questions
 */
data class Requirement(
    var id: Long,
    var chkCriterionId: Long,
    var conditionalMessageId: Long = -1,
    var requireAll: Boolean = false,
    var questionId: Long? = null,
    var questions: MutableList<Question> = mutableListOf(),
    var disabledByMeta: Boolean = false
) : Serializable, Model {
    /**
     * The no-arg constructor sets id, chkCriterionId and conditionalMessageId to -1 and leaves the
     * other fields at their defaults.
     */
    constructor() : this(-1, -1, -1)
}
