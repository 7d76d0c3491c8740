/*
 * Room DAO for inspection photos in the photo_inspection table, looked up by criterion entity id
 * or row id. Inserts skip conflicting rows, delete and update match on primary key, and
 * updatePhotoId rewrites only the entityId column of one row.
 */
package com.norrerex.app.core.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.norrerex.app.core.entities.inspection.PhotoInspectionEntity

@Dao
interface PhotoInspectionDao {

    @Query("SELECT * FROM photo_inspection WHERE ins_criterion_entity_id = :insCriterionEntityId")
    suspend fun loadPictures(insCriterionEntityId: Long) : List<PhotoInspectionEntity>

    /**
     * With IGNORE, a row that conflicts on a unique key is not written and its returned id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(photos: List<PhotoInspectionEntity>) : List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(photo: PhotoInspectionEntity) : Long

    /**
     * Returns the count of rows deleted; rows not in the table are not counted.
     */
    @Delete
    suspend fun delete(photo: Array<PhotoInspectionEntity>) : Int

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM photo_inspection WHERE id = :id")
    suspend fun loadPicture(id : Long) : PhotoInspectionEntity?

    @Query("UPDATE photo_inspection SET entityId = :entityId WHERE id = :id")
    suspend fun updatePhotoId(id: Long, entityId: Long): Int

    /**
     * Matches on primary key and returns the number of rows changed, 0 when the row is absent.
     */
    @Update
    suspend fun updatePhoto(photo: PhotoInspectionEntity): Int
}
