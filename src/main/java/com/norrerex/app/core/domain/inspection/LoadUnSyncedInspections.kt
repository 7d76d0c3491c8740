package com.norrerex.app.core.domain.inspection

import com.norrerex.app.model.Inspection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InspectionRepositoryImpl.loadUnSyncedInspectionsWork(): List<Inspection> {
    val inspections = withContext(Dispatchers.IO) {
        inspectionDao.loadUnSyncedInspections()
    }
    // Each inspection is loaded one after another with force; an empty query gives an empty
    // list.
    return inspections.map { loadComplete(it.entityId, force = true) }
}
