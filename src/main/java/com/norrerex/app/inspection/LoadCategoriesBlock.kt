/*
 * Turns the view model's items into numbered category rows and swaps them into the shared
 * listItems under a lock. It resets every open flag, posts the new list on the main dispatcher and
 * logs an analytics event. Finally it marks one row open and loads its criteria.
 */
package com.norrerex.app.inspection

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.model.ChecklistType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This will load all the Categories according to the Checklist and create the necessary models
 * We've to consider if [InspectionViewModel.checklist] is [ChecklistType.RANDOMIZED]
 *
 * After that, load the criteria of the category to be opened
 */
internal suspend fun InspectionViewModel.loadCategoriesBlock() {
    if (items.isNullOrEmpty()) return
    val positionToBeOpened = getPositionToBeOpened()

    val cateories = mutableListOf<InspectionCategoriesModel>()
    synchronized(items!!) {
        items!!
            .withIndex()
            .forEach { iv ->
                val index = iv.index
                val item = iv.value
                // Randomized checklists number rows by list position, while other types use the
                // item's own index; either way, the label is one higher, so position 0 shows "1".
                val wIndex = if (checklist!!.type == ChecklistType.RANDOMIZED) index else item.index
                cateories.add(
                    InspectionCategoriesModel(
                        item.id,
                        InspectionCategoriesModel.InspectionCategoriesType.CATEGORY,
                        (wIndex + 1).toString(),
                        item.name!!,
                        -1,
                        index == positionToBeOpened
                    )
                )
            }
    }

    synchronized(listItems) {
        // Clearing here drops open flags for rows that were replaced, so only the row marked below
        // counts as open.
        openedCategories.clear()
        listItems.clear()
        listItems.addAll(cateories)
    }

    viewModelScope.launch(Dispatchers.Main) {
        _status.value = InspectionCategoriesStatus.Items(listItems, positionToBeOpened, false)
    }

    NorreRexAnalytics.newEvent("inspection_load_categories")
        .with(mutableMapOf("categories" to cateories))
        .log()

    if (cateories.isNotEmpty()) {
        // positionToBeOpened is used directly as an index, so it must fall within the rows built
        // above.
        val moduleToOpen = cateories[positionToBeOpened]
        openedCategories[moduleToOpen.id] = true
        loadCriteriaByCategoryInternal(moduleToOpen.id, moduleToOpen.index.toInt(), positionToBeOpened)

    }
}
