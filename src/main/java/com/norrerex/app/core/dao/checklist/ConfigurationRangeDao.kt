/*
 * Keeps the range row of a configuration. The read gives the first row for configuration_id, or
 * null, and inserts replace a row with a clashing key.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.RangeEntity

@Dao
interface ConfigurationRangeDao {

    @Query("SELECT * FROM configuration_range WHERE configuration_id = :configurationId LIMIT 1")
    suspend fun loadRange(configurationId: Long): RangeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRange(range: RangeEntity): Long

    /**
     * Returns the number of rows deleted, or 0 when none matched.
     */
    @Delete
    suspend fun deleteRange(vararg range: RangeEntity): Int
}
