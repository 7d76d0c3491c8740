package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ChecklistMetaEntity

@Dao
interface ChecklistMetaDao {
    /**
     * There is no LIMIT or ORDER BY, so if several rows share checklistId, which one comes back is
     * not defined. Returns null when the checklist has no meta row.
     */
    @Query("SELECT * FROM checklist_meta WHERE checklist_id = :checklistId")
    suspend fun loadChecklistMeta(checklistId:Long):ChecklistMetaEntity?

    @Insert
    suspend fun insertChecklistMeta(meta:ChecklistMetaEntity):Long

    /**
     * Rows are matched by primary key. Rows not found are skipped, and the return is the number
     * removed.
     */
    @Delete
    suspend fun deleteChecklistMeta(vararg checklistMeta: ChecklistMetaEntity):Int
}
