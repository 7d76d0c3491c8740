/*
 * Persists the conditional messages attached to a checklist, read all by checklist_id or one by
 * id.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.core.entities.checklist.ConditionalMessageEntity

@Dao
interface ConditionalMessageDao {

    /**
     * REPLACE overwrites a row with the same key, so this also serves for saving edits;
     * insertConditionalMessages aborts on a clash.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConditionalMessage(conditionalMessage:ConditionalMessageEntity):Long

    @Insert
    suspend fun insertConditionalMessages(conditionalMessages:List<ConditionalMessageEntity>):List<Long>

    @Delete
    suspend fun deleteConditionalMessage(vararg message:ConditionalMessageEntity):Int

    @Query("SELECT * FROM conditional_message WHERE checklist_id =:checklistId")
    suspend fun loadConditionalMessages(checklistId:Long):List<ConditionalMessageEntity>

    /**
     * With LIMIT 1 and a non-null return, the id is expected to exist.
     */
    @Query("SELECT * FROM conditional_message WHERE id =:id LIMIT 1")
    suspend fun loadConditionalMessage(id:Long):ConditionalMessageEntity
}
