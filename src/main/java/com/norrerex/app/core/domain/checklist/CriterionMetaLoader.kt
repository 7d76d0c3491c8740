/*
 * Fetches a criterion's meta row, queried by the criterion's id.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.ChkCriterion

internal suspend fun ChecklistRepositoryImpl.loadCriterionMeta(criterion: ChkCriterion) = chkCriterionMetaDao.loadMeta(criterion.id)
