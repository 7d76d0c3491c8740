/*
 * Persists the questions under a conditional-message requirement, listed by
 * conditional_message_requirement_id or fetched by id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionEntity

@Dao
interface ConditionalMessageQuestionDao {

    @Query("SELECT * FROM conditional_message_question WHERE conditional_message_requirement_id = :requirementId")
    suspend fun loadQuestions(requirementId: Long): List<ConditionalMessageQuestionEntity>

    @Query("SELECT * FROM conditional_message_question WHERE id = :id LIMIT 1")
    suspend fun loadQuestion(id: Long): ConditionalMessageQuestionEntity

    /**
     * This uses default conflict handling, and Room runs the list insert as one transaction, so a
     * single clashing key fails the whole list.
     */
    @Insert
    suspend fun insertQuestions(questions: List<ConditionalMessageQuestionEntity>): List<Long>

    /**
     * This replaces a row that shares the key, so an edited question can be saved through it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuestion(question: ConditionalMessageQuestionEntity): Long

    @Delete
    suspend fun deleteQuestion(vararg question: ConditionalMessageQuestionEntity): Int
}
