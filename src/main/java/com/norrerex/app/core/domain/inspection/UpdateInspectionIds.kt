/*
 * Inside one Room transaction, writes the id at each index onto the inspection with the same
 * entityId, plus a flag, and returns the summed affected-row counts.
 */
package com.norrerex.app.core.domain.inspection

import androidx.room.withTransaction
import com.norrerex.app.model.Inspection

internal class UpdateInspectionIds(
    private val repository: InspectionRepositoryImpl,
    private val inspections: List<Inspection>,
    private val inspectionIds: List<Long>,
) {
    /**
     * A shorter inspectionIds list throws mid-loop, and Room rolls back every update already made.
     */
    suspend fun run(): Int {
        var affectedRows = 0

        repository.db.withTransaction {
            val dao = repository.inspectionDao

            val localInspections = dao.loadInspections().map {
                it.toInspection()
            }

            // Stays false for the rest of the batch once any stored copy differs from the incoming one
            var sendLast = true

            (inspections.indices).forEach { index ->

                val inspection = inspections[index]

                // E.g. if only the second of three inspections differs from its stored copy, the
                // first is written with true and the other two with false.
                localInspections.forEach { savedInspection ->
                    if (inspection.entityId == savedInspection.entityId && inspection.updatedAt != savedInspection.updatedAt) {
                        sendLast = false
                    }
                }

                affectedRows += dao.updateInspectionId(
                    inspectionIds[index],
                    inspection.entityId,
                    sendLast
                )
            }
        }

        return affectedRows
    }
}
