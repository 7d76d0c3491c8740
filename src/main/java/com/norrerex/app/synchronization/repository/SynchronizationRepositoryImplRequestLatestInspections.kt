/*
 * Fetches inspections from the API through retryIO with times = 2, saves them in
 * inspectionRepository, then returns that same list to the caller.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Inspection
import com.norrerex.app.util.retryIO
import timber.log.Timber

internal suspend fun SynchronizationRepositoryImpl.fetchLatestInspections(): List<Inspection> {
    Timber.d("sync: requesting latest inspections...")

    val inspections = retryIO(times = 2) {
        api.getInspections().response
    }
    // If retryIO throws, this store call is never reached.
    inspectionRepository.store(inspections)

    Timber.d("sync: requesting latest inspections... done")

    return inspections
}
