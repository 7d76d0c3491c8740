/*
 * Serializable record linking an optional question or checklist criterion to a require-all flag
 * that defaults to false.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class RequirementEntity(
    var id: Long = 0,
    var chkCriterionId: Long? = null,
    var requireAll: Boolean = false,
    var questionId: Long? = null
) : Serializable, Model
