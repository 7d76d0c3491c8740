/*
 * Downloads one checklist by id and prefetches its images through the view model reached via the
 * SyncLambda. On any failure it logs and classifies the error: an invalid session emits a
 * ReloginUser status, and a bad request passes the server copy of the checklist to
 * updateChecklistDraft.
 */
package com.norrerex.app.synchronization

import com.norrerex.app.core.network.NetworkResponseErrorException
import com.norrerex.app.model.Checklist
import com.norrerex.app.synchronization.di.SyncStatus
import timber.log.Timber

class ChecklistDownloader(private val checklistFromServer: Checklist, private val sync: SyncLambda) {

    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke() {
        try {
            val updatedChecklist = sync.viewModel.repository.requestChecklist(checklistFromServer.id)
            sync.viewModel.prefetchImages(updatedChecklist)
        } catch (t: Throwable) {
            Timber.e(t, "Something went wrong while downloading checklist")
            val networkResponseException = NetworkResponseErrorException(t)
            // Any other error state is only logged and swallowed, so the caller carries on.
            when (networkResponseException.getState()) {
                NetworkResponseErrorException.NetworkResponseErrorState.INVALID_SESSION -> {
                    sync.viewModel._status.value = SyncStatus.ReloginUser(sync.viewModel.repository.email)
                }
                NetworkResponseErrorException.NetworkResponseErrorState.BAD_REQUEST -> {
                    sync.viewModel.repository.updateChecklistDraft(checklistFromServer)
                }
                else -> {}
            }
        }
    }
}
