/*
 * Groups building inspection views, with the list defaulting to empty rather than null.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.entities.building.BuildingInspectionsView

data class InspectionStatusEntity(
    val buildings: List<BuildingInspectionsView> = emptyList()
)
