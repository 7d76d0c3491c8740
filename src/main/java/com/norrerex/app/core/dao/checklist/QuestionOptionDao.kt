/*
 * Persists question options, which can be reached by criterion id, by question id or by their own
 * id, all through suspend calls.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.checklist.QuestionOptionEntity

@Dao
interface QuestionOptionDao {

    /**
     * This filters on chk_criteria_id alone, so options are returned whatever question_id they
     * carry.
     */
    @Query("SELECT * FROM question_option WHERE chk_criteria_id = :criteriaId")
    suspend fun loadQuestionOptionsByCriterionId(criteriaId:Long):List<QuestionOptionEntity>

    @Query("SELECT * FROM question_option WHERE question_id = :questionEntityId")
    suspend fun loadQuestionOptions(questionEntityId:Long):List<QuestionOptionEntity>

    @Query("SELECT * FROM question_option WHERE id= :id LIMIT 1")
    suspend fun loadQuestionOption(id:Long):QuestionOptionEntity

    @Insert
    suspend fun insertQuestionOptions(options:List<QuestionOptionEntity>):List<Long>

    /**
     * This replaces a clashing row, whereas the list insert aborts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuestionOption(option: QuestionOptionEntity):Long

    /**
     * Rows are matched by primary key, and no count is returned.
     */
    @Update
    suspend fun updateQuestionOptions(vararg options:QuestionOptionEntity)

    @Delete
    suspend fun deleteQuestionOption(vararg option:QuestionOptionEntity):Int
}
