/*
 * Implements the criteria facade by handing each call to an injected preference helper, checklist
 * repository or inspection repository. All three are field-injected lateinit properties, so they
 * must be set before any method runs, or access throws UninitializedPropertyAccessException. Most
 * calls pass straight through. The load methods force nullable results to non-null with !!, photo
 * lists lose their null entries, and updateAnswer switches to the IO dispatcher.
 */
package com.norrerex.app.criteria.repository

import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.InsResult
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.model.Photo
import com.norrerex.app.util.PreferenceHelper

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor takes nothing; every dependency arrives through the injected fields below.
 */
class CriteriaRepositoryImpl @Inject constructor() : CriteriaRepository {

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    @Inject
    internal lateinit var checklistRepository: ChecklistRepository

    @Inject
    internal lateinit var inspectionRepository: InspectionRepository


    //
    // PreferenceHelper
    //

    override fun getClientHost(): String {
        // A null host is returned as an empty string, so callers never receive null.
        return preferenceHelper.clientHost ?: ""
    }

    override fun getAgentId(): Long {
        return preferenceHelper.agentId
    }

    override fun getListViewModeEnabled(): Boolean {
        return preferenceHelper.listViewModeEnabled
    }

    override fun isBarcodeScanningEnabled(): Boolean {
        return preferenceHelper.barcodeScanningEnabled
    }

    override fun setAppNeedSyncing() {
        // Always writes true; nothing in this class resets the flag.
        preferenceHelper.setAppNeedsSync(true)
    }


    //
    // InspectionRepository
    //

    override suspend fun generateMapCriteria(inspection: Inspection): LinkedHashMap<Long, InsCriterion> {
        return inspectionRepository.generateMapCriteria(inspection)
    }

    override suspend fun saveInspection(localId: String, inspection: Inspection) {
        withContext(Dispatchers.Default) {
            TODO("PLEASE IMPLEMENT THIS")
        }
    }

    override suspend fun loadInspectionBundle(entityId: Long): InspectionBundle {
        // The !! throws NullPointerException when the repository returns null for entityId, so
        // callers get either a bundle or an exception.
        return inspectionRepository.loadCompleteInspectionBundle(entityId)!!
    }

    override suspend fun loadChecklist(checklistId: Long): Checklist {
        // The !! throws when no checklist exists for checklistId.
        return checklistRepository.loadComplete(checklistId)!!
    }

    override suspend fun loadAndGenerateChecklistBundle(checklist: Checklist): ChecklistBundle {
        return checklistRepository.loadAndGenerateChecklistBundle(checklist)
    }

    override suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle {
        return checklistRepository.loadChecklistBundle(checklistId)!!
    }

    override suspend fun updateAnswer(answer: InsAnswer): Int {
        // Only this write is moved to Dispatchers.IO; the other update calls run on whatever
        // dispatcher the caller is using.
        return withContext(Dispatchers.IO) {
            inspectionRepository.updateAnswer(answer)
        }
    }

    override suspend fun updateAnyAnswer(anyAnswer: InsAnyAnswer): Int {
        return inspectionRepository.updateAnyAnswer(anyAnswer)
    }

    override suspend fun updateMeasurement(measurement: InsMeasurement): Int {
        return inspectionRepository.updateMeasurement(measurement)
    }

    override suspend fun updateCriterion(criterion: InsCriterion): Int {
        return inspectionRepository.updateCriterion(criterion)
    }

    override suspend fun updateResult(insResult: InsResult): Int {
        return inspectionRepository.updateResult(insResult)
    }

    override suspend fun updateInspection(inspection: Inspection): Int {
        return inspectionRepository.updateInspection(inspection)
    }

    override suspend fun setCriterionPhotos(
        inspectionEntityId: Long,
        insCriterionEntityId: Long,
        photos: List<Photo?>
    ): Int {
        // filterNotNull builds a new list without nulls, so [a, null, b] becomes [a, b] and the
        // repository receives a List<Photo>.
        return inspectionRepository.setCriterionPhotos(inspectionEntityId, insCriterionEntityId, photos.filterNotNull())
    }
}
