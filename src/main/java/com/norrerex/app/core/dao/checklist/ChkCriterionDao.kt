/*
 * Persists criterion rows, read all by chk_category_id or one by id, with no order set on the list
 * read.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ChkCriterionEntity

@Dao
interface ChkCriterionDao {

    @Query("SELECT * FROM chk_criteria WHERE chk_category_id = :categoryId")
    suspend fun loadChkCriteria(categoryId: Long): List<ChkCriterionEntity>

    /**
     * The return type is non-null, so the id is expected to exist.
     */
    @Query("SELECT * FROM chk_criteria WHERE id = :id")
    suspend fun loadChkCriterion(id:Long):ChkCriterionEntity

    @Insert
    suspend fun insertChkCriteria(criteria:List<ChkCriterionEntity>):List<Long>

    /**
     * This replaces a row with the same key, whereas insertChkCriteria fails on such a clash.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChkCriterion(criterion:ChkCriterionEntity):Long

    @Delete
    suspend fun deleteChkCriteria(vararg criteria: ChkCriterionEntity):Int
}
