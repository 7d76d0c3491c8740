package com.norrerex.app.model

import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Date and time strings the app sends and shows. UTC strings use the server's form
 * yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
 */
class MyTimeZone {

    /**
     * Units for an offset from now.
     */
    enum class Fields { SECONDS, HOUR, DAY, MONTH }

    companion object {
        private const val UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val DISPLAY_PATTERN = "yyyy-MM-dd HH:mm:ss ZZ"

        /**
         * Now moved by amount units of field, in ISO 8601; in UTC when utc is true, else in the
         * device's zone with its offset.
         */
        fun getISO8601Now(field: Fields, amount: Int, utc: Boolean): String {
            val now = if (utc) DateTime(DateTimeZone.UTC) else DateTime()
            val date = when (field) {
                Fields.SECONDS -> now.plusSeconds(amount)
                Fields.HOUR -> now.plusHours(amount)
                Fields.DAY -> now.plusDays(amount)
                Fields.MONTH -> now.plusMonths(amount)
            }
            return if (utc) DateTimeFormat.forPattern(UTC_PATTERN).print(date) else date.toString()
        }

        fun getUTCForDateString(date: Date): String =
            DateTimeFormat.forPattern(UTC_PATTERN).print(DateTime(date, DateTimeZone.UTC))

        fun getUtcNow(): String = DateTimeFormat.forPattern(UTC_PATTERN).print(DateTime(DateTimeZone.UTC))

        /**
         * Now, for a report, with the client's server-side timezone id beside the UTC time.
         */
        fun getCurrentParsedDate(timezoneId: Int?): String = "${getUtcNow()} (timezone id $timezoneId)"

        /**
         * Now in the device's zone, with its offset.
         */
        fun getCurrentParsedLocalDate(): String = DateTimeFormat.forPattern(DISPLAY_PATTERN).print(DateTime())
    }
}
