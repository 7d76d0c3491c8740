/*
 * Fetches properties through retryIO, stores them in buildingRepository and returns them; an
 * exception from retryIO skips the store.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Building
import com.norrerex.app.util.retryIO
import timber.log.Timber

internal suspend fun SynchronizationRepositoryImpl.fetchProperties(): List<Building> {
    Timber.d("sync: requesting properties...")

    val properties = retryIO(times = 2) {
        api.getProperties()
    }
    buildingRepository.store(properties)

    Timber.d("sync: requesting properties... done")

    return properties
}
