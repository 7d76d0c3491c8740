/*
 * Saves a criterion by passing it straight to the repository's updateCriterion.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.InsCriterion

internal suspend fun CriteriaViewModel.saveCriterion(criterion: InsCriterion) {
    repository.updateCriterion(criterion)
}
