/*
 * Builds the home-screen property list for one inspection status by fetching its inspections and
 * grouping them per building in first-seen order. It emits one item per building whose shortcut is
 * valid, using the first inspection's sync state and update date. The new items replace the cached
 * list for that status and clear the opened properties. A main-thread coroutine then passes the
 * list to loadPropertiesSynchronizedLambda.
 */
package com.norrerex.app.main

import androidx.lifecycle.viewModelScope
import com.norrerex.app.core.entities.inspection.InspectionEntity
import com.norrerex.app.main.model.HomeInspectionPropertyItem
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.util.dateFormatExtended
import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun MainViewModel.doLoadProperties(status: InspectionStatusType) {
    val newInspectionProperties = mutableListOf<HomeInspectionPropertyItem>()
    val inspections = repository.provideInspections(status)
    // Group inspections by building, keeping their original order
    val groupedProperties = LinkedHashMap<Long, MutableList<InspectionEntity>>()
    inspections.forEach { inspection ->
        groupedProperties.getOrPut(inspection.buildingId) { mutableListOf() }.add(inspection)
    }
    groupedProperties.forEach { (key, value) ->
        val building = repository.getBuilding(key)
        // The title falls back to the address, then to an empty string when the building is
        // missing or has neither.
        val propertyName = building?.name ?: building?.address ?: ""
        val address = building?.address ?: ""

        // Every group holds at least one inspection, because getOrPut is always followed by add.
        if (value.isNotEmpty()) {
            // The first inspection of the building represents the property
            val inspection = value.first()

            // Buildings whose shortcut, built from the checklist and building ids, fails
            // isShortcutValid are left out of the list.
            val shortcut = InspectionShortcut(null, inspection.checklistId, key, 0, null)
            val isShortcutValid = repository.isShortcutValid(shortcut)
            if (isShortcutValid) {
                val updatedAt = inspection.updatedAt?.let { it.dateFormatExtended() } ?: ""
                newInspectionProperties.add(
                    HomeInspectionPropertyItem(
                        entityId = key,
                        title = propertyName,
                        description = address,
                        subDescription = updatedAt,
                        synced = inspection.synced,
                        selectedOrIsInspectionNew = false
                    )
                )
            }
        }
    }

    // The wrapper is backed by the cached list itself, so clearing it also empties the list stored
    // for this status.
    val synchronizedList = Collections.synchronizedList(inspectionProperties[status] ?: mutableListOf())
    synchronized(synchronizedList) {
        openedProperties.clear()
        synchronizedList.clear()
        synchronizedList.addAll(newInspectionProperties)
        // The map then gets a separate copy, while the lambda below receives the refilled wrapper.
        inspectionProperties[status] = synchronizedList.filterNotNull().toMutableList()

        // The launched coroutine may run after the lock is released.
        viewModelScope.launch(Dispatchers.Main) {
            loadPropertiesSynchronizedLambda(synchronizedList, status)
        }
    }
}
