/*
 * Fetches the requirements of a criterion, queried by the criterion's id.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.ChkCriterion

internal suspend fun ChecklistRepositoryImpl.loadRequirements(criterion: ChkCriterion) = requirementsDao.loadRequirements(criterion.id)
