package com.norrerex.app.core.entities.building

import com.norrerex.app.core.presentation.Model

/**
 * Row of the buildings table; the columns follow the constructor order.
 */
data class BuildingEntity(
    var id: Long,
    var name: String? = null,
    var country: String? = null,
    var zip: String? = null,
    var state: String? = null,
    var city: String? = null,
    var longitude: Double? = null,
    var latitude: Double? = null,
    var address: String? = null,
    var address2: String? = null,
    var owner: String? = null,
    var deleted: String? = null,
    var categoryId: Int? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var timezone: String? = null,
    var archived: Boolean? = null
) : Model
