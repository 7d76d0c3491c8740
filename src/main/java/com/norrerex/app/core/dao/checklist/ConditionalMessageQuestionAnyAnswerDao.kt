/*
 * Persists the any-answer rows of a conditional-message question, keyed by
 * conditional_message_question_id. Neither insert sets a conflict strategy, so a key clash makes
 * the insert fail.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionAnyAnswerEntity

@Dao
interface ConditionalMessageQuestionAnyAnswerDao {

    @Insert
    suspend fun insertQuestionAnyAnswers(anyAnswers: List<ConditionalMessageQuestionAnyAnswerEntity>): List<Long>

    @Insert()
    suspend fun insertQuestionAnyAnswer(anyAnswer: ConditionalMessageQuestionAnyAnswerEntity): Long

    /**
     * This runs the same query as loadQuestionAnyAnswers, and both return every row for the
     * question in no set order.
     */
    @Query("SELECT * FROM conditional_message_question_any_answer WHERE conditional_message_question_id=:questionId")
    suspend fun loadQuestionAnyAnswersByQuestionId(questionId: Long): List<ConditionalMessageQuestionAnyAnswerEntity>

    @Query("SELECT * FROM conditional_message_question_any_answer WHERE conditional_message_question_id = :questionEntityId")
    suspend fun loadQuestionAnyAnswers(questionEntityId: Long): List<ConditionalMessageQuestionAnyAnswerEntity>

    /**
     * The return type is non-null, so callers pass an existing id.
     */
    @Query("SELECT * FROM conditional_message_question_any_answer WHERE id= :id LIMIT 1")
    suspend fun loadQuestionAnyAnswer(id: Long): ConditionalMessageQuestionAnyAnswerEntity

    /**
     * Rows are updated by primary key and nothing is returned, so a missing row goes unnoticed.
     */
    @Update
    suspend fun updateQuestionAnyAnswers(vararg anyAnswer: ConditionalMessageQuestionAnyAnswerEntity)

    @Delete
    suspend fun deleteQuestionAnyAnswer(vararg anyAnswer: ConditionalMessageQuestionAnyAnswerEntity): Int
}
