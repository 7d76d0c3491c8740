/*
 * Mutable data record holding an optional string value for a question, typed as a Model.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model

/**
 * Only insCriterionEntityId must be passed; value may stay null, and disabled defaults to false.
 */
data class InsAnyAnswerEntity (
    var entityId: Long = 0,
    var inspectionQuestionId: Long? = null,
    var index: Int? = null,
    var anyId: Long = 0,
    var value: String? = null,
    var id: Long? = null,
    var disabled: Boolean = false,
    var createdAt: Long? = null,
    var updatedAt: Long? = null,
    var insCriterionEntityId: Long
): Model
