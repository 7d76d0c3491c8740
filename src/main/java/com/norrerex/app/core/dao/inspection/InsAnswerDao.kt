/*
 * Room data-access interface for rows of Ins_answers, each linked to a criterion through
 * insCriterionEntityId. Reads go by id or by criterion. The partial UPDATE queries instead find
 * their row by entityId and can overwrite id, selected and updatedAt in one statement.
 * updateProgressDate writes to InsResultEntity rather than Ins_answers.
 */
package com.norrerex.app.core.dao.inspection

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.inspection.InsAnswerEntity
import org.joda.time.DateTime

@Dao
interface InsAnswerDao {

    @Insert
    suspend fun insertAnswer(answer: InsAnswerEntity): Long

    @Insert
    suspend fun insertAnswers(answers: List<InsAnswerEntity>): List<Long>

    @Query("SELECT * FROM Ins_answers WHERE id = :id")
    suspend fun loadAnswer(id: Long): InsAnswerEntity?

    @Query("SELECT * FROM Ins_answers WHERE insCriterionEntityId = :insCriterionEntityId")
    suspend fun loadAnswers(insCriterionEntityId: Long): List<InsAnswerEntity>

    /**
     * Room matches the passed entities by primary key and returns how many rows changed; 0 means
     * none matched.
     */
    @Update
    suspend fun updateAnswers(vararg answer: InsAnswerEntity): Int

    @Delete
    suspend fun deleteAnswer(vararg answer: InsAnswerEntity): Int

    @Query("UPDATE Ins_answers SET selected = :selected, updatedAt = :updatedAt WHERE entityId = :entityId")
    suspend fun updateAnswerValue(selected: Boolean, entityId: Long, updatedAt: Long?): Int

    @Query("UPDATE Ins_answers SET id = :id, updatedAt = :updatedAt WHERE entityId = :entityId")
    suspend fun updateAnswerId(id: Long, entityId: Long, updatedAt: Long?): Int

    @Query("UPDATE Ins_answers SET id = :id, selected = :selected, updatedAt = :updatedAt WHERE entityId = :entityId")
    suspend fun updateAnswerIdAndValue(id: Long, entityId: Long, updatedAt: Long?, selected: Boolean): Int

    /**
     * Touches the InsResultEntity table, not Ins_answers; binding the DateTime argument needs a
     * Room type converter for that type.
     */
    @Query("UPDATE InsResultEntity SET progressDatetime = :dateTime WHERE entityId = :entityId")
    suspend fun updateProgressDate(entityId: Long, dateTime: DateTime): Int

}
