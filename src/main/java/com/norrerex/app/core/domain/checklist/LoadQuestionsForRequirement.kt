/*
 * Fetches a requirement's questions from questionsDao by requirement id; must run in a coroutine.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Requirement

suspend fun ChecklistRepositoryImpl.loadQuestionsForRequirement(requirement: Requirement) =
    questionsDao.loadQuestions(requirement.id)
