/*
 * Room DAO over newsFeedTable: inserts replace any row whose key clashes, reads sort newest
 * dateCreated first, and deletes clear the whole table or one inspection's rows. Non-suspend calls
 * block the caller, so they must run off the main thread.
 */
package com.norrerex.app.newsfeed.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norrerex.app.newsfeed.repository.NewsFeedEntity

@Dao
interface NewsFeedDatabaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNewsFeed(newsFeedEntity: NewsFeedEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNewsFeed(newsFeedEntity: List<NewsFeedEntity>)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addNewsFeedCo(newsFeedEntity: List<NewsFeedEntity>)

    @Query("SELECT * from newsFeedTable order by dateCreated DESC")
    fun getAllNewsFeeds(): List<NewsFeedEntity>

    @Query("DELETE from newsFeedTable")
    fun deleteAll()
    
    @Query("DELETE from newsFeedTable")
    suspend fun deleteAllCo()

    /**
     * Returns how many rows were deleted, 0 if none matched.
     */
    @Query("DELETE FROM newsFeedTable WHERE inspectionId=:inspectionId")
    fun removeInspection(inspectionId: Long) : Int

    /**
     * With offset 20 and limit 10 this returns the 21st to 30th newest rows.
     */
    @Query("SELECT * FROM newsFeedTable ORDER BY dateCreated DESC LIMIT :limit OFFSET :offset")
    suspend fun loadAllNewsfeeds(offset: Int, limit: Int): List<NewsFeedEntity>
}
