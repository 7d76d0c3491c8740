/*
 * Downloads one checklist by id through retryIO, saves it into the checklist repository, then
 * hands the same object back to the caller.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Checklist
import com.norrerex.app.util.retryIO
import timber.log.Timber

internal class RequestChecklistCoroutine(
    private val repository: SynchronizationRepositoryImpl,
    private val checklistId: Long
) {

    suspend operator fun invoke(): Checklist {
        Timber.d("sync: requesting checklist: $checklistId...")

        val checklist =
            retryIO(
                times = 2
            ) {
                repository.api.getChecklist(checklistId).response
            }
        // Storing runs only after retryIO returns, so a fetch that ends in an exception saves
        // nothing.
        repository.checklistRepository.store(checklist, true)

        return checklist
    }

}
