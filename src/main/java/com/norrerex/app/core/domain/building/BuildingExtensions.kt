/*
 * Converts buildings between the domain model and the entity type in both directions, copying each
 * field under its same name with no change of value.
 */
package com.norrerex.app.core.domain.building

import com.norrerex.app.core.entities.building.BuildingEntity
import com.norrerex.app.model.Building

/**
 * Any field added to both types has to be copied here and in toBuilding, or a round trip through
 * the entity cannot carry it.
 */
fun Building.toBuildingEntity(): BuildingEntity {
    return BuildingEntity(
        id = id,
        archived = archived,
        timezone = timezone,
        latitude = latitude,
        longitude = longitude,
        zip = zip,
        updatedAt = updatedAt,
        state = state,
        owner = owner,
        name = name,
        deleted = deleted,
        createdAt = createdAt,
        country = country,
        city = city,
        categoryId = categoryId,
        address2 = address2,
        address = address,
    )
}

/**
 * Copies every field back from the entity.
 */
fun BuildingEntity.toBuilding(): Building {
    return Building(
        id = id,
        name = name,
        address = address,
        longitude = longitude,
        latitude = latitude,
        timezone = timezone,
        archived = archived,
        zip = zip,
        updatedAt = updatedAt,
        state = state,
        owner = owner,
        deleted = deleted,
        createdAt = createdAt,
        country = country,
        city = city,
        categoryId = categoryId,
        address2 = address2,
    )
}
