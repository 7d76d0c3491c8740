/*
 * Sends all given inspections in one api.uploadInspections call and returns its result unchanged.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Inspection

internal suspend fun SynchronizationRepositoryImpl.uploadInspectionsResult(
    inspections: List<Inspection>
) = api.uploadInspections(inspections)
