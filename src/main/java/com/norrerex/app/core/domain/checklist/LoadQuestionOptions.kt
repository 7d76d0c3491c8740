/*
 * Fetches a question's options from questionOptionDao by question id; must run in a coroutine.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Question

suspend fun ChecklistRepositoryImpl.loadQuestionOptions(question: Question) =
    questionOptionDao.loadQuestionOptions(question.id)
