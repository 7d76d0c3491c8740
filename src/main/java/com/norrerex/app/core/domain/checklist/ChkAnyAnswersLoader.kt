package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.ChkCriterion

/**
 * Loads the any-answers of a criterion from the database.
 *
 * @param criterion The checklist criterion to load answers for
 * @return List of criterion any-answers
 */
internal suspend fun ChecklistRepositoryImpl.loadChkAnyAnswers(criterion: ChkCriterion) =
    anyAnswerDao.loadChkAnyAnswers(criterion.id)
