/*
 * Backs the splash repository with injected core services. The login and onboarding flags are read
 * straight from PreferenceHelper, initialize prepares the checklist repository before the
 * inspection repository, and addInspection turns inspection JSON into a stored impromptu
 * inspection. Dagger fills every field after the @Inject constructor runs, so no member may be
 * used before injection completes.
 */
package com.norrerex.app.splash.repository

import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.login.data.LoginCacheService
import com.norrerex.app.model.Inspection
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.util.PreferenceHelper
import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashRepositoryImpl @Inject constructor() : SplashRepository {

    @Inject
    lateinit var inspectionRepository: InspectionRepository

    @Inject
    lateinit var checklistRepository: ChecklistRepository

    @Inject
    lateinit var buildingRepository: BuildingRepository

    @Inject
    lateinit var loginCacheService: LoginCacheService

    @Inject
    lateinit var inspectionChecklistCacheService: InspectionChecklistService

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    override fun isUserLoggedIn() = preferenceHelper.isLoggedIn()

    override fun isOnBoardingFlag() = preferenceHelper.isOnBoardingFlag()

    override suspend fun initialize() {
        checklistRepository.initialize()
        inspectionRepository.initialize()
    }

    /**
     * Runs on the Default dispatcher so parsing and loading stay off the main thread; the result
     * is whatever store returns, which the view model uses as the entity id.
     */
    override suspend fun addInspection(data: String): Long = withContext(Dispatchers.Default) {
        val gson = Gson()
        // Gson throws on malformed JSON, and the exception propagates to the view model's catch
        // block.
        val inspection = gson.fromJson(data, Inspection::class.java)
        val building = buildingRepository.load(inspection.buildingId)
        val checklist = checklistRepository.loadComplete(inspection.checklistId)
        // A missing building or checklist returns -1 before anything is stored.
        if (building == null || checklist == null) return@withContext -1L
        // The id parsed from the JSON is passed along with the loaded building and checklist.
        val impromptuInspection = inspectionChecklistCacheService.createImpromptuInspection(
            building,
            checklist,
            inspection.id
        )
        inspectionRepository.store(impromptuInspection)
    }


}
