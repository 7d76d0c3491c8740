/*
 * Fetches a question's any-answers from questionAnyAnswerDao by question id; must run in a
 * coroutine.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Question

suspend fun ChecklistRepositoryImpl.loadQuestionAnyAnswers(question: Question) =
    questionAnyAnswerDao.loadQuestionAnyAnswers(question.id)
