/*
 * Uploads a list of inspections through the repository's uploadInspectionsResult, wrapped in
 * retryIO with times = 2, and converts the response into a SyncViewModel.SyncUploadResult.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Inspection
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.util.retryIO
import timber.log.Timber

suspend fun uploadInspectionsRequest(repository: SynchronizationRepositoryImpl, inspections: List<Inspection>) : SyncViewModel.SyncUploadResult {
    Timber.d("sync: requesting upload inspections...")
    val safeResponse = retryIO(
        times = 2
    ) { repository.uploadInspectionsResult(inspections) }
    // Any resultType other than the exact string SUCCESS counts as failure, so the done log is
    // skipped and the result carries -999, the error message and an empty list; on success it
    // carries 0, null and the response list.
    if (safeResponse.resultType != "SUCCESS") {
        return SyncViewModel.SyncUploadResult(-999, safeResponse.errorMessage, emptyList())
    }
    Timber.d("sync: requesting upload inspections... done")
    val responseList = safeResponse.response
    return SyncViewModel.SyncUploadResult(0, null, responseList)
}
