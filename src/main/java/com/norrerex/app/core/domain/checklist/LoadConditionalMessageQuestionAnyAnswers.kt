/*
 * Fetches a question's conditional-message any-answers from their DAO by question id; callable
 * only from a coroutine.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Question

suspend fun ChecklistRepositoryImpl.loadConditionalMessageQuestionAnyAnswers(question: Question) =
    conditionalMessageQuestionAnyAnswerDao.loadQuestionAnyAnswers(question.id)
