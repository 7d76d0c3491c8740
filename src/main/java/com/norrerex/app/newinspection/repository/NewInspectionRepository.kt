/*
 * Defines the data layer of the new-inspection flow. It loads chooser items and exposes them as
 * LiveData, resolves properties and checklists by building and checklist ids, creates or adds
 * inspections and returns Long values, checks shortcuts, picks first entries, and clears state.
 */
package com.norrerex.app.newinspection.repository

import androidx.lifecycle.LiveData
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.view.NewInspectionChooserModel

interface NewInspectionRepository {

    fun getLiveItems(): LiveData<List<NewInspectionChooserModel>>

    /**
     * The defaults, a null buildingId and an empty query, are the same defaults the chooser data
     * source and factory use.
     */
    suspend fun load(type: NewInspectionChooserModel.Type, buildingId: Long? = null, query: String = "")

    suspend fun createInspection(
            propertySelected: NewInspectionChooserModel,
            checklistSelected: NewInspectionChooserModel
    ): Long

    suspend fun addInspection(data: String): Long

    suspend fun loadProperty(buildingId: Long): NewInspectionChooserModel

    suspend fun loadChecklist(buildingId: Long, checklistId: Long): NewInspectionChooserModel

    suspend fun checkShortcutValidity(shortcut: InspectionShortcut): Boolean

    suspend fun getFirstBuilding(): NewInspectionChooserModel

    suspend fun getFirstChecklist(buildingId: Long): NewInspectionChooserModel

    fun clear()

}
