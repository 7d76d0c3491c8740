/*
 * Persists the requirement rows of a conditional message, listed by conditional_message_id in no
 * set order or fetched one by id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ConditionalMessageRequirementEntity

@Dao
interface ConditionalMessageRequirementsDao {

    /**
     * An empty list means the message has no requirement rows.
     */
    @Query("SELECT * FROM conditional_message_requirements WHERE conditional_message_id = :conditionalMessageId")
    suspend fun loadConditionalMessageRequirements(conditionalMessageId: Long): List<ConditionalMessageRequirementEntity>

    @Query("SELECT * FROM conditional_message_requirements WHERE id = :id LIMIT 1")
    suspend fun loadRequirement(id: Long): ConditionalMessageRequirementEntity

    /**
     * The ids come back in the order of the input list, and a key clash aborts the insert.
     */
    @Insert
    suspend fun insertConditionalMessageRequirements(requirements: List<ConditionalMessageRequirementEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRequirement(requirement: ConditionalMessageRequirementEntity): Long

    /**
     * Deletes by primary key and returns the number of rows removed.
     */
    @Delete
    suspend fun deleteRequirement(vararg requirement: ConditionalMessageRequirementEntity): Int
}
