package com.norrerex.app.main

import androidx.lifecycle.viewModelScope
import com.norrerex.app.main.di.MainStatus
import com.norrerex.app.main.model.HomeInspectionInspectionItem
import com.norrerex.app.main.model.HomeInspectionItem
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.model.InspectionShortcut
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Expands or collapses the inspections nested under a property row.
 *
 * On expand: queries the repository for inspections matching [propertyId] + [status], enriches
 * each with the checklist name and shortcut-validity check, removes any other expanded
 * inspections, and inserts [HomeInspectionInspectionItem] entries right after the parent
 * property row in the current list.
 * On collapse: removes all [HomeInspectionInspectionItem] entries for this property from the list.
 *
 * @param propertyId entity ID of the property whose inspections are toggled.
 * @param status current [InspectionStatusType] filter.
 * @param propertyPosition index of the property row in the visible list.
 * @param propertyName property display name, copied into each child item.
 * @param propertyAddress property address, copied into each child item.
 */
internal suspend fun MainViewModel.doLoadInspectionsByProperty(
    propertyId: Long,
    status: InspectionStatusType,
    propertyPosition: Int,
    propertyName: String,
    propertyAddress: String,
) {
    val inspectionData = ArrayList<HomeInspectionItem>()

    // Snapshot of the list before any repository calls
    val currentList = inspectionProperties[status]

    // Open state is keyed by property and status filter, so the same property expands
    // independently under each status.
    if (openedProperties[Pair(propertyId, status)] == true) {
        openedProperties[Pair(propertyId, status)] = false

        // Remove the child inspections previously inserted for this property
        val list = currentList!!.filterNot { item ->
            item == null || (item is HomeInspectionInspectionItem && item.parentEntityId == propertyId)
        }

        // Unmark the parent row as the currently-expanded entity
        list[propertyPosition].selectedOrIsInspectionNew = false
        inspectionProperties[status] = list.toMutableList()

        // Publishing runs on the main dispatcher whichever dispatcher called this suspend
        // function.
        viewModelScope.launch(Dispatchers.Main) {
            _status.value =
                MainStatus.HomeInspections(list, true, propertyPosition, status)
        }

        return
    }

    // Rows sharing an entityId are dropped so each inspection appears once under the property.
    val inspections = repository.loadInspections(propertyId, status).distinctBy { it.entityId }

    for (inspection in inspections) {
        val checklist = repository.getChecklist(inspection.checklistId)
        // An inspection is skipped when its checklist is missing or the shortcut for this
        // checklist and property is not valid.
        val shortcut = InspectionShortcut(null, inspection.checklistId, propertyId, 0, null)
        val checkShortcutDeleted = !repository.isShortcutValid(shortcut)
        if (checklist != null && !checkShortcutDeleted) {
            inspectionData.add(
                HomeInspectionInspectionItem(
                    entityId = inspection.entityId,
                    parentEntityId = propertyId,
                    title = checklist.name.orEmpty(),
                    description = "",
                    subDescription = "",
                    synced = inspection.synced,
                    selectedOrIsInspectionNew = inspection.inProgress == null,
                    inspectionId = inspection.id,
                    propertyName = propertyName,
                    propertyAddress = propertyAddress,
                    isDone = inspection.done != null,
                )
            )
        }
    }

    // The snapshot was taken before the repository calls. With no list for this status, nothing is
    // published and the property stays closed.
    val propertiesList = (currentList ?: return).filterNot {
        it == null || it is HomeInspectionInspectionItem
    }
    // Only one property stays expanded per status, so every other row is unmarked and closed.
    // Their child rows were already filtered out above.
    propertiesList.forEach {
        it.selectedOrIsInspectionNew = false
        openedProperties[Pair(it.entityId, status)] = false
    }
    val inspectionList = propertiesList.toMutableList()

    // Recomputed rather than using propertyPosition, because dropping another property's children
    // shifts rows. Three open children above this row move it up three places.
    val index = inspectionList.indexOfFirst {
        it.entityId == propertyId
    }
    if (index >= 0) {
        inspectionList[index].selectedOrIsInspectionNew = true
        inspectionList.addAll(index + 1, inspectionData)
        inspectionProperties[status] = inspectionList
        viewModelScope.launch(Dispatchers.Main) {
            _status.value =
                MainStatus.HomeInspections(inspectionList, true, index, status)
        }
        openedProperties[Pair(propertyId, status)] = true
    }
}
