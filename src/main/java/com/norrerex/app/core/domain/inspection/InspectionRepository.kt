/*
 * Declares the storage contract for inspections and their parts. It covers loading entities or
 * full models, storing and updating each part, and counting unsynced work. All members but the two
 * current-processing-id calls are suspend functions, so they must be called from a coroutine.
 * Store methods return Long ids, and the update, delete and mark methods return an Int.
 */
package com.norrerex.app.core.domain.inspection

import com.norrerex.app.core.entities.inspection.InspectionEntity
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.InsResult
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.model.Photo
import com.norrerex.app.model.PhotoMeta

interface InspectionRepository {
    /**
     * This is the only list loader whose result is nullable, so callers must handle null as well
     * as an empty list.
     */
    suspend fun load(): List<InspectionEntity>?
    suspend fun load(withEntityId: Long): InspectionEntity?
    suspend fun loadUnSyncedInspections(): List<Inspection>
    suspend fun loadOpenInspection(): List<InspectionEntity>
    suspend fun loadOpenInspectionByBuildingId(buildingId: Long): List<InspectionEntity>
    suspend fun loadNewInspection(): List<InspectionEntity>
    suspend fun loadNewInspectionByBuildingId(buildingId: Long): List<InspectionEntity>
    suspend fun loadCompleteInspectionsWithProgress(lastLimitCount: Int): List<Inspection>
    suspend fun store(inspection: Inspection): Long
    suspend fun store(inspections: List<Inspection>): List<Long>
    suspend fun updateIds(inspections: List<Inspection>, inspectionIds: List<Long>): Int
    suspend fun updateInspection(inspection: Inspection): Int
    suspend fun updateCriterion(criterion: InsCriterion): Int
    suspend fun updateAnswer(answer: InsAnswer): Int
    suspend fun updateAnyAnswer(anyAnswer: InsAnyAnswer): Int
    suspend fun updateResult(insResult: InsResult): Int
    suspend fun updatePhotoMeta(meta: PhotoMeta): Int
    suspend fun updatePhoto(photo: Photo): Int
    suspend fun updateMeasurement(measurement: InsMeasurement): Int
    /**
     * A photo list is set on one criterion, identified by both the inspection entity id and the
     * criterion entity id.
     */
    suspend fun setCriterionPhotos(
        inspectionEntityId: Long,
        insCriterionEntityId: Long,
        photos: List<Photo>
    ): Int
    suspend fun markInspectionDone(withEntityId: Long): Int
    suspend fun deleteInspection(entityId: Long): Int
    /**
     * force defaults to false here and in loadComplete, so callers that leave it out get the
     * default load.
     */
    suspend fun loadInspectionById(inspectionId: Long, force: Boolean = false): Inspection?
    suspend fun loadCompleteInspectionBundle(withEntityId: Long): InspectionBundle?
    suspend fun loadComplete(withEntityId: Long, force: Boolean = false): Inspection?
    suspend fun generateMapCriteria(inspection: Inspection): LinkedHashMap<Long, InsCriterion>
    suspend fun getUnSyncedCount(): Int
    suspend fun initialize()
    /**
     * Both this method and its unset pair are plain functions, so they can be called outside a
     * coroutine.
     */
    fun setCurrentProcessingInspectionId(inspectionEntityId: Long)
    fun unsetCurrentProcessingInspectionId()
    suspend fun clearCache()
}
