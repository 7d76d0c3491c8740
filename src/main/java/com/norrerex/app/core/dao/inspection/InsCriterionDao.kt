/*
 * Room data-access interface for Ins_criteria rows, which belong to a result through
 * insResultEntityId. Single loads and the UPDATE queries both match on entityId. The updates set
 * criterionId and updatedAt, optionally together with the comment.
 */
package com.norrerex.app.core.dao.inspection

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.inspection.InsCriterionEntity
import org.joda.time.DateTime

@Dao
interface InsCriterionDao {

    @Insert
    suspend fun insertCriterion(criterion: InsCriterionEntity): Long

    @Insert
    suspend fun insertCriteria(criteria: List<InsCriterionEntity>): List<Long>

    @Query("SELECT * FROM Ins_criteria WHERE entityId = :id")
    suspend fun loadCriterion(id: Long): InsCriterionEntity?

    @Query("SELECT * FROM Ins_criteria WHERE insResultEntityId = :insResultEntityId")
    suspend fun loadCriteria(insResultEntityId: Long): List<InsCriterionEntity>

    @Update
    suspend fun updateCriteria(vararg criterion: InsCriterionEntity): Int

    /**
     * The parameter entityI is the name bound in the WHERE clause, so renaming it requires
     * changing the query text too.
     */
    @Query("UPDATE Ins_criteria SET criterionId = :criterionId, updatedAt = :updatedAt WHERE entityId = :entityI")
    suspend fun updateCriterionId(criterionId: Long, entityI: Long, updatedAt: Long?): Int

    /**
     * A null comment overwrites any existing comment with NULL.
     */
    @Query("UPDATE Ins_criteria SET criterionId = :criterionId, updatedAt = :updatedAt, comment = :comment WHERE entityId = :entityI")
    suspend fun updateCriterionIdAndComment(criterionId: Long, entityI: Long, updatedAt: Long?, comment: String?): Int

    /**
     * Not a suspend function, so Room runs this delete on the calling thread and by default
     * rejects calls made on the main thread.
     */
    @Delete
    fun deleteCriteria(vararg criterion: InsCriterionEntity): Int

    @Query("UPDATE InsResultEntity SET progressDatetime = :dateTime WHERE entityId = :entityId")
    suspend fun updateProgressDate(entityId: Long, dateTime: DateTime): Int

}
