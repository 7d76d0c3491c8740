/*
 * Supplies the new-inspection chooser with property and checklist rows, and turns a chosen pair,
 * or a JSON inspection, into a stored inspection. Lists come from the building and checklist
 * repositories, keep only ids the user group repository returns, are narrowed by a search text and
 * are mapped to NewInspectionChooserModel rows. load pushes the list into a LiveData that clear
 * resets to null. The single-item lookups throw a Throwable instead of returning null. The
 * creation paths return the stored row id, or -1 when the building is missing.
 */
package com.norrerex.app.newinspection.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.model.Building
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.util.PreferenceHelper
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.mewe.norrerex.R
import timber.log.Timber

class NewInspectionRepositoryImpl @Inject constructor() : NewInspectionRepository {

    @Inject
    internal lateinit var inspectionRepository: InspectionRepository

    @Inject
    internal lateinit var buildingRepository: BuildingRepository

    @Inject
    internal lateinit var checklistRepository: ChecklistRepository

    @Inject
    lateinit var inspectionChecklistService: InspectionChecklistService

    @Inject
    internal lateinit var userGroupRepository: UserGroupRepository

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    /**
     * Backing LiveData for the chooser list; it is null until the first load and again after
     * clear.
     */
    private val _liveItems = MutableLiveData<List<NewInspectionChooserModel>>()
    override fun getLiveItems(): LiveData<List<NewInspectionChooserModel>> = _liveItems

    override suspend fun load(type: NewInspectionChooserModel.Type, buildingId: Long?, query: String) {
        // loadItems does its work on Dispatchers.Default and resumes on the caller's dispatcher,
        // and assigning value needs the main thread, so load must be called from a main-thread
        // coroutine.
        _liveItems.value = loadItems(type, buildingId, query)
    }

    override suspend fun loadProperty(buildingId: Long): NewInspectionChooserModel {

        // Despite its name, this holds the checklist ids linked to the building through user
        // groups; an empty result is reported as a missing property.
        val inUserGroups = userGroupRepository.loadChecklistIdsByBuildingId(buildingId)

        if (inUserGroups.isEmpty())
            throw Throwable("Property not found")

        val propertyById = buildingRepository.load(buildingId) ?: throw Throwable("Property not found")
        // With a null zip the raw address is shown; otherwise the parts are joined, e.g. address
        // "1 Main", city "Oslo", state null, zip "0150" gives "1 Main, Oslo, 0150".
        val addressPreProcessed: String? = if (propertyById.zip == null) propertyById.address else getCompletAddress(propertyById)

        val property = NewInspectionChooserModel(
            id = propertyById.id,
            name = propertyById.name ?: "",
            description = extractStringData(addressPreProcessed),
            iconRes = R.drawable.ic_property_2,
            type = NewInspectionChooserModel.Type.TYPE_PROPERTY
        )

        return property

    }

    override suspend fun loadChecklist(buildingId: Long, checklistId: Long): NewInspectionChooserModel {

        val checklistIds = userGroupRepository.loadChecklistIdsByBuildingId(buildingId)
        // The checklist must be one of the building's user-group checklist ids, so a checklist
        // that exists outside those groups still throws.
        val inUserGroups = checklistIds.any { it == checklistId }

        if (!inUserGroups)
            throw Throwable("Checklist not found")

        val checklist = checklistRepository.load(checklistId) ?: throw Throwable("Checklist not found")

        // The icon is the client host prefixed to the checklist's icon path, with an empty prefix
        // when no host is stored.
        val checklistConversion = NewInspectionChooserModel(
            id = checklist.id,
            name = checklist.name ?: "Invalid checklist",
            description = extractStringData(checklist.description),
            icon = (preferenceHelper.clientHost ?: "") + checklist.icon,
            iconRes = R.drawable.ic_shortcut_placeholder_placeholder,
            type = NewInspectionChooserModel.Type.TYPE_CHECKLIST,
            status = checklist.status
        )

        return checklistConversion

    }

    override suspend fun createInspection(
        propertySelected: NewInspectionChooserModel,
        checklistSelected: NewInspectionChooserModel
    ): Long {

        // The checklist bundle is loaded before the building, so a missing bundle throws, while a
        // missing building returns -1 and creates nothing.
        val checklist = checklistRepository.loadChecklistBundle(checklistSelected.id)!!.checklist
        val property = buildingRepository.load(propertySelected.id) ?: return -1
        // Passes null as the third argument, where addInspection passes the id parsed from JSON.
        val inspection = inspectionChecklistService.createImpromptuInspection(
            property,
            checklist,
            null
        )
        // The value from store is returned as the new inspection's local row id.
        return inspectionRepository.store(inspection)

    }

    override fun clear() {
        // Observers receive null rather than an empty list; the same main-thread rule as load
        // applies.
        _liveItems.value = null
    }

    internal suspend fun loadItems(
        type: NewInspectionChooserModel.Type,
        forBuildingId: Long?,
        searchCriteria: String = ""
    ): List<NewInspectionChooserModel> {

        return when(type) {

            NewInspectionChooserModel.Type.TYPE_PROPERTY -> loadProperties(searchCriteria)
            // Checklist lists need a building id, and a null one throws NullPointerException; any
            // other type throws IllegalArgumentException.
            NewInspectionChooserModel.Type.TYPE_CHECKLIST -> loadChecklists(forBuildingId!!, searchCriteria)
            else -> throw IllegalArgumentException("Invalid type")

        }

    }

