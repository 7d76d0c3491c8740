/*
 * Toggles one category row. An open row loses its child rows, is marked closed, and the list is
 * posted again. A closed row is marked open, and its criteria are loaded.
 */
package com.norrerex.app.inspection

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun InspectionViewModel.loadCriteriaByCategoryBlock(
    categoryId: Long,
    position: Int,
    categoryIndex: Int
) {
    if (openedCategories[categoryId] == true) {
        // Keeps every row whose parentId differs from categoryId, and assigns the result as a new
        // list rather than changing the old one in place.
        listItems =
            listItems
                .filter { !(it != null && it.parentId == categoryId) }
                .toMutableList()
        listItems.withIndex().find { iv -> iv.value.id == categoryId }?.let { iv ->
            val index = iv.index
            listItems[index] = iv.value.copy(isOpenedOrSelected = false)
            openedCategories[categoryId] = false
        }

        // Already open. We have to close it.
        viewModelScope.launch(Dispatchers.Main) {
            _status.value =
                InspectionCategoriesStatus.Items(listItems, position, true)
        }
        return
    }
    // If no row has this id, neither the row nor openedCategories changes, but criteria loading
    // still runs.
    listItems.withIndex().find { iv -> iv.value.id == categoryId }?.let { iv ->
        val index = iv.index
        listItems[index] = iv.value.copy(isOpenedOrSelected = true)
        openedCategories[categoryId] = true
    }
    loadCriteriaByCategoryInternal(categoryId, categoryIndex, position)
}
