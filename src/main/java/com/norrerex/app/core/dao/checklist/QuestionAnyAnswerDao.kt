/*
 * Persists the any-answer rows of a question, keyed by question_id. Neither insert sets a conflict
 * strategy, so a clashing key makes the insert fail.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.checklist.QuestionAnyAnswerEntity

@Dao
interface QuestionAnyAnswerDao {

    @Query("SELECT * FROM question_anyanswer WHERE question_id = :questionEntityId")
    suspend fun loadQuestionAnyAnswers(questionEntityId:Long): List<QuestionAnyAnswerEntity>

    /**
     * The return type is non-null, so the id must exist.
     */
    @Query("SELECT * FROM question_anyanswer WHERE id= :id LIMIT 1")
    suspend fun loadQuestionAnyAnswer(id:Long):QuestionAnyAnswerEntity

    /**
     * This runs the same query as loadQuestionAnyAnswers and returns all of the question's rows in
     * no set order.
     */
    @Query("SELECT * FROM question_anyanswer WHERE question_id=:questionId")
    suspend fun loadQuestionAnyAnswersByQuestionId(questionId:Long): List<QuestionAnyAnswerEntity>

    @Insert
    suspend fun insertQuestionAnyAnswers(anyAnswers:List<QuestionAnyAnswerEntity>):List<Long>

    @Insert()
    suspend fun insertQuestionAnyAnswer(anyAnswer:QuestionAnyAnswerEntity):Long

    /**
     * Rows are updated by primary key, and no count is returned.
     */
    @Update
    suspend fun updateQuestionAnyAnswers(vararg anyAnswer:QuestionAnyAnswerEntity)

    @Delete
    suspend fun deleteQuestionAnyAnswer(vararg anyAnswer:QuestionAnyAnswerEntity):Int
}
