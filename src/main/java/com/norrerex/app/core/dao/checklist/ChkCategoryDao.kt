/*
 * Reads and writes the categories of a checklist, with the list read sorted by sort_order.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ChkCategoryEntity

@Dao
interface ChkCategoryDao {
    /**
     * The id breaks ties in sort_order, so the order is stable: with sort_order 1 for both ids 7
     * and 4, id 4 is listed before 7.
     */
    @Query("SELECT * FROM chk_category WHERE checklist_id = :checklistId ORDER BY sort_order ASC, id ASC")
    suspend fun loadCategories(checklistId:Long):List<ChkCategoryEntity>

    @Query("SELECT * FROM chk_category WHERE id = :id")
    suspend fun loadCategory(id:Long):ChkCategoryEntity

    @Insert
    suspend fun insertCategories(categories:List<ChkCategoryEntity>):List<Long>

    /**
     * This replaces a clashing row instead of failing as insertCategories does.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category:ChkCategoryEntity):Long

    @Delete
    suspend fun deleteCategory(vararg categories: ChkCategoryEntity):Int
}
