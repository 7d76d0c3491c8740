/*
 * Room data-access interface for InsResultEntity rows, each linked to an inspection by
 * inspectionEntityId and addressed locally by entityId. updateResultId stores resultId and
 * updatedAt together, while updateProgressDate sets only progressDatetime.
 */
package com.norrerex.app.core.dao.inspection

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.inspection.InsResultEntity
import org.joda.time.DateTime

@Dao
interface InsResultDao {

    @Insert
    suspend fun insertResults(insResults: List<InsResultEntity>): List<Long>

    @Insert
    suspend fun insertResult(insResult: InsResultEntity): Long

    @Query("SELECT * FROM InsResultEntity WHERE entityId = :entityId")
    suspend fun loadResult(entityId: Long): InsResultEntity?

    @Query("SELECT * FROM InsResultEntity WHERE inspectionEntityId = :inspectionEntityId")
    suspend fun loadResults(inspectionEntityId: Long): List<InsResultEntity>

    /**
     * Returns the count of rows matched by primary key. The progress-date queries in the answer,
     * criterion and measurement interfaces also write to this same table.
     */
    @Update
    suspend fun updateResult(vararg result: InsResultEntity): Int

    @Query("UPDATE InsResultEntity SET resultId = :resultId, updatedAt = :updatedAt WHERE entityId = :entityId")
    suspend fun updateResultId(resultId: Long, entityId: Long, updatedAt: Long?): Int

    @Query("UPDATE InsResultEntity SET progressDatetime = :dateTime WHERE entityId = :entityId")
    suspend fun updateProgressDate(entityId: Long, dateTime: DateTime): Int

    @Delete
    suspend fun deleteResult(vararg result: InsResultEntity): Int

}
