/*
 * Writes and deletes measurement rows and offers no read. None of the calls suspend, so each one
 * runs on the calling thread.
 */
package com.norrerex.app.core.dao.checklist

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.norrerex.app.core.entities.checklist.ChkMeasurementEntity

@Dao
interface ChkMeasurementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChkMeasurement(measurement: ChkMeasurementEntity): Long

    @Insert
    fun insertChkMeasurements(measurements: List<ChkMeasurementEntity>): List<Long>

    @Delete
    fun deleteChkMeasurement(vararg measurement: ChkMeasurementEntity): Int
}
