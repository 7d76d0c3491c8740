/*
 * Persists the option rows of a criterion, looked up one by id or all by chk_criteria_id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.checklist.ChkOptionEntity

@Dao
interface ChkOptionDao {

    @Query("SELECT * FROM chk_option WHERE id= :id LIMIT 1")
    suspend fun loadChkOption(id:Long): ChkOptionEntity

    @Query("SELECT * FROM chk_option WHERE chk_criteria_id = :criteriaId")
    suspend fun loadChkOptions(criteriaId:Long):List<ChkOptionEntity>

    @Insert
    suspend fun insertChkOptions(options:List<ChkOptionEntity>):List<Long>

    /**
     * This replaces a clashing row, where insertChkOptions would fail on the same clash.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChkOption(option:ChkOptionEntity):Long

    /**
     * Rows are updated by primary key, and no count is reported.
     */
    @Update
    suspend fun updateChkOptions(vararg options:ChkOptionEntity)

    /**
     * Returns how many rows were removed, or 0 if none matched.
     */
    @Delete
    suspend fun deleteChkOption(vararg option:ChkOptionEntity):Int
}
