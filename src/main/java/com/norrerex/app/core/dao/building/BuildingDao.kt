/*
 * Stores, changes and reads building rows through suspend Room calls; inserts return the new row
 * ids, and update and delete match rows by primary key.
 */
package com.norrerex.app.core.dao.building

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.building.BuildingEntity

@Dao
interface BuildingDao {
    /**
     * This uses the default conflict strategy, so a key clash makes the insert fail instead of
     * replacing the existing row.
     */
    @Insert()
    suspend fun store(building: BuildingEntity): Long

    @Insert()
    suspend fun storeAll(buildings: List<BuildingEntity>): List<Long>

    @Update
    suspend fun update(building: BuildingEntity): Int

    @Delete
    suspend fun delete(building: BuildingEntity)

    @Query("SELECT * FROM building ORDER BY id DESC")
    suspend fun loadBuildings(): List<BuildingEntity>

    @Query("SELECT * FROM building WHERE id=:id")
    suspend fun loadBuilding(id: Long): BuildingEntity

    @Query("SELECT * FROM building WHERE id IN (:ids)")
    suspend fun loadBuildingsByIds(ids: List<Long>): List<BuildingEntity>
}
