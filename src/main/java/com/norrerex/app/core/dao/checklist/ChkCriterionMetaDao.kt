/*
 * Saves, reads and deletes the meta row of a criterion.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity

@Dao
interface ChkCriterionMetaDao {
    /**
     * Replacing on a clash lets the same call both create and overwrite a meta row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMeta(meta: ChkCriterionMetaEntity): Long

    /**
     * There is no LIMIT and the return is non-null, so one row per criterion is expected.
     */
    @Query("SELECT * FROM chk_criteria_meta WHERE chk_criterion_id = :criterionId")
    suspend fun loadMeta(criterionId: Long): ChkCriterionMetaEntity

    @Delete
    suspend fun deleteMeta(meta: ChkCriterionMetaEntity): Int
}
