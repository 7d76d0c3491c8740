package com.norrerex.app.core.domain.inspection

import androidx.room.withTransaction
import com.norrerex.app.model.Inspection
import kotlinx.coroutines.delay

/**
 * Polls every 300 ms with no time limit. A null id set counts as nothing being stored, so the read
 * starts at once.
 */
suspend fun InspectionRepositoryImpl.loadCompleteWait(withEntityId: Long): Inspection {
    // Wait while this inspection is still being stored
        while (storingInspectionIds?.contains(withEntityId) == true) {
            delay(300)
        }

        // Read everything in one transaction
        return (db.withTransaction { loadCompleteInspection(withEntityId) })
}
