package com.norrerex.app.core.domain.checklist

/**
 * Loads the categories of a checklist.
 *
 * @param checklistId Parent checklist identifier
 * @return List of categories
 */
internal suspend fun ChecklistRepositoryImpl.loadRequiredCategories(checklistId: Long) =
    categoryDao.loadCategories(checklistId)
