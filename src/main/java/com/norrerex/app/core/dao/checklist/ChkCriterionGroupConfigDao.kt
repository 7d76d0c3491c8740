/*
 * Persists the config rows of a criteria group. A group can have several of them, so the read
 * returns a list keyed by chk_criteria_group_id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity

@Dao
interface ChkCriterionGroupConfigDao {
    @Query("SELECT * FROM chk_criteria_group_config WHERE chk_criteria_group_id = :id ")
    suspend fun loadGroupConfig(id: Long): List<ChkCriterionGroupConfigEntity>

    @Insert
    suspend fun insertGroupConfigs(config: List<ChkCriterionGroupConfigEntity>): List<Long>

    /**
     * Because it replaces on a key clash, this can also save an edited config; the list insert
     * aborts instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupConfig(config: ChkCriterionGroupConfigEntity): Long

    @Delete
    suspend fun deleteGroupConfig(vararg config: ChkCriterionGroupConfigEntity): Int
}
