package com.norrerex.app.util

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * with pattern extension for Joda Date time
 *
 * @receiver DateTime
 * @param pattern String
 * @return String
 */
fun DateTime.withPattern(pattern: String): String {
    // An invalid pattern throws IllegalArgumentException. Output uses this DateTime's own zone.
    val dtfOut = DateTimeFormat.forPattern(pattern)
    return dtfOut.print(this)
}
