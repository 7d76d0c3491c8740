/*
 * Room DAO for the photo_inspection_meta table, which holds metadata rows keyed by row id and
 * linked to an inspection photo by photo_inspection_entity_id.
 */
package com.norrerex.app.core.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.norrerex.app.core.entities.inspection.PhotoInspectionMetaEntity

@Dao
interface PhotoInspectionMetaDao {

    /**
     * Returns null when no row matches; if several rows match, Room returns the first one the
     * query yields.
     */
    @Query("SELECT * FROM photo_inspection_meta WHERE photo_inspection_entity_id = :photoInspectionEntityId")
    suspend fun loadMetaFromPhotoInspectionEntityId(photoInspectionEntityId: Long) : PhotoInspectionMetaEntity?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(meta: PhotoInspectionMetaEntity) : Long

    /**
     * Returns the count of rows deleted, matched by primary key.
     */
    @Delete
    suspend fun delete(photo: Array<PhotoInspectionMetaEntity>) : Int

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM photo_inspection_meta WHERE id = :id")
    suspend fun loadMeta(id : Long) : PhotoInspectionMetaEntity?

    @Update
    suspend fun updatePhoto(photo: PhotoInspectionMetaEntity): Int
}
