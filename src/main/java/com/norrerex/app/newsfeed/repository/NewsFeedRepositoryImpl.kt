/*
 * Supplies two things: the lists shown when starting a new inspection, and pages of the activity
 * newsfeed. `load` sends the requested type to `loadProperties` or `loadChecklists`. Each of these
 * works on the Default dispatcher and returns chooser models, which are published through
 * `_liveData` for observers of `getLiveData`. `loadNewsfeed` fetches a page from the API, adds the
 * client host to icon paths and caches the page in the database. If the request fails it serves
 * the cached page instead. All collaborators are field-injected, so injection must finish before
 * any method is called.
 */
package com.norrerex.app.newsfeed.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.NewsFeedFilterModel
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService
import com.norrerex.app.newsfeed.model.NewsfeedRequest
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.util.PreferenceHelper

import io.reactivex.Flowable
import io.reactivex.Scheduler

import java.io.IOException

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext

import org.mewe.norrerex.R

import retrofit2.HttpException

import timber.log.Timber

/**
 * Dependencies arrive by field injection after the constructor runs. Reading any lateinit field
 * before then throws `UninitializedPropertyAccessException`.
 */
class NewsFeedRepositoryImpl @Inject constructor() : NewsFeedRepository {

    @Inject
    internal lateinit var buildingRepository: BuildingRepository

    @Inject
    internal lateinit var checklistRepository: ChecklistRepository

    @Inject
    internal lateinit var userGroupRepository: UserGroupRepository

    @Inject
    lateinit var newsfeedDatabaseService: NewsFeedDatabaseService

    @Inject
    @Named("ioScheduler")
    lateinit var ioScheduler: Scheduler

    @Inject
    @Named("mainScheduler")
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var inspectionChecklistService: InspectionChecklistService

    private var loadCallCount = 0
    private var offset = 0
    private var limitReached = false

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    /**
     * The API client is built on first use. It depends on `preferenceHelper`, so it must not be
     * touched before injection.
     */
    private val api by lazy {
        NetworkModule.getInstance().provideAPI(
            preferenceHelper
        )
    }
    private var _liveData = MutableLiveData<List<NewInspectionChooserModel>>()

    override fun getLiveData(): LiveData<List<NewInspectionChooserModel>> = _liveData

    /**
     * Setting null makes observers receive null, which marks the list as cleared.
     */
    override fun clear() {
        _liveData.value = null
    }

    override fun setFilterItem(entity: NewsFeedFilterModel) {
        preferenceHelper.setFilterItem(entity)
    }

    override fun getEmail(): String? {
        return preferenceHelper.getClientProfile()?.email
    }

    override fun cancelVolleyRequest() {
    }

    override suspend fun load(
        type: NewInspectionChooserModel.Type,
        buildingId: Long?,
        checklistId: Long?,
        query: String
    ) {
        // Emits null first, so observers see the old list dropped while the new one loads.
        // `setValue` is LiveData's main-thread setter, so `load` must be called on the main
        // thread. `loadItems` switches dispatchers internally and returns to the caller's context.
        if (_liveData.value != null) {
            _liveData.value = null
        }
        _liveData.value = loadItems(type, buildingId, checklistId, query)
    }

