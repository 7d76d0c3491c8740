/*
 * Defines a suspend-only contract for storing, loading, updating and deleting buildings, singly or
 * by list, and for clearing a cache.
 */
package com.norrerex.app.core.domain.building

import com.norrerex.app.model.Building

interface BuildingRepository {
    suspend fun store(building: Building): Long
    suspend fun store(buildings: List<Building>): List<Long>
    suspend fun loadByIds(ids: List<Long>): List<Building>
    suspend fun delete(building: Building)
    suspend fun load(): List<Building>
    suspend fun update(building: Building): Int
    suspend fun clearCache()

    suspend fun load(buildingId: Long): Building?
}
