/*
 * Fetches inspections for the newsfeed review dialog from the network API, with one lookup that
 * tries local storage first. A fetched inspection takes one of two paths: a done one goes to the
 * checklist service as building history, and any other is stored along with its checklist.
 * getInspectionByIdCo falls back to getInspectionById, so each path ends in an Inspection or a
 * thrown error. All injected fields must be set before any call, because the lazy API and both
 * branches read them.
 */
package com.norrerex.app.newsfeed.repository

import com.norrerex.app.core.domain.SchedulerProvider
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.model.Inspection
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.util.PreferenceHelper

import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class NewsFeedDialogReviewRepositoryImpl @Inject constructor() :
    NewsFeedDialogReviewRepository {

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    @Inject
    lateinit var inspectionChecklistService: InspectionChecklistService

    @Inject
    internal lateinit var checklistRepository: ChecklistRepository

    @Inject
    internal lateinit var inspectionRepository: InspectionRepository

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Built on first use, so preferenceHelper must already be injected by then; later calls reuse
     * the same instance.
     */
    private val api: API by lazy {
        NetworkModule.getInstance().provideAPI(preferenceHelper)
    }

    override suspend fun getInspectionById(id: Long): Inspection {
        val inspection = api.getInspectionById(id)
        if(inspection.isDone()){
            inspectionChecklistService.addBuildingHistory(
                inspection.buildingId,
                inspection
            )
        } else {
            // The id returned by the store is written onto the inspection, so the returned object
            // carries it.
            val entityId = inspectionRepository.store(inspection);
            inspection.entityId = entityId
            inspection.checklist?.let {
                checklistRepository.store(
                    it,true
                )
            }
        }
        return inspection
    }


    override suspend fun getInspectionQuestionsByStatus(
        inspectionId: Long,
        colorStatus: Int
    ): Inspection {
        return api.getInspectionQuestionsByStatus(inspectionId,colorStatus)
    }

    override suspend fun getInspectionByIdCo(id: Long): Inspection {
        // Try to load inspection from the inspection repository.
        // If that fails, fetch the inspection from the API.
        val inspection = try {
            inspectionRepository.loadInspectionById(id, true)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            null
        }
        return inspection ?: getInspectionById(id)
    }
}