    override suspend fun loadNewsfeed(request: NewsfeedRequest): List<NewsFeedEntity> {
        // A request with offset 0 counts as a refresh. The cached feed is then wiped before this
        // page is stored, so stale pages do not mix with fresh ones.
        val isRefresh = request.offset == 0
        // With no stored host, the prefix is empty and icon paths stay as the server sent them.
        val clientHost = preferenceHelper.getClientHost() ?: ""

        return try {
            api.getActivities(
                request.propertyId,
                request.checklistId,
                request.startDate,
                request.endDate,
                request.offset,
                request.limit
            )
                .map {
                    it.checklistIcon = clientHost + it.checklistIcon
                    // The agent icon is prefixed only when "http" appears nowhere in it, so
                    // absolute URLs are kept as they are.
                    if (!it.agentIcon.contains("http")) {
                        it.agentIcon = clientHost + it.agentIcon
                    }
                    it
                }.also {
                    if (isRefresh) {
                        // The cache is cleared only after the fetch has succeeded. A failed
                        // refresh therefore leaves the previous cached feed available for the
                        // fallback below.
                        newsfeedDatabaseService.clearCo()
                    }

                    // Storing runs in a new scope that is not tied to the caller. The page is
                    // returned without waiting for the write, and write failures are only logged.
                    CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                        try {
                            newsfeedDatabaseService.storeCo(it)
                        } catch (throwable: Throwable) {
                            Timber.e(throwable, "something went wrong while saving newsfeed to db")
                        }
                    }
                }
        } catch (e: HttpException) {
            // Only HTTP and I/O failures fall back to the cache, which returns the same limit and
            // offset window. Any other exception propagates to the caller.
            newsfeedDatabaseService.load(request.limit, request.offset)
        } catch (e: IOException) {
            newsfeedDatabaseService.load(request.limit, request.offset)
        }
    }

    override fun getInspectionById(inspectionId: Long): Flowable<Inspection> {
        // The suspending API call is wrapped in a Single. It uses a freshly provided API instance
        // rather than the lazy `api` field.
        return rxSingle {
            NetworkModule.getInstance().provideAPI(preferenceHelper)
                .getInspectionById(inspectionId)
        }
            .toFlowable()
            .filter {
                // An inspection whose `insResult` is null or empty is dropped. The Flowable then
                // completes without emitting anything.
                it.insResult?.isNotEmpty() == true
            }
            .doOnNext {
                // Building history is recorded on the io scheduler before the item is handed to
                // the main scheduler.
                inspectionChecklistService.addBuildingHistory(it.buildingId, it)
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
    }

    override suspend fun checkShortcutValidity(shortcut: InspectionShortcut): Boolean {
        return userGroupRepository.checkShortcutValidity(shortcut)
    }

    internal suspend fun loadItems(
        type: NewInspectionChooserModel.Type,
        buildingId: Long?,
        checklistId: Long?,
        query: String = ""
    ): List<NewInspectionChooserModel> {
        // Only the property and checklist types are supported. Any other type throws
        // `IllegalArgumentException`.
        return when (type) {
            NewInspectionChooserModel.Type.TYPE_PROPERTY -> {
                loadProperties(query, checklistId)
            }
            NewInspectionChooserModel.Type.TYPE_CHECKLIST -> {
                loadChecklists(buildingId, query)
            }
            else -> throw IllegalArgumentException("Invalid type")
        }
    }

    private suspend fun loadProperties(
        query: String = "",
        checklistId: Long?
    ): List<NewInspectionChooserModel> =
        withContext(Dispatchers.Default) {
            val list = ArrayList<Building>()
            // When a checklist is given, only buildings linked to it through user groups are
            // offered. In both branches an empty query keeps every building, and otherwise
            // `nameAddress` must contain the query, ignoring case.
            if (checklistId != null) {
                val buildingIds = userGroupRepository.loadBuildingIdsByChecklistId(checklistId)
                list.addAll(
                    buildingRepository.loadByIds(buildingIds)
                        .asSequence()
                        .filter { query.isEmpty() || it.nameAddress.contains(query, ignoreCase = true) }
                )
            } else {
                list.addAll(
                    buildingRepository.load()
                        .asSequence()
                        .filter { query.isEmpty() || it.nameAddress.contains(query, ignoreCase = true) }
                )
            }

            // Sorting uses the lowercased name, so "apple" and "Banana" order alphabetically.
            // Buildings with a null name sort first.
            list
                .sortedBy { it.name?.toLowerCase() }
                .map {
                    // Without a zip the raw address is shown. With a zip, the composed address
                    // from `getCompletAddress` is used.
                    val address = if (it.zip == null) it.address else getCompletAddress(it)
                    NewInspectionChooserModel(
                        it.id,
                        it.name.orEmpty(),
                        extractStringData(address),
                        null,
                        R.drawable.ic_property_2,
                        NewInspectionChooserModel.Type.TYPE_PROPERTY,
                    )
                }
        }

    private suspend fun checkGroupBuildingByChecklistId(
        buildingId: Long,
        checklistId: Long?
    ): Boolean {
        if (checklistId == null) {
            return true
        }
        val buildingIds = userGroupRepository.loadBuildingIdsByChecklistId(checklistId)
        return buildingIds.contains(buildingId)
    }

    private suspend fun loadChecklists(
        buildingId: Long?,
        query: String = ""
    ): List<NewInspectionChooserModel> =
        withContext(Dispatchers.Default) {
            val list = ArrayList<ChecklistEntity>()
            // With no building, every checklist is listed. Otherwise only checklists linked to
            // that building through user groups are listed, with null entries removed.
            if (buildingId == null) {
                list.addAll(checklistRepository.load())
            } else {
                val checklistIds = userGroupRepository.loadChecklistIdsByBuildingId(buildingId)
                list.addAll(checklistRepository.loadByIds(checklistIds).filterNotNull())
            }

            list
                .sortedBy { it.name?.toLowerCase() }
                .filter {
                    // An empty query keeps everything. Otherwise a checklist with a null name
                    // never matches. Draft checklists are then excluded, whatever the query.
                    query.isEmpty() || query.isNotEmpty() && it.name?.contains(
                        query,
                        ignoreCase = true
                    ) == true
                }
                .filter { it.status != Checklist.ChecklistStatus.DRAFT }
                .map {
                    // A missing name falls back to a fixed label. The icon gets the client host
                    // prefix, or an empty prefix when no host is stored.
                    NewInspectionChooserModel(
                        it.id,
                        it.name ?: "Invalid checklist",
                        extractStringData(it.description),
                        (preferenceHelper.getClientHost() ?: "") + it.icon,
                        R.drawable.ic_shortcut_placeholder_placeholder,
                        NewInspectionChooserModel.Type.TYPE_CHECKLIST,
                        it.status
                    )
                }
        }

    /**
     * Maps an empty string to null, so an empty description is treated the same as a missing one.
     */
    private fun extractStringData(contentString: String?): String? {
        return if (contentString == null || contentString.isEmpty()) null else contentString
    }

    /**
     * Joins only the non-empty parts. For example, address "1 Main St", city "Springfield", no
     * state and zip "12345" give "1 Main St, Springfield, 12345". When the address is empty, the
     * result starts with a space, e.g. " Springfield, 12345".
     */
    private fun getCompletAddress(building: Building): String {
        var builderAddress = ""
        if (!building.address.isNullOrEmpty()) {
            builderAddress = building.address + ","
        }
        if (!building.city.isNullOrEmpty()) {
            builderAddress += " " + building.city + ","
        }
        if (!building.state.isNullOrEmpty()) {
            builderAddress += " " + building.state
        }
        if (!building.zip.isNullOrEmpty()) {
            builderAddress += " " + building.zip
        }
        return builderAddress
    }

    companion object {
        const val NEWSFEED_IS_REFRESH = "isRefresh"
        const val NEWS_BATCH_LIMIT = 20
        const val NEWS_BATCH_LIMIT_KEY = "limit"
        const val NEWS_BATCH_OFFSET_KEY = "offset"
    }
}
