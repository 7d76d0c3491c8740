package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

/**
 * A property (building) of the client. Stored locally in the buildings table through
 * BuildingEntity.
 */
data class Building(
    var id: Long = 0,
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
) : Model {
    /**
     * Name and address in one string, for searching.
     */
    val nameAddress: String
        get() = "${name ?: ""} ${address ?: ""}"
}
