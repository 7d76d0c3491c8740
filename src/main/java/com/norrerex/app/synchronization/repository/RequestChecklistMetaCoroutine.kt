/*
 * Fetches the checklists meta listing from the API through retryIO with times = 2 and returns that
 * response unchanged, logging before and after.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.util.retryIO
import timber.log.Timber

internal class RequestChecklistMetaCoroutine(
    private val repository: SynchronizationRepositoryImpl
) {

    suspend operator fun invoke() = run {
        Timber.d("sync: requesting checklist meta...")
        retryIO(
            times = 2
        ) {
            repository.api.getChecklists().response
        }.also {
            // Runs in also, so this message is logged only when retryIO returns a value.
            Timber.d("sync: requesting checklist meta... done")
        }
    }

}
