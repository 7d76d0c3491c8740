/*
 * Serializable Model row linking a conditional message to an optional question id; requireAll
 * defaults to false.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ConditionalMessageRequirementEntity(
    var id: Long = 0,
    var conditionalMessageId: Long,
    var requireAll: Boolean = false,
    var questionId: Long? = null,
) : Serializable, Model
