/*
 * Persists the questions under a requirement, listed by requirement_id or fetched one by id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.QuestionEntity

@Dao
interface QuestionDao {

    @Query("SELECT * FROM question WHERE requirement_id = :requirementId")
    suspend fun loadQuestions(requirementId: Long): List<QuestionEntity>

    /**
     * With LIMIT 1 and a non-null return, the id is expected to exist.
     */
    @Query("SELECT * FROM question WHERE id = :id LIMIT 1")
    suspend fun loadQuestion(id: Long): QuestionEntity

    /**
     * The list insert aborts on a key clash, whereas insertQuestion replaces the old row.
     */
    @Insert
    suspend fun insertQuestions(questions: List<QuestionEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuestion(question: QuestionEntity): Long

    @Delete
    suspend fun deleteQuestion(vararg question: QuestionEntity): Int
}
