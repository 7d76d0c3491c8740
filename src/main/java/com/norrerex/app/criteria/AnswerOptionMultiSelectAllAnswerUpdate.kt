package com.norrerex.app.criteria

import com.norrerex.app.model.InsAnswer
import timber.log.Timber

/**
 * Stores a single answer and logs the number of affected rows.
 */
suspend fun CriteriaViewModel.answerOptionMultiSelectAllAnswerUpdate(
    answer: InsAnswer
) {
    // The caller picks the dispatcher; this function does not switch it.
    val rowsAffected = repository.updateAnswer(answer)
    Timber.d("answer: Rows affected: $rowsAffected")
}
