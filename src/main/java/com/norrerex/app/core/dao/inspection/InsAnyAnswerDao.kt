/*
 * Room data-access interface for free-value answers in Ins_any_answers, grouped per criterion by
 * insCriterionEntityId. Inserts return the new row ids, and reads go by id or by criterion. The
 * UPDATE queries locate rows by entityId and change id, value and updatedAt.
 */
package com.norrerex.app.core.dao.inspection

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.inspection.InsAnyAnswerEntity
import org.joda.time.DateTime

@Dao
interface InsAnyAnswerDao {

    @Insert
    suspend fun insertAnyAnswer(anyAnswers: InsAnyAnswerEntity): Long

    @Insert
    suspend fun insertAnyAnswers(anyAnswers: List<InsAnyAnswerEntity>): List<Long>

    @Query("SELECT * FROM Ins_any_answers WHERE id = :id")
    suspend fun loadAnyAnswer(id: Long): InsAnyAnswerEntity?

    @Query("SELECT * FROM Ins_any_answers WHERE insCriterionEntityId = :insCriterionEntityId")
    suspend fun loadAnyAnswers(insCriterionEntityId: Long): List<InsAnyAnswerEntity>

    @Update
    suspend fun updateAnyAnswers(vararg answer: InsAnyAnswerEntity): Int

    @Delete
    suspend fun deleteAnyAnswer(vararg answer: InsAnyAnswerEntity): Int

    /**
     * value is nullable here, so passing null stores NULL in place of the current value.
     */
    @Query("UPDATE Ins_any_answers SET id = :id, value = :value, updatedAt = :updatedAt WHERE entityId = :entityId")
    suspend fun updateAnyAnswerIdAndValue(id: Long, value: String?, entityId: Long, updatedAt: Long?): Int

    /**
     * Leaves updatedAt unchanged, unlike the updates that also write id.
     */
    @Query("UPDATE Ins_any_answers SET value = :value WHERE entityId = :entityId")
    suspend fun updateAnyAnswerValue(value: String, entityId: Long): Int

    @Query("UPDATE Ins_any_answers SET id = :id, updatedAt = :updatedAt WHERE entityId = :entityId")
    suspend fun updateAnyAnswerId(id: Long, entityId: Long, updatedAt: Long?): Int

    /**
     * Writes InsResultEntity.progressDatetime and returns nothing, so callers cannot tell whether
     * a row matched.
     */
    @Query("UPDATE InsResultEntity SET progressDatetime = :dateTime WHERE entityId = :entityId")
    suspend fun updateProgressDate(entityId: Long, dateTime: DateTime)

}
