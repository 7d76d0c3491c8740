package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.ChkCriterion

/**
 * Loads the options of a criterion from the database.
 *
 * @param criterion The criterion to load options for
 * @return List of criterion options
 */
internal suspend fun ChecklistRepositoryImpl.loadChkOptions(criterion: ChkCriterion) =
    optionsDao.loadChkOptions(criterion.id)
