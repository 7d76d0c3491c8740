/*
 * Room data-access interface for InspectionEntity rows, looked up by entityId or by id. The
 * selects combine four flags stored as 0 or 1: forSubmit = 0 marks open inspections, isSynced = 0
 * marks rows not yet synced, and hasProgress and hasPhotos narrow the open rows further.
 * updateInspectionId writes id and isSynced together. Deletion can go by entity, by entityId or by
 * id, or can clear the whole table.
 */
package com.norrerex.app.core.dao.inspection

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.inspection.InspectionEntity
import org.joda.time.DateTime

@Dao
interface InspectionDao {

    @Insert
    suspend fun insertInspection(inspection: InspectionEntity): Long

    @Insert
    suspend fun insertInspections(inspections: List<InspectionEntity>): List<Long>

    @Query("SELECT * FROM InspectionEntity WHERE entityId = :entityId")
    suspend fun loadInspection(entityId: Long): InspectionEntity?

    @Query("SELECT * FROM InspectionEntity WHERE id = :id")
    suspend fun loadInspectionByInspectionId(id: Long): InspectionEntity?

    @Query("SELECT * FROM InspectionEntity WHERE hasProgress = 1 AND forSubmit = 0")
    suspend fun loadInspectionsWithProgress(): List<InspectionEntity>

    /**
     * Applies no flag filter and returns the lastLimitCount rows with the highest entityId in
     * descending order; for example, a limit of 3 over entityIds 1 to 10 gives 10, 9 and 8.
     */
    @Query("SELECT * FROM InspectionEntity ORDER BY entityId DESC LIMIT :lastLimitCount")
    suspend fun loadInspectionsWithProgressLast(lastLimitCount: Int): List<InspectionEntity>

    @Query("SELECT * FROM InspectionEntity")
    suspend fun loadInspections(): List<InspectionEntity>

    @Query("SELECT * FROM InspectionEntity WHERE buildingId = :buildingId AND forSubmit = 0")
    suspend fun loadOpenInspectionsByBuildingId(buildingId: Long): List<InspectionEntity>

    @Query("SELECT * FROM InspectionEntity WHERE forSubmit = 0")
    suspend fun loadOpenInspections(): List<InspectionEntity>

    @Query("UPDATE InspectionEntity SET id = :id, isSynced = :sync WHERE entityId = :entityId")
    suspend fun updateInspectionId(id: Long, entityId: Long, sync: Boolean): Int

    @Query("UPDATE InspectionEntity SET progressDatetime = :dateTime WHERE entityId = :entityId")
    suspend fun updateProgressDate(entityId: Long, dateTime: DateTime): Int

    /**
     * Sets only hasPhotos, which removes the inspection from the results of loadNewInspections and
     * loadNewInspectionsByBuildingId.
     */
    @Query("UPDATE InspectionEntity SET hasPhotos = 1 WHERE entityId = :entityId")
    suspend fun updateInspectionHasPhoto(entityId: Long)

    @Query("SELECT * FROM InspectionEntity WHERE isSynced = 0")
    suspend fun loadUnSyncedInspections(): List<InspectionEntity>

    @Query("SELECT COUNT(*) FROM InspectionEntity WHERE isSynced = 0")
    suspend fun unSyncedCount(): Int

    @Query("SELECT * FROM InspectionEntity WHERE isSynced = 0 AND forSubmit = 1")
    suspend fun loadUnSyncedDoneInspections(): List<InspectionEntity>

    @Update
    suspend fun updateInspections(vararg inspection: InspectionEntity): Int

    /**
     * Sets only completedAt. forSubmit and isSynced keep their values, so the row still appears in
     * the open and unsynced queries until something else changes them.
     */
    @Query("UPDATE InspectionEntity SET completedAt = :dateTimeMillis WHERE entityId = :entityId")
    suspend fun markDone(entityId: Long, dateTimeMillis: Long): Int

    @Query("SELECT * FROM InspectionEntity WHERE forSubmit = 0 AND buildingId = :buildingId AND hasPhotos = 0")
    suspend fun loadNewInspectionsByBuildingId(buildingId: Long): List<InspectionEntity>

    /**
     * Matches open, unsynced inspections whose buildingId differs from the argument.
     */
    @Query("SELECT * FROM InspectionEntity WHERE forSubmit = 0 AND buildingId != :buildingId AND isSynced = 0")
    suspend fun loadUnSyncedInpsectionsByBuildingId(buildingId: Long): List<InspectionEntity>

    @Query("SELECT * FROM InspectionEntity WHERE forSubmit = 0 AND hasProgress = 0 AND hasPhotos = 0")
    suspend fun loadNewInspections(): List<InspectionEntity>

    /**
     * Deletes by id, not entityId, so every row sharing that id is removed.
     */
    @Query("DELETE FROM InspectionEntity WHERE id = :inspectionId")
    suspend fun deletInspectionByInspectionId(inspectionId: Long)

    @Delete
    suspend fun deleteInspection(vararg inspection: InspectionEntity): Int

    /**
     * An overload of the entity-based delete that needs only the local entityId; it returns the
     * number of rows removed.
     */
    @Query("DELETE FROM InspectionEntity WHERE entityId = :withEntityId")
    suspend fun deleteInspection(withEntityId: Long): Int

    @Query("DELETE FROM InspectionEntity")
    suspend fun deleteAllInspections(): Int

}
