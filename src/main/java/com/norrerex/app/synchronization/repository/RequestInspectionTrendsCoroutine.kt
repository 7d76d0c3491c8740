/*
 * Fetches shortcuts from the API through retryIO, writes them to preferences with setShortcuts,
 * and returns them, logging before and after.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.util.retryIO
import timber.log.Timber

internal class RequestInspectionTrendsCoroutine(
    private val repository: SynchronizationRepositoryImpl
) {

    suspend operator fun invoke() = run {
        Timber.d("sync: requesting inspection trends...")
        retryIO(
            times = 2
        ) {
            // Unlike the other requests here, the whole getShortcuts result is used, not a
            // response field.
            repository.api.getShortcuts()
        }.also { shortcuts ->
            // Store the inspection trends into prefs
            repository.preferenceHelper.setShortcuts(shortcuts)
            Timber.d("sync: requesting inspection trends... done")
        }
    }

}
