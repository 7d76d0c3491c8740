/*
 * Fetches one checklist by id through retryIO and returns it without storing it, unlike
 * RequestChecklistCoroutine, which also writes it to the checklist repository.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Checklist
import com.norrerex.app.util.retryIO

internal class RequestChecklistToBeUpdatedCoroutine(
    private val repository: SynchronizationRepositoryImpl,
    private val checklistId: Long
) {

    suspend operator fun invoke(): Checklist =
        retryIO(
            times = 2
        ) {
            repository.api.getChecklist(checklistId).response
        }

}
