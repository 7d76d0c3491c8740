/*
 * Fetches a question's conditional-message options from their DAO by question id; callable only
 * from a coroutine.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Question

suspend fun ChecklistRepositoryImpl.loadConditionalMessageQuestionOptions(question: Question) =
    conditionalMessageQuestionOptionDao.loadQuestionOptions(question.id)
