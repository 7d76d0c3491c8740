/*
 * Reconciles a fetched list of inspections with the local database and returns the entity id used
 * for each one, in input order. First, open and new local rows whose id is missing from the list
 * are deleted. Then each incoming inspection is either written on a background IO coroutine or
 * matched to its stored row and updated. While a background write is running, its entity id is
 * held in storingInspectionIds.
 */
package com.norrerex.app.core.domain.inspection

import com.norrerex.app.model.Inspection
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun InspectionRepositoryImpl.storeInspections(
    inspections: MutableList<Inspection>
): MutableList<Long> {
    initialize()
    val dbIds: MutableList<Long> = mutableListOf()
    val partnerAdapterGuids: List<Long> = inspections.mapNotNull { it.id }
    val partnerAdapterGuidsMap =
        inspectionDao.loadOpenInspections()
            .associateBy({ it.id }, { it.entityId })
    // Null keys are dropped so that only real ids are compared; for example, local ids {1, 2, 3}
    // against incoming [2] deletes 1 and 3.
    partnerAdapterGuidsMap.keys.filterNotNull().minus(partnerAdapterGuids)
        .forEach {
            val entityId = partnerAdapterGuidsMap[it]
            inspectionDao.deletInspectionByInspectionId(it)
        }

    val partnerAdapterGuidsDoneMap =
        inspectionDao.loadNewInspections()
            .associateBy({ it.id }, { it.entityId })
    partnerAdapterGuidsDoneMap.keys.filterNotNull().minus(partnerAdapterGuids)
        .forEach {
            val entityId = partnerAdapterGuidsDoneMap[it]
            inspectionDao.deletInspectionByInspectionId(it)
        }

    inspections.forEach { inspection ->
        if (inspection.id == null) {
            val inspectionId = inspection.entityId
            // An inspection without a server id is kept under its own entityId and marked
            // unsynced.
            inspection.unsynced = true
            storingInspectionIds?.add(inspectionId)
            // The store is not awaited, so a returned id may point to a row that has not been
            // written yet.
            CoroutineScope(Dispatchers.IO).launch {
                // background thread - sync inspections
                try {
                    inspectionDb.store(inspection)
                } catch (error: Throwable) {
                    error.printStackTrace()
                } finally {
                    storingInspectionIds?.remove(inspectionId)
                }
            }
            dbIds.add(inspectionId)
        } else {
            try {
                // Either !! throws when no row matches the id, which sends the inspection to the
                // catch branch to be stored as new.
                val stored = inspectionDao
                    .loadInspectionByInspectionId(inspection.id!!)!!
                val updatedTS: Long =
                    JodaDateTimeUtil.jodaDateTimeStringToDateLong(
                        inspection.updatedAt
                    ) ?: 0
                val storedUpdatedAt: Long? = stored.updatedAt
                // An unparsable updatedAt counts as 0, and so does a missing stored time; for
                // example, stored 100 with incoming 150 gives true, while incoming 100 gives
                // false.
                val needsUpdate =
                    updatedTS != storedUpdatedAt && (
                        updatedTS > (storedUpdatedAt ?: 0) && (
                            currentProcessingInspectionId == null || currentProcessingInspectionId != stored.entityId
                            )
                    )
                updateInspectionDataIds(stored.entityId, inspection, needsUpdate)
                dbIds.add(stored.entityId)
            } catch (e: Exception) {
                Timber.e(
                    e,
                    "something went wrong while looking up inspections.. inspection might not be present.."
                )
                // Unlike an inspection with no id, this one is marked synced and gets its entity
                // ids created before it is stored.
                inspection.unsynced = false
                val updatedInspection = createEntityIdsInInspectionData(inspection)
                val inspectionId = updatedInspection.entityId
                storingInspectionIds?.add(inspectionId)
                CoroutineScope(Dispatchers.IO).launch {
                    // background thread - sync inspections
                    try {
                        inspectionDb.store(updatedInspection)
                    } catch (error: Throwable) {
                        error.printStackTrace()
                    } finally {
                        storingInspectionIds?.remove(inspectionId)
                    }
                }
                dbIds.add(inspectionId)
            }
        }
    }
    return dbIds
}
