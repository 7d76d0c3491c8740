/*
 * Keeps an in-memory map of buildings in front of the DAO and converts between models and
 * entities. The single-building load checks the map first, then reads the DAO, logs the entity as
 * JSON to analytics, and caches the result. The list loads always read the DAO and never touch the
 * map. Writes update the map before the DAO. Once clearCache nulls the map, every map access is
 * skipped until a store call runs init.
 */
package com.norrerex.app.core.domain.building

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.dao.building.BuildingDao
import com.norrerex.app.model.Building
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuildingRepositoryImpl @Inject constructor() : BuildingRepository {

    @Inject
    internal lateinit var buildingDao: BuildingDao

    @Volatile
    private var buildingMap: MutableMap<Long, Building>? = ConcurrentHashMap()

    @Synchronized
    private fun init() {
        // Builds a new map only when it is null, so repeated stores keep cached entries; the lock
        // stops two concurrent stores from each creating one.
        if (buildingMap == null) buildingMap = ConcurrentHashMap()
    }

    override suspend fun load(buildingId: Long): Building? = withContext(Dispatchers.IO) {
        // A cache hit returns at once, with no DAO read or analytics event.
        buildingMap?.get(buildingId)?.let { return@withContext it }

        val entity = buildingDao.loadBuilding(buildingId)
        NorreRexAnalytics.newEvent("building_entity_to_model")
            .with(mutableMapOf("message" to Gson().toJson(entity)))
            .sendLog()
        val building = entity?.toBuilding()

        building?.let { buildingMap?.put(buildingId, it) }
        return@withContext building
    }

    override suspend fun load(): List<Building> = withContext(Dispatchers.Default) {
        withContext(Dispatchers.IO) {
            buildingDao.loadBuildings()
        }
            .map { it.toBuilding() }
    }

    override suspend fun loadByIds(ids: List<Long>): List<Building> = withContext(Dispatchers.Default) {
        buildingDao
            .loadBuildingsByIds(ids)
            .map { it.toBuilding() }
    }

    override suspend fun store(building: Building): Long = withContext(Dispatchers.IO) {
        init()
        buildingMap?.put(building.id, building)
        buildingDao.store(building.toBuildingEntity())
    }

    override suspend fun store(buildings: List<Building>): List<Long> = withContext(Dispatchers.Default) {
        init()
        val buildingsMustStore = buildings.requireNoNulls()
        // contains compares by equals, so a stored building that differs in any field is deleted
        // here and inserted again below.
        val buildingStored = buildingDao.loadBuildings().map { it.toBuilding() }

        // Get what must be deleted
        val mustDelete = buildingStored.filter {
            !buildingsMustStore.contains(it)
        }

        // Delete
        mustDelete.forEach { delete(it) }

        // Then re-store
        // An unchanged building stays stored; inserting it again would abort.
        val items = buildings.mapNotNull { item ->
            buildingMap?.put(item.id, item)
            // With stored {A,B} and incoming {A,C}: B is deleted, A is skipped, C is inserted, and
            // both A and C go into the map.
            item.takeIf { it !in buildingStored }?.toBuildingEntity()
        }
        withContext(Dispatchers.IO) {
            buildingDao.storeAll(items)
        }
    }

    override suspend fun update(building: Building): Int = withContext(Dispatchers.IO) {
        buildingMap?.put(building.id, building)
        buildingDao.update(building.toBuildingEntity())
    }

    override suspend fun delete(building: Building) {
        withContext(Dispatchers.IO) {
            val entity = building.toBuildingEntity()
            buildingMap?.remove(building.id)
            buildingDao.delete(entity)
        }
    }

    override suspend fun clearCache() = withContext(Dispatchers.Default) {
        // Afterwards loads stop caching until a store rebuilds the map.
        buildingMap = null
    }
}
