/*
 * Writes the upload result's IDs onto the given inspections through the view model's repository,
 * printing and swallowing any failure instead of passing it on.
 */
package com.norrerex.app.synchronization

import com.norrerex.app.model.Inspection
import kotlinx.coroutines.delay

internal suspend fun uploadInspectionIds(viewModel: SyncViewModel, inspections: List<Inspection>, result: SyncViewModel.SyncUploadResult) {
    try {
        // Wait before updating when an upload has already been made
        if (viewModel.uploadCallCount > 0) {
            // Suspends the coroutine for 1.5 seconds without blocking its thread.
            delay(1500)
        }
        viewModel.repository.updateInspectionIds(inspections, result.resultIds)
    } catch (t: Throwable) {
        // Catching Throwable also absorbs coroutine cancellation raised during the delay, so the
        // caller never sees it.
        t.printStackTrace()
    }
}
