package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.criteria.di.CriteriaStatus
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Load the checklist and its bundle, using [chklist] when given. If the criteria count
 * differs from the inspection result, reload the checklist and regenerate the bundle,
 * then emit the checklist name and set up the criteria and conditional-message maps.
 */
internal suspend fun CriteriaViewModel.loadChecklistData(chklist: Checklist?, checklistId: Long) {
    withContext(Dispatchers.IO) {
        // A passed checklist takes precedence; otherwise an already loaded bundle is kept and only
        // a missing one is fetched by checklistId.
        checklistBundle = when {
            // If a local checklist is passed, generate the ChecklistBundle for it
            chklist != null -> repository.loadAndGenerateChecklistBundle(chklist)

            // If no bundle is loaded yet, load it
            checklistBundle == null -> repository.loadChecklistBundle(checklistId)

            else -> checklistBundle!!
        }
        checklist = inspectionUtils.orderedChecklist(checklistBundle!!.checklist)

        // Compare the checklist with result
        val totalCriteria = checklist.categories.flatMap { it.criteria }.size
        // Throws if selectedInspection is null.
        val totalInsCriteria = selectedInspection!!.insResult.flatMap { it.insCriteria }.size
        // When the counts differ, the checklist is reloaded by checklistId, which discards a
        // passed chklist and the bundle chosen above.
        if (totalCriteria != totalInsCriteria) {
            // Checklist doesn't match the result, reload it
            checklist = repository.loadChecklist(checklistId)
            checklistBundle = repository.loadAndGenerateChecklistBundle(checklist)
            checklist = inspectionUtils.orderedChecklist(checklistBundle!!.checklist)
        }

        // Set checklist name
        viewModelScope.launch {
            // Launched without waiting, so the name may be emitted after the maps below are set.
            try {
                _checklistName.value = CriteriaStatus.SetChecklistName(checklist.name ?: "")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        Timber.d("checklistName: ${checklist.name}")

        // The conditional-message maps are read only after the possible reload, so they match the
        // final bundle.
        mappedConditionalMessages = checklistBundle!!.mappedConditionalMessages
        mappedConditionalMessageOptions = checklistBundle!!.mappedConditionalMessageOptions
        mappedConditionalMessageMeasurements = checklistBundle!!.mappedConditionalMessageMeasurements
        mappedConditionalMessageAnyAnswers = checklistBundle!!.mappedConditionalMessageAnyAnswers

        // Map the checklist's criteria, categories, criteria index and options/measurements
        mapChkCriteria.putAll(getMapChkCriteria(checklist))
        mappedCategoryName = createMapCategoryName(checklist)
        // Requires chkCriteriaIds to be set.
        criteriaList = getChkCriteriaAndSelectedCategories(
            mapChkCriteria,
            chkCriteriaIds!!
        )
        chkOptionMap = checklistBundle!!.mapOptions
        chkMeasurementMap = checklistBundle!!.mapMeasurements
        chkAnyAnswerMap = checklistBundle!!.mapAnyAnswer

        // Only randomized checklists get a criterion index.
        if (checklist.type == ChecklistType.RANDOMIZED) {
            mapCriteriaIndex.putAll(generateCriterionIndex(chkCriteriaIds!!))
        }
        mappedCategoryName = createMapCategoryName(shownCategoryMap)

        setMappedShownConditionalMessage()
    }
}
