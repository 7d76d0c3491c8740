/*
 * Saves an inspection and returns its entity id. One without a backend id is marked unsynced and
 * written in the background under its own entity id. One with an id is matched to its stored
 * entity, whose data ids are then updated. If that lookup throws, new entity ids are created and
 * it is written in the background as synced. While a background write runs, its entity id stays in
 * storingInspectionIds.
 */
package com.norrerex.app.core.domain.inspection

import com.norrerex.app.model.Inspection
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun InspectionRepositoryImpl.storeWork(inspection: Inspection): Long {
        initialize()
        if (inspection.id == null) {
            val entityId = inspection.entityId
            inspection.unsynced = true
            // The id stays in storingInspectionIds until its write has finished.
            storingInspectionIds?.add(entityId)
            // The write is launched and not awaited, so the id is returned before the write has
            // finished.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    inspectionDb.store(inspection)
                } catch (error: Throwable) {
                    error.printStackTrace()
                } finally {
                    storingInspectionIds?.remove(entityId)
                }
            }
            return entityId
        }
        try {
            // If no entity is stored for this id, the second !! throws, and the catch below falls
            // through to creating a new entity.
            val entity = inspectionDao.loadInspectionByInspectionId(inspection.id!!)!!
            val timeStampFromBackend: Long =
                JodaDateTimeUtil.jodaDateTimeStringToDateLong(inspection.updatedAt) ?: 0
            // Example: stored 1000 and backend 2000 give true, unless this entity is the one
            // currently being processed. Backend 500 or 1000 gives false. A missing or unparsed
            // updatedAt counts as 0.
            val isInspectionDiff = if (entity.updatedAt == timeStampFromBackend) {
                false
            } else {
                val isNewer = timeStampFromBackend > (entity.updatedAt ?: 0)
                isNewer && currentProcessingInspectionId != entity.entityId
            }
            updateInspectionDataIds(entity.entityId, inspection, isInspectionDiff)
            return entity.entityId
        } catch (error: Exception) {
            Timber.e(
                error,
                "something went wrong while looking up inspections.. inspection might not be present.."
            )
        }

        inspection.unsynced = false
        val inspectionWithEntityIds = createEntityIdsInInspectionData(inspection)
        val entityId = inspectionWithEntityIds.entityId
        storingInspectionIds?.add(inspectionWithEntityIds.entityId)
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                inspectionDb.store(inspectionWithEntityIds)
            } catch (error: Throwable) {
                error.printStackTrace()
            } finally {
                try {
                    storingInspectionIds?.remove(inspectionWithEntityIds.entityId)
                } catch (error: Throwable) {
                    error.printStackTrace()
                }
            }
        }

        return entityId
    }
