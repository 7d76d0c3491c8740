/*
 * Mutable data record for a selectable option tied to a criterion entity, typed as a Model.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model

/**
 * Only insCriterionEntityId must be passed; groupIndex alone is read-only once built.
 */
data class InsAnswerEntity(
    var entityId: Long = 0,
    var criteriaId: Long? = null,
    var selected: Boolean = false,
    var index: Int? = null,
    var questionOptionId: Long = 0,
    var id: Long? = null,
    var createdAt: Long? = null,
    var updatedAt: Long? = null,
    var insCriterionEntityId: Long,
    val groupIndex: Int = 0
) : Model
