/*
 * Forwards an edited criterion to the repository and suspends until that call returns.
 */
package com.norrerex.app.inspection

import com.norrerex.app.model.InsCriterion

internal suspend fun InspectionViewModel.updateInsCriterionBlock(insCriterion: InsCriterion) {
    repository.updateInsCriterion(insCriterion)
}
