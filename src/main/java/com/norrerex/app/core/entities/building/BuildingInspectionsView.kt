/*
 * Groups a building's details with its inspection views; the no-argument constructor supplies
 * empty strings, -1 and an empty list.
 */
package com.norrerex.app.core.entities.building

import com.norrerex.app.core.entities.inspection.InspectionView

data class BuildingInspectionsView(
    val name: String,
    val description: String,
    var timestamp: Long,
    val id: Int,
    val inspections: List<InspectionView>
) {
    constructor() : this("", "", -1, -1, ArrayList())
}
