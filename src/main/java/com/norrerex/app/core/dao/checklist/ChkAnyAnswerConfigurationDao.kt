/*
 * Reads, replaces and deletes configuration rows for an any-answer entry; the read returns the
 * first matching row, or null when none matches. The insert is not suspend, so it runs on the
 * calling thread and replaces any row with a clashing key.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ConfigurationEntity

@Dao
interface ChkAnyAnswerConfigurationDao {

    @Query("SELECT * FROM chk_anyanswer_configuration WHERE chk_anyanswer_id = :chkAnyAnswerId LIMIT 1")
    suspend fun loadConfiguration(chkAnyAnswerId: Long): ConfigurationEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConfiguration(config: ConfigurationEntity): Long

    @Delete
    suspend fun deleteConfiguration(vararg config: ConfigurationEntity): Int
}
