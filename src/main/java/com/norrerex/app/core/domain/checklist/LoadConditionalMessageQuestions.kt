/*
 * Fetches a requirement's conditional-message questions from their DAO by requirement id; must run
 * in a coroutine.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Requirement

suspend fun ChecklistRepositoryImpl.loadConditionalMessageQuestions(requirement: Requirement) =
    conditionalMessageQuestionDao.loadQuestions(requirement.id)
