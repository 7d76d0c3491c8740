package com.norrerex.app.synchronization.repository

/**
 * The api result is returned as is; nothing is stored locally.
 */
private suspend fun SynchronizationRepositoryImpl.uploadInspectionsResult(
    inspections: List<InspectionResult>
) = api.uploadInspections(inspections)
