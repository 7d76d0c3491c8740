package com.norrerex.app.inspection

import com.norrerex.app.model.Checklist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Removes the inspection with the current entity id through the repository if the inspection
 * is a draft or the checklist status is DRAFT. A server-side removal of the inspection is
 * launched separately in [GlobalScope] and is not awaited. The local removal result is logged
 * with Timber; any error is printed and otherwise ignored.
 */
internal suspend fun InspectionViewModel.removeInspectionIfDraftWork() {
    val maybeDraftInspection = inspection?.isDraft
    val maybeCheckListStatus = checklist?.status
    // A missing inspection or checklist counts as not draft, so nothing is removed.
    if (maybeDraftInspection == true || maybeCheckListStatus == Checklist.ChecklistStatus.DRAFT) {
        try {
            // The GlobalScope job is not cancelled with the caller, so the server removal can
            // outlive it.
            GlobalScope.launch(Dispatchers.IO + SupervisorJob()) {
                try {
                    // The id is re-read here. If it is null, the !! throws and the catch below
                    // only prints it.
                    val id = inspection?.id
                    repository.removeInspectionServer(id!!)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // The local removal never waits for the server result and runs even if that removal
            // fails.
            val isRemoved = repository.removeInspectionByIdCo(entityId!!)
            Timber.d("InspectionDraft: is removed: $isRemoved")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
