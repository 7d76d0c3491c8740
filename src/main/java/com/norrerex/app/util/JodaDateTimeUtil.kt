package com.norrerex.app.util

import com.norrerex.app.model.MyTimeZone

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * utility to handel time conversation for Joda
 */
class JodaDateTimeUtil {
    companion object {
        /**
         * get the Date + Time in UTC for now
         */
        fun now(): DateTime {
            // Uses UTC rather than the device zone, unlike nowWithPattern.
            return DateTime(DateTimeZone.UTC)
        }

        /**
         * get the  Date + Time in UTC from X units of the given field from now
         */
        fun fromNow(
            fields: MyTimeZone.Fields = MyTimeZone.Fields.SECONDS,
            duration: Int
        ): DateTime {
            // The when covers every enum value, so a new Fields value needs its own branch here.
            return when (fields) {
                MyTimeZone.Fields.SECONDS -> now().plusSeconds(duration)
                MyTimeZone.Fields.DAY -> now().plusDays(duration)
                MyTimeZone.Fields.HOUR -> now().plusHours(duration)
                // Joda clamps to the month's end, so the 31st plus one month lands on the last day
                // of a shorter month.
                MyTimeZone.Fields.MONTH -> now().plusMonths(duration)
            }
        }

        /**
         * get the current Date + Time formatted with the given pattern
         */
        fun nowWithPattern(pattern: String): String {
            // This uses the device's default zone, not UTC.
            val dateTime = DateTime()
            val dtfOut = DateTimeFormat.forPattern(pattern)
            return dtfOut.print(dateTime)
        }


        /**
         *  get the  Date + Time in UTC
         *
         *  @param dateString [String]
         *  @return [DateTime]
         */
        fun dateStringToJodaDateTime(dateString: String?): DateTime {
            // Joda treats a null string as the current instant.
            return DateTime(dateString, DateTimeZone.UTC)
        }

        val THERMOMTER_DATE_PATTERN = "MM/dd/yy, hh:mm"

        /**
         *  get the  Date + Time in the format yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
         *
         *  @param DateTime [DateTime]
         */
        fun jodaDateTimeToDateString(dateTime: DateTime?): String {
            return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZoneUTC().print(dateTime)
        }

        /**
         *  get the  Date + Time in the format if passed long yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
         *
         *  @param DateTime [Long?]
         */
        fun jodaDateTimeLongToDateString(dateTimeInMillis: Long?): String? {
            if (dateTimeInMillis == null) return null
            // The value is built in UTC so the printed fields match the literal 'Z'.
            val dateTime = DateTime(dateTimeInMillis, DateTimeZone.UTC)
            return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").print(dateTime)
        }


        /**
         *  get the  Date + Time in the if passed long yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
         *
         *  @param DateTime [String?]
         */
        fun jodaDateTimeStringToDateLong(dateTimeInString: String?): Long? {
            // Null or blank input gives null. A malformed string makes the DateTime constructor
            // throw IllegalArgumentException.
            return if (dateTimeInString == null || dateTimeInString.isBlank()) null else DateTime(
                dateTimeInString
            ).millis
        }


        /**
         * get the difference between two timestamps
         *
         * @param startTimeStamp Long
         * @param toTimeStamp Long
         *
         * @return number of days between the two timestamps
         */
        fun getDaysBetweenTwoJodaDateTime(startTimeStamp: Long, toTimeStamp: Long): Int {
            // Both timestamps are round-tripped through UTC strings. The SSS field keeps
            // millisecond precision.
            val date1DateTime =
                ISODateTimeFormat.dateTimeParser()
                    .parseDateTime(jodaDateTimeLongToDateString(startTimeStamp))

            val date2DateTime =
                ISODateTimeFormat.dateTimeParser()
                    .parseDateTime(jodaDateTimeLongToDateString(toTimeStamp))

            // Counts whole days only, so 36 hours apart gives 1. The result is negative when
            // toTimeStamp is earlier.
            val days = Days.daysBetween(date1DateTime, date2DateTime)
            return days.days
        }

        /**
         * convert seconds to formatted string mins and hours
         *
         * @param seconds Long
         *
         * @return formatted time string
         */
        fun getFormattedTime(seconds: Long): String {
            val deltaSeconds = seconds % (60L * 60L)
            val minutes = deltaSeconds / 60L
            val hours = seconds / (60L * 60L)
            val Secs = seconds % 60L

            // Only one unit is shown. For example, 59 gives "59 secs", 125 gives "2 mins", and
            // 3725 gives "1 hr" with the leftover minutes dropped.
            return if (seconds > 59) {
                if (hours < 1L) {
                    "$minutes ${if (minutes == 1L) "min" else "mins"}"
                } else "$hours ${if (hours == 1L) "hr" else "hrs"}"

            } else "$Secs secs"
        }
    }

}
