/*
 * Repository behind the inspection categories screen that joins the local building, checklist,
 * inspection and user-group repositories with the remote API. Loading a bundle tries the local
 * store first. A NullPointerException from a `!!` on a missing local result makes it download the
 * data through requestInspection or requestChecklist, store it, then reload or build the bundle
 * from the stored copy. Server calls are wrapped in retryIO(2), and the other methods pass
 * straight through to the repositories or the checklist service.
 */
package com.norrerex.app.inspection.repository

import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.retryIO
import javax.inject.Inject

class InspectionCategoriesRepositoryImpl @Inject constructor() : InspectionCategoriesRepository {

    companion object {
        const val INSPECTION_HISTORY_NOT_FOUND = "com.norrerex.app.inspection.history.not.found"
    }

    /**
     * All collaborators are lateinit and field-injected, so calling any method before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var buildingRepository: BuildingRepository

    @Inject
    internal lateinit var checklistRepository: ChecklistRepository

    @Inject
    internal lateinit var inspectionRepository: InspectionRepository

    @Inject
    internal lateinit var userGroupRepository: UserGroupRepository

    @Inject
    internal lateinit var inspectionChecklistService: InspectionChecklistService

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper


    /**
     * A fresh API is obtained from the NetworkModule singleton on every call, using the current
     * preferenceHelper; this class keeps no cached instance.
     */
    private fun getApi(): API = NetworkModule.getInstance().provideAPI(preferenceHelper)
    override fun incrementInspectionDoneCount() {
        // The stored preference is read, increased by one and written back through the property's
        // getter and setter.
        preferenceHelper.userInspectionsDoneCount += 1
    }

    // Fetches the inspection from the server, stores it locally and returns it with the stored id
    internal suspend fun requestInspection(inspectionId: Long): Inspection {
        return retryIO(2) {
            NetworkModule.getInstance().provideAPI(preferenceHelper).getInspectionById(inspectionId)
        }.let {
            // The id returned by store replaces the id in the result, so a server object with id 5
            // that is stored as row 12 comes back with id 12.
            it.copy(id = inspectionRepository.store(it))
        }

    }

    // Fetches the checklist from the server and stores it locally
    internal suspend fun requestChecklist(checklistId: Long): Checklist {
        return retryIO(2) {
            // A null response field throws NullPointerException inside the retryIO block.
            getApi().getChecklist(checklistId).response!!
        }.also {
            checklistRepository.store(it)
        }
    }


    override suspend fun loadInspectionBundle(entityId: Long, inspectionId: Long?): InspectionBundle {
        try {
            // The `!!` turns a missing local bundle into a NullPointerException, which the catch
            // reads as "not stored yet".
            return inspectionRepository.loadCompleteInspectionBundle(entityId)!!
        } catch (e: Throwable) {
            // Not available locally: download it and load the bundle of the stored copy
            if (e is NullPointerException && inspectionId != null) return requestInspection(inspectionId).let {
                // If the bundle is still missing after the download, this `!!` throws outside the
                // try block and reaches the caller.
                inspectionRepository.loadCompleteInspectionBundle(it.entityId)!!
            } else {
                throw e
            }
        }
    }

    override suspend fun loadHistoryInspectionBundle(inspectionId: Long): InspectionBundle?
        = inspectionChecklistService.getBuildingHistory(inspectionId)

    override suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle {
        try {
            return checklistRepository.loadChecklistBundle(checklistId)!!
        } catch (e: Throwable) {
            // Not available locally: download it and generate the bundle from it
            if (e is NullPointerException) return requestChecklist(checklistId).let {
                // The bundle is built from the downloaded checklist object, not read back from the
                // store.
                checklistRepository.loadAndGenerateChecklistBundle(it)
            } else {
                throw e
            }
        }
    }

    override suspend fun loadChecklist(checklistId: Long): Checklist? {
        return checklistRepository.loadComplete(checklistId)
    }

    override suspend fun generateChecklistBundle(checklist: Checklist): ChecklistBundle
            = checklistRepository.loadAndGenerateChecklistBundle(checklist)

    override suspend fun loadProperty(buildingId: Long): Building? {
        return buildingRepository.load(buildingId)
    }

    override fun generateMapChkCriteriaColor(checklist: Checklist, inspection: Inspection): Map<Long, Int> {
        // A null result from the service becomes an empty map, so callers never receive null.
        return inspectionChecklistService.generateMapChkCriteriaColor(checklist, inspection) ?: mutableMapOf()
    }

    override suspend fun removeInspectionByIdCo(entityId: Long): Boolean
            = inspectionRepository.deleteInspection(entityId) == 1

    override suspend fun removeInspectionServer(inspectionId: Long) {
        retryIO(2) {
            getApi().deleteInspection(inspectionId)
        }
    }

    override suspend fun markInspectionAsDone(entityId: Long): Int
            = preferenceHelper.apply { appNeedsSync = true }.let { inspectionRepository.markInspectionDone(entityId) }

    override suspend fun getDownloadReportLink(inspectionId: Long): String = retryIO(2) {
        // A null response throws NullPointerException instead of returning a null link.
        getApi().getReportLink(inspectionId).response!!
    }

    override suspend fun updateInsCriterion(insCriterion: InsCriterion) {
        inspectionRepository.updateCriterion(insCriterion)
    }

    override suspend fun checkShortcutValidity(shortcut: InspectionShortcut): Boolean
        = userGroupRepository.checkShortcutValidity(shortcut)

    override fun setCurrentProcessingInspectionId(inspectionEntityId: Long) {
        inspectionRepository.setCurrentProcessingInspectionId(inspectionEntityId)
    }

    override fun unsetCurrentProcessingInspectionId() {
        inspectionRepository.unsetCurrentProcessingInspectionId()
    }
}
