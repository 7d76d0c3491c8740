/*
 * Saves an edited criterion through the repository and logs the affected row count at debug level.
 */
package com.norrerex.app.criteria

import com.norrerex.app.model.InsCriterion
import timber.log.Timber

suspend fun CriteriaViewModel.updateInspectionComment(criterion: InsCriterion) {
    val row = repository.updateCriterion(criterion)
    Timber.d("answer: Rows affected: " + row.toInt())
}
