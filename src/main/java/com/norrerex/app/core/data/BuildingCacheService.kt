/*
 * Caches buildings in an in-memory map, backed by one stored object per building under the key
 * building_<id> plus a list of ids kept in preferences. initialize must run first to fill the map
 * from those stores, falling back to a legacy JSON list when no ids are saved. load tries the map
 * and then the stored object. Every write keeps the map, the object store and the id list in step.
 */
package com.norrerex.app.core.data

import android.content.res.Resources
import com.norrerex.app.model.Building
import com.norrerex.app.util.ObjectReaderWriter
import com.norrerex.app.util.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import java.io.FileNotFoundException
import javax.inject.Inject
import org.mewe.norrerex.R
import timber.log.Timber

class BuildingCacheService @Inject constructor(): CacheServiceImpl<Building, Any?>() {

    private val mapBuildings = mutableMapOf<Long, Building>()

    /**
     * These are set only by the secondary constructor. After the no-argument constructor they stay
     * unset until assigned, and reading one throws UninitializedPropertyAccessException.
     */
    lateinit var preferenceHelper: PreferenceHelper
    lateinit var gson: Gson
    lateinit var objectReaderWriter: ObjectReaderWriter
    lateinit var resources: Resources

    constructor(preferenceHelper: PreferenceHelper,
                gson: Gson,
                objectReaderWriter: ObjectReaderWriter,
                resources: Resources) : this() {
        this.preferenceHelper = preferenceHelper
        this.gson = gson
        this.objectReaderWriter = objectReaderWriter
        this.resources = resources
    }

    /**
     * params must be a Number, and null or any other type throws on the cast; for example, an Int
     * 12 loads building 12.
     */
    override fun load(params: Any?): Flowable<Building> {
        return load((params as Number).toLong())
    }

    fun initialize() {
        // getAllBuildings runs before setBuildings, so the stored buildings are read before
        // removeAllBuildings deletes their objects and addBuilding writes them back.
        setBuildings(getAllBuildings())
    }

    fun load(id: Long): Flowable<Building> {
        return Flowable.defer {
            val building = mapBuildings[id]
            if (building != null) {
                return@defer Flowable.just(building)
            }
            try {
                return@defer Flowable.just(objectReaderWriter.read("building_$id") as Building)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // A missing stored object becomes an error carrying the building-not-found
                // message. Any other exception thrown inside the block is also emitted as an error
                // by defer.
                return@defer Flowable.error<Building>(Throwable(resources.getString(R.string.dialog_content_no_building_found, id), e))
            }
        }
    }

    fun loadSync(id: Long): Building? {
        try {
            val building = getBuildingById(id)
            if (building != null) {
                return building
            }
            try {
                return objectReaderWriter.read("building_$id") as Building
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            return null
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Removes only the stored object; the map entry and the preference id remain.
     */
    fun delete(id: Int): Flowable<Boolean> {
        return Flowable.defer { Flowable.just<Boolean>(objectReaderWriter.remove("building_$id")) }
    }

    fun delete(): Flowable<Boolean> {
        // Emits true only if every removal returned true. With no stored ids the list is empty, so
        // the result is true.
        return Flowable.defer { Flowable.just<Boolean>(removeAllBuildings().filter { !it }.isEmpty()) }
    }

    fun store(building: Building) {
        addBuilding(building)
    }

    fun load(): Flowable<List<Building>> = Flowable.just(mapBuildings.values.toList())

    fun get(): List<Building> = mapBuildings.values.toList()

    fun setBuildings(buildings: List<Building>) {
        Timber.d("setting properties... ")
        removeAllBuildings()
        buildings.forEach { addBuilding(it) }
    }

    private fun addBuilding(building: Building) {
        mapBuildings[building.id] = building

        // Each add writes the map, the stored object and the id list, so all three stay consistent
        // for initialize and removeAllBuildings.
        objectReaderWriter.write(building, "building_" + building.id)
        preferenceHelper.addBuildingId(building.id)
    }

    // Throws IllegalStateException when the building is not cached in memory
    fun getBuildingById(id: Long): Building? {
        return mapBuildings[id] ?: throw IllegalStateException(resources.getString(R.string.dialog_content_no_building_found, id))
    }

    fun getBuildingCount() = mapBuildings.size

    private fun removeAllBuildings(): List<Boolean> {
        val delList = mutableListOf<Boolean>()
        preferenceHelper.buildingIds.forEach {
            delList.add(objectReaderWriter.remove("building_$it"))
        }
        mapBuildings.clear()
        preferenceHelper.clearBuildingIds()
        return delList
    }

    private fun getAllBuildings(): List<Building> {
        val buildings = mutableListOf<Building>()
        val buildingIds = preferenceHelper.buildingIds

        if (buildingIds.isEmpty()) {
            buildings.addAll(getAllBuildingsOld())
        } else {
            for (id in buildingIds) {
                var building: Building? = null

                val key = "building_$id"
                val buildingJson = preferenceHelper.getString(key, null)

                if (buildingJson != null) {
                    building = gson.fromJson<Building>(buildingJson, Building::class.java)
                } else {
                    try {
                        building = objectReaderWriter.read(key) as Building
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                }

                // Ids that have neither a JSON string in preferences nor a stored object are
                // skipped without error.
                if (building != null)
                    buildings.add(building)
            }
        }

        return buildings
    }

    private fun getAllBuildingsOld(): List<Building> {
        // The legacy format is a single JSON array of all buildings; when it is absent, the result
        // is an empty list.
        val buildingList = preferenceHelper.getString("building_list", null)

        if (buildingList != null) {
            return gson.fromJson<List<Building>>(buildingList, object : TypeToken<List<Building>>() {}.type)
        }

        return listOf()
    }
}
