/*
 * Persists the any-answer rows of a criterion, which are read one by id or all by
 * chk_criterion_id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity

@Dao
interface ChkAnyAnswerDao {

    @Query("SELECT * FROM chk_anyanswer WHERE id= :id LIMIT 1")
    suspend fun loadChkAnyAnswer(id:Long): ChkAnyAnswerEntity

    @Query("SELECT * FROM chk_anyanswer WHERE chk_criterion_id = :questionId")
    suspend fun loadChkAnyAnswers(questionId:Long):List<ChkAnyAnswerEntity>

    @Insert
    suspend fun insertChkAnyAnswers(anyAnswers:List<ChkAnyAnswerEntity>):List<Long>

    /**
     * REPLACE removes a row with a clashing key and inserts this one, so saving an entity with an
     * existing id overwrites it, where the batch insert above would fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChkAnyAnswer(anyAnswer:ChkAnyAnswerEntity): Long

    /**
     * Rows are matched by primary key, and entities with no stored row are ignored.
     */
    @Update
    suspend fun updateChkAnyAnswers(vararg anyAnswer:ChkAnyAnswerEntity)

    @Delete
    suspend fun deleteChkAnyAnswer(vararg anyAnswer:ChkAnyAnswerEntity):Int
}
