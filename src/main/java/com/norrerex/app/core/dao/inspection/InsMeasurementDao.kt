/*
 * Room data-access interface for Ins_measurements rows, attached to a criterion by
 * insCriterionEntityId. Loads go by entityId or by criterion. The two partial updates change value
 * or id on the row with the given entityId and, unlike the answer tables, never set updatedAt.
 */
package com.norrerex.app.core.dao.inspection

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.norrerex.app.core.entities.inspection.InsMeasurementEntity
import org.joda.time.DateTime

@Dao
interface InsMeasurementDao {

    @Insert
    suspend fun insertMeasurement(measurement: InsMeasurementEntity): Long

    @Insert
    suspend fun insertMeasurements(measurements: List<InsMeasurementEntity>): List<Long>

    @Query("SELECT * FROM Ins_measurements WHERE entityId = :id")
    suspend fun loadMeasurement(id: Long): InsMeasurementEntity?

    @Query("SELECT * FROM Ins_measurements WHERE insCriterionEntityId = :insCriterionEntityId")
    suspend fun loadMeasurements(insCriterionEntityId: Long): List<InsMeasurementEntity>

    @Update
    suspend fun updateMeasurements(vararg measurement: InsMeasurementEntity): Int

    @Delete
    suspend fun deleteMeasurement(vararg measurement: InsMeasurementEntity): Int

    /**
     * value is non-null, so this query cannot clear a measurement to NULL.
     */
    @Query("UPDATE Ins_measurements SET value = :value WHERE entityId = :entityId")
    suspend fun updateMeasurementValue(value: String, entityId: Long): Int

    @Query("UPDATE Ins_measurements SET id = :id WHERE entityId = :entityId")
    suspend fun updateMeasurementId(id: Long, entityId: Long): Int

    /**
     * Writes InsResultEntity, not Ins_measurements, and returns no row count.
     */
    @Query("UPDATE InsResultEntity SET progressDatetime = :dateTime WHERE entityId = :entityId")
    suspend fun updateProgressDate(entityId: Long, dateTime: DateTime)

}
