package com.norrerex.app.inspection.repository

import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.model.InspectionShortcut

/**
 * Suspend members must be called from a coroutine. The plain functions run on whatever thread
 * calls them.
 */
interface InspectionCategoriesRepository {

    /**
     * Loads and returns stored checklist
     */
    suspend fun loadChecklist(checklistId: Long): Checklist?
    /**
     * Loads and returns stored checklist bundle
     */
    suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle?
    /**
     * Loads and returns stored inspection bundle
     */
    suspend fun loadInspectionBundle(entityId: Long, inspectionId: Long?): InspectionBundle?
    /**
     * Loads and returns stored history inspection bundle
     */
    suspend fun loadHistoryInspectionBundle(inspectionId: Long): InspectionBundle?
    /**
     * Generates ChecklistBundle from Checklist entity
     */
    suspend fun generateChecklistBundle(checklist: Checklist): ChecklistBundle
    /**
     * Loads and returns stored Building
     */
    suspend fun loadProperty(buildingId: Long): Building?
    /**
     * Updates stored InsCriterion based on the supplied param
     */
    suspend fun updateInsCriterion(insCriterion: InsCriterion)
    /**
     * Marks stored inspection as Done
     */
    suspend fun markInspectionAsDone(entityId: Long): Int
    /**
     * Generates mapping of checklist's criteria id as key and its status color as value
     */
    fun generateMapChkCriteriaColor(checklist: Checklist, inspection: Inspection): Map<Long, Int>

    /**
     * Takes the inspection's entity id, the same kind of id that markInspectionAsDone and
     * removeInspectionByIdCo take.
     */
    fun setCurrentProcessingInspectionId(inspectionEntityId: Long)
    fun unsetCurrentProcessingInspectionId()
    fun incrementInspectionDoneCount()

    suspend fun checkShortcutValidity(shortcut: InspectionShortcut): Boolean
    suspend fun removeInspectionByIdCo(entityId: Long): Boolean

    /**
     * These two take an inspectionId rather than an entityId, unlike the local removal above.
     */
    suspend fun getDownloadReportLink(inspectionId: Long): String
    suspend fun removeInspectionServer(inspectionId: Long)
}
