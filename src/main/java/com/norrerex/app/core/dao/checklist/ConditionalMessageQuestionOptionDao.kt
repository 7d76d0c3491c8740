/*
 * Persists the options of conditional-message questions, read by criterion id, by question id or
 * by option id. The criterion read, the update and the delete are not suspend, so they run on the
 * calling thread, while the other calls suspend.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionOptionEntity

@Dao
interface ConditionalMessageQuestionOptionDao {

    /**
     * This filters on chk_criteria_id alone, so options are returned whatever
     * conditional_message_question_id they carry.
     */
    @Query("SELECT * FROM conditional_message_question_option WHERE chk_criteria_id = :criteriaId")
    fun loadQuestionOptionsByCriterionId(criteriaId:Long):List<ConditionalMessageQuestionOptionEntity>

    @Query("SELECT * FROM conditional_message_question_option WHERE conditional_message_question_id = :questionEntityId")
    suspend fun loadQuestionOptions(questionEntityId:Long):List<ConditionalMessageQuestionOptionEntity>

    @Query("SELECT * FROM conditional_message_question_option WHERE id= :id LIMIT 1")
    suspend fun loadQuestionOption(id:Long): ConditionalMessageQuestionOptionEntity

    @Insert
    suspend fun insertQuestionOptions(options:List<ConditionalMessageQuestionOptionEntity>):List<Long>

    /**
     * This replaces a clashing row, whereas insertQuestionOptions aborts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuestionOption(option: ConditionalMessageQuestionOptionEntity):Long

    @Update
    fun updateQuestionOptions(vararg options:ConditionalMessageQuestionOptionEntity)

    @Delete
    fun deleteQuestionOption(vararg option:ConditionalMessageQuestionOptionEntity):Int
}
