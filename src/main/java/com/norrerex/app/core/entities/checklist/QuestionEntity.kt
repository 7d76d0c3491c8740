/*
 * Data class for a question record; requirementId alone has no default, so each constructor call
 * must supply it.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class QuestionEntity(
        var id: Long = 0,
        var requirementId: Long,
        var index: String? = null,
        var requireAll: Boolean = false,
        var questionId: Long = 0
) : Serializable, Model
