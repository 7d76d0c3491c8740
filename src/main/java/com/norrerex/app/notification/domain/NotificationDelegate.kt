/*
 * Downloads and stores checklists, and builds impromptu inspections from a locally stored building
 * and complete checklist. All repositories and services are field-injected, so they must be set
 * before any method runs; the API client is built lazily from preferenceHelper on first use.
 */
package com.norrerex.app.notification.domain

import com.norrerex.app.core.data.InspectionCacheService
import com.norrerex.app.core.domain.SchedulerProvider
import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Inspection
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.util.PreferenceHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationDelegate @Inject constructor() {

    @Inject
    internal lateinit var buildingRepository: BuildingRepository
    @Inject
    internal lateinit var checklistRepository: ChecklistRepository
    @Inject
    lateinit var inspectionCacheService: InspectionCacheService
    @Inject
    internal lateinit var inspectionChecklistService: InspectionChecklistService
    @Inject
    internal lateinit var inspectionRepository: InspectionRepository
    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper
    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /* API */
    private val api: API by lazy { NetworkModule.instance.provideAPI(preferenceHelper) }

    /**
     * Runs on the IO dispatcher. It stores the checklist before returning it, so a later
     * loadComplete for the same id can find it.
     */
    suspend fun downloadChecklist(checklistId: Long): Checklist {
        return withContext(Dispatchers.IO) {
            val response = api.getChecklist(checklistId)
            val checklist: Checklist = response.response
            checklistRepository.store(checklist)
            checklist
        }
    }

    /**
     * Returns whatever inspectionRepository.store yields, or -1 when no building is stored for
     * inspection.buildingId.
     */
    suspend fun saveInspection(inspection: Inspection): Long {
        return withContext(Dispatchers.Default) {
            val building = buildingRepository.load(inspection.buildingId)
            // Without its checklist the presenter downloads it first and tries again.
            val checklist = checklistRepository.loadComplete(inspection.checklistId)
                ?: throw Throwable(InspectionChecklistService.NO_IMPROMPTU_INSPECTION_CREATED_V2)
            // The checklist lookup comes first, so a missing checklist throws even when the
            // building is also missing.
            if (building == null) {
                return@withContext -1L
            }
            // Passes the incoming inspection's id, together with the loaded building and
            // checklist.
            val fullInspection = inspectionChecklistService.createImpromptuInspection(building, checklist, inspection.id)
            inspectionRepository.store(fullInspection)
        }
    }

    /**
     * Runs on the caller's context, not a dispatcher of its own. It returns null when no complete
     * checklist is stored.
     */
    suspend fun provideChecklist(checklistId: Long): Checklist? {
        return checklistRepository.loadComplete(checklistId)
    }
}
