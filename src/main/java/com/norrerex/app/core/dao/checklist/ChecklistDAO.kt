/*
 * Reads and writes checklist rows. The three list reads and the keyword search skip rows whose
 * archived flag is set, while the id lookups, the count and delete-all see every row. The same
 * list query comes as LiveData, as Flow and as a suspend call, and the first two emit again when
 * Room sees the table change.
 */
package com.norrerex.app.core.dao.checklist

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.model.Checklist
import kotlinx.coroutines.flow.Flow

@Dao
interface ChecklistDAO {
    @Insert
    suspend fun insertChecklist(checklist: ChecklistEntity): Long

    @Insert
    suspend fun insertChecklists(checklists: List<ChecklistEntity>): List<Long>

    @Query("SELECT * FROM checklist WHERE archived = 0 ORDER BY id DESC")
    fun loadChecklistsLive(): LiveData<List<ChecklistEntity>>

    @Query("SELECT * FROM checklist WHERE archived = 0 ORDER BY id DESC")
    fun loadChecklistsFlow(): Flow<List<ChecklistEntity>>

    @Query("SELECT * FROM checklist WHERE archived = 0 ORDER BY id DESC")
    suspend fun loadChecklists(): List<ChecklistEntity>

    /**
     * This is neither suspend nor observable, so it runs the query once on the calling thread.
     */
    @Query("SELECT * FROM checklist WHERE id=:id")
    fun loadChecklistFlow(id: Long): ChecklistEntity

    @Query("SELECT * FROM checklist WHERE id=:id LIMIT 1")
    suspend fun loadChecklist(id: Long): ChecklistEntity

    @Query("SELECT * FROM checklist WHERE id=:id")
    fun loadChecklistLive(id: Long): LiveData<ChecklistEntity>

    @Query("SELECT * FROM checklist WHERE id IN (:ids)")
    suspend fun loadChecklistsByIds(ids: List<Long>): List<ChecklistEntity>

    @Delete
    suspend fun deleteChecklist(vararg checklist: ChecklistEntity): Int

    @Update
    suspend fun updateChecklist(vararg checklist: ChecklistEntity): Int

    @Query("SELECT COUNT(*) FROM checklist")
    suspend fun getChecklistCount(): Int

    @Query("DELETE FROM checklist WHERE id = :checklistId")
    suspend fun deleteChecklistById(checklistId: Long): Int

    @Query("DELETE FROM checklist WHERE id IN (:checklistIds)")
    suspend fun deleteChecklistByIds(checklistIds: List<Long>): Int

    @Query("DELETE FROM checklist")
    suspend fun deleteAllChecklists(): Int

    /**
     * Only status, updated_at and has_categories change, and other columns keep their values;
     * nothing is returned, so an unknown id passes silently.
     */
    @Query("UPDATE checklist SET status = :status, updated_at = :updatedAt, has_categories = :hasCategories WHERE id = :checklistId")
    suspend fun updateDraftChecklist(checklistId: Long, status: Checklist.ChecklistStatus, updatedAt: String?, hasCategories: Int
    )

    /**
     * The caller supplies any LIKE wildcards, and lower() on both sides makes the match
     * case-insensitive for ASCII, so "%roof%" finds the name "Roof check". A null notes value
     * never matches, which leaves the name test to decide.
     */
    @Query("SELECT * FROM checklist WHERE (lower(name) LIKE lower(:keyword) OR lower(notes) LIKE lower(:keyword)) AND archived = 0")
    suspend fun loadChecklistByKeyword(keyword: String): List<ChecklistEntity>

    /**
     * Room stores the Boolean as 1 or 0, so passing true hides the row from the archived = 0 reads
     * above.
     */
    @Query("UPDATE checklist SET archived = :archive WHERE id = :checklistId")
    suspend fun updateChecklistArchivedFlag(checklistId: Long, archive: Boolean): Int
}
