/*
 * Resumes a seconds counter from the last stored duration and adds one each second on the default
 * dispatcher, storing each count and publishing it as a clock string through _status.
 */
package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.criteria.di.CriteriaStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.joda.time.format.DateTimeFormat

suspend fun CriteriaViewModel.runTimer() {
    // The zeros fall outside the letter ranges, so they print as literal text; for example, 75
    // seconds prints as 00:01:15.
    val pattern = DateTimeFormat.forPattern("00:mm:ss").withZoneUTC()
    val patternHours = DateTimeFormat.forPattern("HH:mm:ss").withZoneUTC()
    var time = getLastDuration()

    ticker(1000, initialDelayMillis = 0, context = Dispatchers.Default)
            .consumeAsFlow()
            .collect {
                ++time
                updateDuration(time)
                var formatDuration = pattern.print(time * 1000)
                // From 3600 seconds onward, real hours are shown, so 3725 seconds prints as
                // 01:02:05.
                if (time * 1000 >= 3600000) formatDuration = patternHours.print(time * 1000)
                viewModelScope.launch {
                    _status.value = CriteriaStatus.GetFormattedDuration(formatDuration)
                }
            }
}
