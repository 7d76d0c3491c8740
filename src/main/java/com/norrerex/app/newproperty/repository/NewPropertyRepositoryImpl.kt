/*
 * Creates new properties and loads building categories through the network API, running each call
 * on the IO dispatcher inside retryIO(2). A created building has its address field rewritten into
 * one full address string before it is stored in the building repository and added to the user
 * group. Dependencies are field-injected, so they must be set before any method runs.
 */
package com.norrerex.app.newproperty.repository

import android.location.Address
import android.location.Location
import com.norrerex.app.core.domain.SchedulerProvider
import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.model.Building
import com.norrerex.app.model.BuildingCategory
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.retryIO
import io.reactivex.Scheduler
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewPropertyRepositoryImpl @Inject constructor(
) : NewPropertyRepository {

    @Inject
    internal lateinit var userGroupRepository: UserGroupRepository
    @Inject
    internal lateinit  var preferenceHelper: PreferenceHelper

    @Inject
    internal lateinit  var buildingRepository: BuildingRepository


    @Inject
    @field:Named("ioScheduler")
    lateinit var ioScheduler: Scheduler

    @Inject
    @field:Named("mainScheduler")
    lateinit var mainThreadScheduler: Scheduler

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    val processor: PublishProcessor<Address>
    private var lastLocation: Location? = null

    init {
        this.processor = PublishProcessor.create<Address>()
    }


    /**
     * Asks NetworkModule for an API on every call, passing preferenceHelper.
     */
    fun getApi(): API {
        return NetworkModule.instance.provideAPI(preferenceHelper)
    }

    /**
     * Returns null when no client profile is stored.
     */
    override fun getEmail(): String? {
        val profile = preferenceHelper.clientProfile
        return profile?.email
    }

    override suspend fun createNewProperty(building: Building): Building {
        return withContext(Dispatchers.IO) {
            val newBuilding = retryIO(2) {
                getApi().createNewProperty(building)
            }

            // Full address: "address, [address2, ]city, state, country zip"
            val address2 = (if (newBuilding.address2.isNullOrBlank()) "" else "${newBuilding.address2}, ")
            // Example: address "A", address2 "B", city "C", state "S", country "N", zip "Z" gives
            // "A, B, C, S, N Z"; with a blank address2 it gives "A, C, S, N Z".
            val address = "${newBuilding.address}, $address2${newBuilding.city}, ${newBuilding.state}, ${newBuilding.country} ${newBuilding.zip}"
            // The server's building is changed in place, so the stored, grouped and returned
            // object all carry the combined address.
            newBuilding.address = address
            buildingRepository.store(newBuilding)
            userGroupRepository.addBuilding(newBuilding)
            newBuilding
        }
    }

    override suspend fun getBuildingCategories(): List<BuildingCategory> {
        return withContext(Dispatchers.IO) {
            retryIO(2) {
                // The !! throws NullPointerException when the response holds no category list.
                getApi().getPropertyCategories().response!!
            }
        }
    }
}
