package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChkCategoryEntity

/**
 * Loads the criteria of a category.
 *
 * @param category parent category
 * @return list of the criteria of the category
 */
internal suspend fun ChecklistRepositoryImpl.loadRequiredCriteria(
    category: ChkCategoryEntity,
) = criterionDAO.loadChkCriteria(category.id)
