/*
 * Links a question to a conditional message requirement, with a text index and a requireAll flag.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

/**
 * conditionalMessageRequirementId has no default and must be passed.
 */
data class ConditionalMessageQuestionEntity (

    var id: Long = 0,
    var conditionalMessageRequirementId: Long,
    var index: String? = null,
    var requireAll: Boolean = false,
    var questionId: Long = 0

): Serializable, Model
