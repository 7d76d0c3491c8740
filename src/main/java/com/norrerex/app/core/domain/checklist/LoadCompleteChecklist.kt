package com.norrerex.app.core.domain.checklist

import androidx.room.withTransaction

/**
 * Loads a complete checklist from the database inside a single transaction.
 *
 * @param withId Identifier of the checklist root.
 * @return The result of the transaction.
 */
internal suspend fun ChecklistRepositoryImpl.loadCompleteChecklist(withId: Long) = db.withTransaction {
    // Runs inside the transaction so all its reads see one consistent state.
    checklistTransactionBody(withId)
}
