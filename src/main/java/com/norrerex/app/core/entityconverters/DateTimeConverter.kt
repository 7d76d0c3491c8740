package com.norrerex.app.core.entityconverters

import androidx.room.TypeConverter
import java.util.Date
import kotlin.jvm.JvmStatic
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Type converter class for converting between [Long] timestamp/[Date] object and its corresponding [DateTime] representation.
 * */
object DateTimeConverter {
    /**
     * Converts a Long timestamp value to its corresponding [DateTime] representation with UTC time zone.
     *
     * @param timestamp The Long timestamp value.
     * @return The [DateTime] representation of the timestamp.
     */
    @TypeConverter
    @JvmStatic
    fun fromTimestamp(timestamp: Long): DateTime {
        // Millis are read as an instant in UTC, so the stored value carries no zone of its own.
        return DateTime(timestamp, DateTimeZone.UTC)
    }

    /**
     * Converts a [DateTime] value to its corresponding Long timestamp representation.
     *
     * @param date The [DateTime] value.
     * @return The Long timestamp representation of the [DateTime] value, or 0 if the date is `null`.
     */
    @TypeConverter
    @JvmStatic
    fun dateToTimestamp(date: DateTime?) = date?.let { DateTime(it, DateTimeZone.UTC).millis } ?: 0L

    /**
     * Converts a Long timestamp value to its corresponding [Date] representation.
     *
     * @param value The Long timestamp value.
     * @return The [Date] representation of the timestamp, or `null` if the value is `null`.
     */
    @TypeConverter
    @JvmStatic
    fun timeStampToDate(value: Long?): Date? {
        // Null passes through as null, unlike the DateTime pair, which turns null into 0.
        return value?.toLong()?.let { Date(it) }
    }

    /**
     * Converts a [Date] value to its corresponding Long timestamp representation.
     *
     * @param date The [Date] value.
     * @return The Long timestamp representation of the [Date], or `null` if the date is `null`.
     */
    @TypeConverter
    @JvmStatic
    fun dateToTimeStamp(date: Date?): Long? {
        return date?.time
    }
}
