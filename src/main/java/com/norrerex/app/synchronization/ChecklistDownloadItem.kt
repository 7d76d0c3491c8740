/*
 * Downloads one checklist through the view model's repository, then warms the image cache with
 * that checklist's photos, and maps any failure to a sync-state change. The repository is read
 * through the view model on every access, so the item keeps no reference of its own. An invalid
 * session posts a relogin status for the repository's email and cancels the shared sync job. A bad
 * request writes the checklist held since construction back as a draft.
 */
package com.norrerex.app.synchronization

import com.norrerex.app.core.network.NetworkResponseErrorException
import com.norrerex.app.model.Checklist
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope

class ChecklistDownloadItem(
    private val checklist: Checklist,
    private val viewModel: SyncViewModel
) {
    private val repository: SynchronizationRepository
        get() = viewModel.repository

    suspend fun startChecklistDownloadAndFormDraft() {
        try {
            val downloadedChecklist = repository.requestChecklist(checklist.id)
            // The new scope is the receiver that prefetchImages hands to Fresco as the caller
            // context of each request.
            coroutineScope { prefetchImages(checklist = downloadedChecklist) }
        } catch (exception: Throwable) {
            // Rethrowing keeps coroutine cancellation, including the sync-job cancel below, from
            // being mapped as a network error.
            if (exception is CancellationException) throw exception
            // Failures from both the download and the prefetch land here. Only invalid session and
            // bad request get handling; every other state is dropped, since the caller launches
            // this download without a handler.
            exception.printStackTrace()
            val mappedException = NetworkResponseErrorException(exception)
            when (mappedException.getState()) {
                NetworkResponseErrorException.NetworkResponseErrorState.INVALID_SESSION -> {
                    viewModel._status.value = SyncStatus.ReloginUser(repository.email)
                    // The relogin status is posted before the cancel, so it is set even though the
                    // whole sync job, not just this download, stops.
                    viewModel.syncJob?.cancel("Invalid session")
                }
                NetworkResponseErrorException.NetworkResponseErrorState.BAD_REQUEST -> {
                    // The constructor's checklist is used here because no downloaded copy exists
                    // when the request failed.
                    repository.updateChecklistDraft(checklist)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }
}
