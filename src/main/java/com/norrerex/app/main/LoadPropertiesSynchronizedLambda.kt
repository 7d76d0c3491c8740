package com.norrerex.app.main

import com.norrerex.app.main.di.MainStatus
import com.norrerex.app.main.model.HomeInspectionItem
import com.norrerex.app.main.model.InspectionStatusType

/**
 * Publishes [filteredList] as the home inspection list with no selected position
 * (`position = -1`) and sets the refresh flag.
 */
internal fun MainViewModel.loadPropertiesSynchronizedLambda(
    filteredList: List<HomeInspectionItem>,
    status: InspectionStatusType,
) {
    // Position -1 selects no row. The list is published before the refresh flag is set.
    _status.value = MainStatus.HomeInspections(
        data = filteredList,
        update = false,
        startPosition = -1,
        statusType = status
    )
    _isRefresh.value = true
}
