/*
 * Room DAO for example photos in the photos table, read by criterion id or row id, inserted while
 * skipping conflicts, and deleted by primary key.
 */
package com.norrerex.app.core.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norrerex.app.core.entities.checklist.PhotoEntity

@Dao
interface PhotoDao {

    @Query("SELECT * FROM photos WHERE chk_criterion_id = :chkCriterionId")
    suspend fun loadExamples(chkCriterionId: Long) : List<PhotoEntity>

    /**
     * IGNORE skips rows that conflict on a unique key; Room returns -1 in the id list for each
     * skipped row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertExamples(photos: List<PhotoEntity>) : List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertExample(photo: PhotoEntity) : Long

    /**
     * Returns how many of the given rows were deleted, matched by primary key.
     */
    @Delete
    suspend fun deleteExample(photo: Array<PhotoEntity>) : Int

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM photos WHERE id = :id")
    suspend fun loadExample(id : Long) : PhotoEntity?
}
