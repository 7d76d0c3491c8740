/*
 * Room DAO for the devices table: insert replaces a row with a conflicting key, delete removes
 * rows by device id, and load returns all rows; each call suspends.
 */
package com.norrerex.app.core.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norrerex.app.model.Device

@Dao
interface DeviceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device : Device)

    @Query("DELETE FROM devices WHERE deviceid = :id")
    suspend fun delete(id : String)

    @Query("SELECT * FROM devices")
    suspend fun load(): MutableList<Device>
}
