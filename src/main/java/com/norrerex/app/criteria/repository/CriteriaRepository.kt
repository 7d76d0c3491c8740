/*
 * Declares a single facade that the criteria code uses to reach stored preferences, inspection
 * data and checklist data. Settings are read and written synchronously. The data operations are
 * suspend functions, so they must be called from a coroutine. Each update method returns the Int
 * that the inspection store produces.
 */
package com.norrerex.app.criteria.repository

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

interface CriteriaRepository {

    //
    // PreferenceHelper
    //
    fun getClientHost(): String
    fun getAgentId(): Long
    fun getListViewModeEnabled(): Boolean
    fun isBarcodeScanningEnabled(): Boolean
    /**
     * Only raises the sync flag; the interface offers no call that clears it.
     */
    fun setAppNeedSyncing()


    //
    // InspectionRepository
    //
    suspend fun generateMapCriteria(inspection: Inspection): LinkedHashMap<Long, InsCriterion>
    suspend fun loadInspectionBundle(entityId: Long): InspectionBundle
    suspend fun updateAnswer(answer: InsAnswer): Int
    suspend fun updateAnyAnswer(anyAnswer: InsAnyAnswer): Int
    suspend fun updateMeasurement(measurement: InsMeasurement): Int
    suspend fun updateCriterion(criterion: InsCriterion): Int
    suspend fun updateResult(insResult: InsResult): Int
    suspend fun updateInspection(inspection: Inspection): Int
    /**
     * The list may contain null entries; the implementation drops them before storing.
     */
    suspend fun setCriterionPhotos(inspectionEntityId: Long, insCriterionEntityId: Long, photos: List<Photo?>): Int
    suspend fun saveInspection(localId: String, inspection: Inspection)


    //
    // ChecklistRepository
    //
    suspend fun loadChecklist(checklistId: Long): Checklist
    suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle
    suspend fun loadAndGenerateChecklistBundle(checklist: Checklist): ChecklistBundle
}