    private suspend fun loadProperties(searchCriteria: String = "") : List<NewInspectionChooserModel> {

        return withContext(Dispatchers.Default) {

            Timber.d("load properties")
            // Building ids are converted with toLong before comparison with building.id; the
            // conversion runs again for each building.
            val currentUserGroups = userGroupRepository.loadBuildingIds()
            val buildings = buildingRepository.load()

            // Repository order is kept; distinct drops equal Building entries, and an empty search
            // text keeps every building, otherwise nameAddress must contain it, ignoring case.
            buildings
                    .filter { building -> building.id in currentUserGroups.map { it.toLong() } }
                    .distinct()

                    .filter { building ->
                        if (searchCriteria.isEmpty())
                            true
                        else
                            building.nameAddress.contains(searchCriteria, ignoreCase = true)
                    }

                    .map { building ->

                        val addressPreprocessed = if(building.zip == null) building.address else getCompletAddress(building)

                        NewInspectionChooserModel(

                                building.id,

                                name = building.name ?: "",
                                description = extractStringData(addressPreprocessed),
                                iconRes = R.drawable.ic_property_2,
                                type = NewInspectionChooserModel.Type.TYPE_PROPERTY

                        )

                    }

        }

    }

    private suspend fun loadChecklists(propertyId: Long, searchCriteria: String = "") : List<NewInspectionChooserModel> {

        return withContext(Dispatchers.Default) {

            val checklistIds = userGroupRepository.loadChecklistIdsByBuildingId(propertyId)
            val checklists = checklistRepository.load()

            // Only checklists whose id is linked to the property are kept; sorting by lower-cased
            // name puts null names first, and the search runs after the sort.
            val finalChecklist = checklists
                    .filter { checklist -> checklistIds.map { it.toLong() }.contains(checklist.id) }

                    .sortedBy { it.name?.toLowerCase() }

                    .filter { checklist ->

                        if (searchCriteria.isEmpty())
                            // With a non-empty search, a checklist with a null name never matches.
                            true
                        else
                            checklist.name?.contains(searchCriteria, ignoreCase = true) == true

                    }

                    .map { checklist ->

                        NewInspectionChooserModel(

                            id = checklist.id,

                            name = checklist.name ?: "Invalid checklist",
                            description = extractStringData(checklist.description),
                            icon = (preferenceHelper.clientHost ?: "") + checklist.icon,
                            iconRes = R.drawable.ic_shortcut_placeholder_placeholder,
                            type = NewInspectionChooserModel.Type.TYPE_CHECKLIST,
                            status = checklist.status

                        )

                    }

            // Logs the unfiltered count next to the final count.
            Timber.d("checklists: Size: " + checklists.size + " finalChecklist: Size: " + finalChecklist.size)

            return@withContext finalChecklist

        }

    }

    override suspend fun getFirstBuilding(): NewInspectionChooserModel {

        return withContext(Dispatchers.Default) {

            val buildings = loadProperties("")

            // Exactly one visible property is required; both zero and several throw the same
            // "empty list" Throwable.
            if (buildings.isNullOrEmpty() || buildings.size != 1)
                throw Throwable("empty list")

            return@withContext buildings[0]

        }

    }

    override suspend fun getFirstChecklist(buildingId: Long): NewInspectionChooserModel {

        return withContext(Dispatchers.Default) {

            // Uses an empty search, so the single-checklist rule counts every checklist linked to
            // the building.
            val checklists = loadChecklists(buildingId)

            if (checklists.isNullOrEmpty() || checklists.size != 1)
                throw Throwable("empty list")

            return@withContext checklists[0]

        }

    }

    override suspend fun checkShortcutValidity(shortcut: InspectionShortcut): Boolean {
        return userGroupRepository.checkShortcutValidity(shortcut)
    }

    override suspend fun addInspection(data: String) : Long {

        return withContext(Dispatchers.Default) {

            val gson = Gson()
            // Gson throws on malformed JSON; only buildingId, checklistId and id of the parsed
            // object are used afterwards.
            var inspection = gson.fromJson(data, Inspection::class.java)

            // A missing building gives -1, the same value createInspection returns.
            val building = buildingRepository.load(inspection.buildingId) ?: return@withContext -1

            // A missing complete checklist throws instead of returning -1.
            val checklist = checklistRepository.loadComplete(inspection.checklistId)!!
            // The inspection is rebuilt from the loaded building and checklist, so parsed fields
            // other than the three above are not carried over.
            inspection = inspectionChecklistService.createImpromptuInspection(building, checklist, inspection.id)

            val localRowId =  inspectionRepository.store(inspection)

            return@withContext localRowId

        }

    }

    private fun extractStringData(text: String?): String? {
        // Maps an empty string to null, so descriptions are either null or non-empty.
        return if (text.isNullOrEmpty()) null else text
    }

    /**
     * Address and city are each followed by a comma and state and zip by nothing, e.g. "1 Main",
     * "Oslo", "Viken", "0150" gives "1 Main, Oslo, Viken 0150"; with an empty address the result
     * starts with a space.
     */
    private fun getCompletAddress(building: Building) : String {

        var finalAddress = ""

        if (!building.address.isNullOrEmpty())
            finalAddress = building.address + ","

        if (!building.city.isNullOrEmpty())
            finalAddress += " ${building.city},"

        if (!building.state.isNullOrEmpty())
            finalAddress += " ${building.state}"

        if (!building.zip.isNullOrEmpty())
            finalAddress += " ${building.zip}"

        return finalAddress

    }

}
