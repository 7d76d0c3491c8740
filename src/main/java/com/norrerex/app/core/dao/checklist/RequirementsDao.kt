/*
 * Persists the requirement rows of a criterion, listed by chk_criterion_id or fetched one by id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.RequirementEntity

@Dao
interface RequirementsDao {

    @Query("SELECT * FROM requirements WHERE chk_criterion_id = :criterionId")
    suspend fun loadRequirements(criterionId: Long): List<RequirementEntity>

    @Query("SELECT * FROM requirements WHERE id = :id LIMIT 1")
    suspend fun loadRequirement(id: Long): RequirementEntity

    /**
     * This uses default conflict handling, so one clashing key fails the whole batch.
     */
    @Insert
    suspend fun insertRequirements(requirements: List<RequirementEntity>): List<Long>

    /**
     * This replaces the row with the same key, so it serves for both new and edited requirements.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRequirement(requirement: RequirementEntity): Long

    @Delete
    suspend fun deleteRequirement(vararg requirement: RequirementEntity): Int
}
