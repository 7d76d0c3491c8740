package com.norrerex.app.criteria

import com.norrerex.app.model.InsCriterion

/**
 * Stores a single updated criterion.
 */
suspend fun CriteriaViewModel.answerOptionMultiSelectAllCriterionUpdate(criterion: InsCriterion) =
    repository.updateCriterion(criterion)
