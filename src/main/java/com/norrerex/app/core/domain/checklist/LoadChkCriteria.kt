/*
 * Fetches a category's criteria from criterionDAO by category id, so callers must suspend.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.ChkCategory

suspend fun ChecklistRepositoryImpl.loadChkCriteria(category: ChkCategory) =
    criterionDAO.loadChkCriteria(category.id)
