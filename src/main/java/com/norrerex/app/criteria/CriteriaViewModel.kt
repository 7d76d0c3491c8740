/*
 * Loads one inspection and its checklist, then turns the checklist's criteria into the pages of
 * the criteria screen and applies the user's answers, comments and photos to that inspection. A
 * regular inspection's bundle comes from the repository by entity id. A past inspection comes from
 * the checklist service by inspection id. Both paths fill the answer maps and load the checklist,
 * then call updateAndShowData, which rebuilds criteriaToBeShown and publishes one item list per
 * page through the pages LiveData. Which criteria become pages depends on showThisCriterion, which
 * checks each criterion's requirements against the current answers. In review mode it also depends
 * on showThisRequiredCriterionOnReview. onCreate or setData has to run first, because most methods
 * read lateinit fields that those two set, such as selectedInspection and
 * lastSelectedChkCriterion.
 */
package com.norrerex.app.criteria

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.CriteriaUtilsKt.CriteriaViewConfig
import com.norrerex.app.core.v2.Status
import com.norrerex.app.core.v2.Status.Loading
import com.norrerex.app.criteria.di.CriteriaModule
import com.norrerex.app.criteria.di.CriteriaStatus.CriteriaPages
import com.norrerex.app.criteria.di.CriteriaStatus.HideTime
import com.norrerex.app.criteria.di.CriteriaStatus.InspectionScreenRequirements
import com.norrerex.app.criteria.di.CriteriaStatus.SetChecklistName
import com.norrerex.app.criteria.di.DaggerCriteriaComponent
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.criteria.repository.CriteriaRepository
import com.norrerex.app.criteria.view.CriteriaFactory
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkCriterionGroupConfig
import com.norrerex.app.model.ChkCriterionGroupConfigType.ChkCriterionGroupValidation
import com.norrerex.app.model.ChkMeasurement
import com.norrerex.app.model.ChkOption
import com.norrerex.app.model.ConditionalMessage
import com.norrerex.app.model.ConditionalMessageType
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.model.Photo
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.util.CriteriaUtils
import com.norrerex.app.util.InspectionUtils
import com.norrerex.app.util.JodaDateTimeUtil
import com.norrerex.app.util.generateNumberId
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Its collaborators arrive by field injection from a Dagger component built on the given
 * CoreComponent, so the class is created with the CoreComponent rather than with its dependencies.
 */
class CriteriaViewModel constructor(private val coreComponent: CoreComponent) :
    BaseViewModel() {

    init {
        initiateComponentInjection()
    }

    /**
     * Updated by setCurrentFragmentPosition and reset to 0 by onNavigateBack.
     */
    internal var currentSelectedFragmentPosition: Int = 0
    @Inject
    internal lateinit var inspectionUtils: InspectionUtils
    /**
     * Assigned by setData. showThisCriterion and getConditionalMessagesForDisplayTypeDefault read
     * its mapCriteria and mapAnyAnswer, so it must be set before any page is built.
     */
    internal lateinit var checklistBundle: ChecklistBundle
    /**
     * When true, loads go through loadHistoryInspection and every guarded edit method ignores its
     * input.
     */
    var isHistory: Boolean = false
        internal set
    /**
     * Set from the "inspection_id" extra. It stays null when that extra is absent, and then
     * loadHistoryInspection does nothing.
     */
    var inspectionId: Long? = null
        internal set
    /**
     * Used to fetch a regular inspection bundle and to store criterion photos. onCreate accepts 0
     * here only for history.
     */
    private var entityId: Long? = null
    /**
     * The criterion the screen was opened on. onCreate and setData also copy it into
     * lastSelectedChkCriterion.
     */
    private lateinit var selectedChkCriterion: ChkCriterion
    /**
     * Assigned in both load paths. isInspectionDone checks whether it is initialized before
     * reading it, but isInspectionDraft and getLastDuration do not.
     */
    internal lateinit var selectedInspection: Inspection

    @Inject
    internal lateinit var repository: CriteriaRepository
    /**
     * Picks the starting page in updateDataCo and findStartPage. onNavigateBack also sends it back
     * with the navigation status.
     */
    private lateinit var lastSelectedChkCriterion: ChkCriterion
    @Inject
    internal lateinit var inspectionChecklistService: InspectionChecklistService
    /**
     * Whether this is initialized decides what onCreate does. loadRegularInspection also skips the
     * repository fetch when it is already set.
     */
    internal lateinit var inspectionBundle: InspectionBundle

    // if in review mode or not
    var isInReview: Boolean = false
        /**
         * Changed through onCreate, setData, startReviewMode and endReviewMode.
         */
        private set
    /**
     * Read by setMappedShownConditionalMessage and checked by isChecklistLoaded. Reading it before
     * assignment throws.
     */
    internal lateinit var checklist: Checklist

    /**
     * Taken from the "criteria_ids" extra with an unchecked cast, or given directly to setData.
     */
    internal var chkCriteriaIds: List<Long>? = null
    /**
     * Stores the answers, measurements and free responses of an inspection
     */
    internal var mapInsAnswers: MutableMap<Long, InsAnswer> = mutableMapOf()
    /**
     * Replaced as a whole by populateMapInspectionData, so an earlier reference to this map is not
     * the one read after a reload.
     */
    internal var mapAnyAnswers: MutableMap<Long, InsAnyAnswer> = mutableMapOf()
    /**
     * Keyed by measurement id. answerMeasure uses the id it is given to find the entry here.
     */
    internal var mapMeasurements: MutableMap<Long, InsMeasurement> = mutableMapOf()

    /**
     * Complete list of criteria to be shown in the criteria fragments
     * These are determined inside the viewModel using the data from checklistbundle
     */
    internal var criteriaList: List<ChkCriterion>? = null


    /**
     * The list of criteria to be shown in the viewpager for criteria fragments aka
     * Pages in Criteria Screen
     * Rebuilt in updateDataCo
     */
    private val criteriaToBeShown = mutableListOf<ChkCriterion>()
    private val requiredCriteriaToBeShown = mutableListOf<ChkCriterion>()

    /**
     * ChkCriterion by criterion id
     */
    internal var mapChkCriteria = mutableMapOf<Long, ChkCriterion>()
    /**
     * Looked up by criterion id when pages are built, and the value is passed on as the criterion
     * index label. An id with no entry passes null.
     */
    internal var mapCriteriaIndex: MutableMap<Long, String> = mutableMapOf()


    /**
     * generateCriterionIndex appends categories here in the order they first appear, and skips any
     * that are already present.
     */
    private var shownCategoryIds = mutableListOf<Long>()
    /**
     * Filled only by createMapCategoryName(Checklist). getChkCriteriaAndSelectedCategories depends
     * on it and throws if a category is missing.
     */
    private val categoryMap = mutableMapOf<Long, ChkCategory>()
    /**
     * Accumulates the categories of the criteria passed to getChkCriteriaAndSelectedCategories.
     * Entries are added but never removed.
     */
    internal var shownCategoryMap = mutableMapOf<Long, ChkCategory>()

    /**
     * Conditional messages per criterion id, read by getConditionalMessagesForDisplayTypeDefault.
     */
    internal var mappedConditionalMessages = mutableMapOf<Long, MutableList<ConditionalMessage>>()
    internal var mappedConditionalMessageOptions = mutableMapOf<Long, ChkOption>()
    internal var mappedConditionalMessageMeasurements = mutableMapOf<Long, ChkMeasurement>()
    internal var mappedConditionalMessageAnyAnswers = mutableMapOf<Long, ChkAnyAnswer>()

    /**
     * Message texts already shown, per criterion id. setMappedShownConditionalMessage and
     * addConditionalMessage append to it, and isConditionalMessageShown checks it. Repeated
     * appends leave duplicates.
     */
    private var mappedShownConditionalMessage = mutableMapOf<Long, MutableList<String>>()

    /**
     * Read-only view for observers. Loading, HideTime and navigation requests are all posted
     * through _status.
     */
    val status: LiveData<Status>
        get() = _status
    /**
     * Other code in the module may post to this directly, so a status can come from outside this
     * class.
     */
    internal val _status = MutableLiveData<Status>()

    private val _criteriaItems = MutableLiveData<List<CriteriaItem>>()
    private val _criteriaPhotos = MutableLiveData<List<Photo>>()
    private val _comment = MutableLiveData<String>()
    /**
     * Set to null by onNavigateBack, so observers must handle a null value.
     */
    private val _pages = MutableLiveData<CriteriaPages>()
    internal val _checklistName = MutableLiveData<SetChecklistName>()

    /**
     * Reflects on the lateinit properties so callers can check readiness without triggering the
     * uninitialized-property exception.
     */
    internal val isSelectedInspectionLoaded get() = ::selectedInspection.isInitialized
    internal val isChecklistLoaded get() = ::checklist.isInitialized

    fun getClientHost(): String {
        return repository.getClientHost()
    }

    fun getAgentId(): Long {
        return repository.getAgentId()
    }

    /**
     * An inspection that is not loaded yet counts as done, so the guarded edit methods reject
     * input until loading assigns selectedInspection.
     */
    fun isInspectionDone(): Boolean {
        return if (::selectedInspection.isInitialized) {
            selectedInspection.isDone()
        } else true
    }

    /**
     * Throws if selectedInspection has not been assigned yet.
     */
    fun isInspectionDraft(): Boolean {
        return selectedInspection.isDraft
    }

    /**
     * Uses the same two filters as updateDataCo but without the extra list-view page. Outside
     * review mode the second filter always passes, so only visibility counts here.
     */
    fun getUnansweredRequiredCriteria(): List<ChkCriterion> {
        return criteriaList
            ?.filter { showThisCriterion(it) && showThisRequiredCriterionOnReview(it) }
            ?: emptyList() // empty list for the first time
    }


    /**
     * Builds a new component on every call and injects the repository, inspectionUtils and
     * inspectionChecklistService into this instance.
     */
    override fun initiateComponentInjection() {
        DaggerCriteriaComponent
            .builder()
            .coreComponent(coreComponent)
            .criteriaModule(CriteriaModule())
            .build()
            .inject(this)
    }

    /**
     * Read from the repository on every access, so a change shows up at the next page rebuild.
     */
    val listViewModeEnabled: Boolean
        get() = repository.getListViewModeEnabled()

    ///------------livedata getters and setters-------------------//

    public fun getCriteriaItems(): LiveData<List<CriteriaItem>> = _criteriaItems
    public fun getCriteriaPhotos(): LiveData<List<Photo>> = _criteriaPhotos
    public fun getComment(): LiveData<String> = _comment
    fun getPages(): LiveData<CriteriaPages> = _pages
    fun getChecklistName(): LiveData<SetChecklistName> = _checklistName

    /**
     * Only stores the index. Nothing here rebuilds pages or changes the selected criterion.
     */
    fun setCurrentFragmentPosition(position: Int) {
        currentSelectedFragmentPosition = position
    }

    public fun setCriteriaItems(items: List<CriteriaItem>?) {
        _criteriaItems.value = items
    }


    public fun setComment(comment: String?) {
        _comment.value = comment
    }

    public fun setPhotos(photos: List<Photo>) {
        _criteriaPhotos.value = photos
    }

    /**
     * Reads the screen extras and starts loading. A missing "checklist_criteria" or "criteria_ids"
     * extra, or one of the wrong type, makes the casts below throw.
     */
    fun onCreate(bundle: Bundle) {
        isHistory = bundle.getBoolean("is_history")
        // Bundle.get returns null for an absent key, so the cast keeps inspectionId null instead
        // of defaulting to 0.
        inspectionId = bundle.get("inspection_id") as Long?
        selectedChkCriterion = bundle.getSerializable("checklist_criteria") as ChkCriterion
        chkCriteriaIds = bundle.getSerializable("criteria_ids") as List<Long>
        isInReview = bundle.getBoolean("extra_is_review")
        val bundleEntityId = bundle.getLong("entityId")
        // getLong returns 0 for a missing key. For example, a regular inspection opened without
        // "entityId" ends here with an exception, while a history view is allowed through with 0.
        if(bundleEntityId == 0L && !isHistory) {
            throw NullPointerException("entity id not found")
        }
        entityId = bundleEntityId

        timber.log.Timber.d("inspection_id: %d", inspectionId)
        timber.log.Timber.d("inspection_entity _id: %s", entityId)
        timber.log.Timber.d("selected criterion %s", selectedChkCriterion)

        // make sure to load all data intially
        if (!::inspectionBundle.isInitialized) {
            // Chooses the loader only on the first creation. Later calls reuse the bundle and only
            // reload the checklist.
            if (!isHistory) {
                loadRegularInspection()
            } else {
                loadHistoryInspection()
            }
        } else {
            // The inspection is already loaded, only the checklist is reloaded
            if (::selectedInspection.isInitialized) {
                // This path reloads only the checklist. Pages are not rebuilt here.
                viewModelScope.launch {
                    loadChecklist(selectedInspection.checklistId)
                }
            }
        }
        // launch(Main) posts its body instead of running it inline. That means this assignment
        // happens before the launched loads reach updateDataCo, which reads
        // lastSelectedChkCriterion.
        setLastSetSelectedCriterion(selectedChkCriterion)

    }
    
    /**
     * Accepts already loaded bundles instead of reading extras. Because inspectionBundle is
     * assigned first, loadRegularInspection skips the repository fetch. Unlike onCreate, this
     * method does not check entityId, and it always starts a load.
     */
    public fun setData(
        checklistBundle: ChecklistBundle,
        inspectionBundle: InspectionBundle,
        selectedChkCriterion: ChkCriterion,
        chkCriteriaIds: List<Long>,
        entityId: Long,
        inspectionId: Long?,
        isReview: Boolean,
        isHistory: Boolean
    ) {
        this.checklistBundle = checklistBundle
        this.inspectionBundle = inspectionBundle
        this.selectedChkCriterion = selectedChkCriterion
        this.isHistory = isHistory
        isInReview = isReview

        this.inspectionId = inspectionId
        this.entityId = entityId

        this.chkCriteriaIds = chkCriteriaIds
        setLastSetSelectedCriterion(selectedChkCriterion)
        // Loading starts immediately on every call, even when bundles were already set by an
        // earlier call.
        if (!isHistory) {
            loadRegularInspection()
        } else {
            loadHistoryInspection()
        }
    }

    /**
     * The duration is stored as a Double, and toLong truncates it toward zero. For example, 12.9
     * returns 12.
     */
    fun getLastDuration(): Long {
        val duration = selectedInspection.duration.toLong()
        timber.log.Timber.d("get last duration = %s", duration)
        return duration
    }

    fun getSelectedCriterion(): ChkCriterion {
        return selectedChkCriterion
    }

    /**
     * Runs runTimer on Default inside viewModelScope, so the coroutine is cancelled when the
     * ViewModel is cleared. Each call starts a separate coroutine.
     */
    fun timer() {
        viewModelScope.launch(Default) {
            runTimer()
        }
    }

    override fun onCleared() {
    }

    /**
     * Loads the inspection, fills the answer maps, waits for the checklist and then requests
     * pages. Any exception inside the try, such as a null entity id, only clears the loading flag,
     * and no pages are published.
     */
    private fun loadRegularInspection() {
        viewModelScope.launch(Main) {
            try {
                _status.value = Loading(true)

                // Skips the repository when setData or an earlier load already provided the
                // bundle.
                if (!::inspectionBundle.isInitialized) {
                    val entityId = getEntityId()
                    // A null entity id throws here. The catch below then clears the loading state.
                    inspectionBundle = repository.loadInspectionBundle(entityId!!)
                }

                val inspection = inspectionBundle.inspection
                selectedInspection = inspection
                populateMapInspectionData(inspectionBundle)
                timber.log.Timber.d("retrieved inspection: %s", Gson().toJson(selectedInspection))
                // Suspends until the checklist data has loaded on Default. Page building reads
                // criteriaList, mappedCategoryName and the option maps, so it is only requested
                // after this returns.
                loadChecklist(selectedInspection.checklistId)

                // updateAndShowData launches its own coroutine. Its pages therefore arrive after
                // the Loading(false) below has been posted.
                updateAndShowData()

                // The timer runs only for an open, non-history inspection. Otherwise the time
                // display is hidden through HideTime.
                if (!isInspectionDone() && !isHistory) {
                    timer()
                } else {
                    _status.value = HideTime
                }
                timber.log.Timber.d("isInspectionDone: %s , isHistory: %s", isInspectionDone(), isHistory)

                _status.value = Loading(false)

            } catch (e: Exception) {
                e.printStackTrace()
                _status.value = Loading(false)
            }
        }
    }

    fun getEntityId(): Long? {
        return entityId
    }

    /**
     * Loads a past inspection by inspectionId. When that id is null, nothing is posted at all, not
     * even a loading state.
     */
    private fun loadHistoryInspection() {
        viewModelScope.launch(Main) {
            inspectionId?.let {
                _status.value = Loading(true)
                try {
                    // A null result from the service clears the loading flag and ends the
                    // coroutine here, before the status updates that follow.
                    inspectionBundle = inspectionChecklistService.getBuildingHistory(inspectionId!!) ?: run {
                        _status.value = Loading(false)
                        return@launch
                    }
                    // orderedInspection must return a value. A null result throws, and the catch
                    // clears the loading state.
                    selectedInspection = inspectionUtils.orderedInspection(inspectionBundle.inspection)!!
                    populateMapInspectionData(inspectionBundle)

                    // Passes the inspection's own checklist as the optional argument, which the
                    // regular path leaves null.
                    loadChecklist(selectedInspection.checklistId, selectedInspection.checklist)
                    updateAndShowData()

                    // Both callers invoke this only with isHistory set, so normally this posts
                    // HideTime and no timer starts.
                    if (!isInspectionDone() && !isHistory) {
                        timer()
                    } else {
                        _status.value = HideTime
                    }
                    _status.value = Loading(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    _status.value = Loading(false)
                }

            }

        }
    }

    /**
     * Suspends the caller while loadChecklistData runs on Default. chklist defaults to null when
     * no checklist object is at hand.
     */
    suspend fun loadChecklist(
        checklistId: Long,
        chklist: Checklist? = null
    ) {
        withContext(Default) { loadChecklistData(chklist, checklistId) }
    }

    // finds the first position of the selected criterion
    private fun findStartPage() {
        (0 until criteriaToBeShown.size).forEach {
            // The lookup compares ids in page order. If the last selected criterion is not among
            // the pages, startingPageNumber keeps its previous value.
            if (criteriaToBeShown[it].id == lastSelectedChkCriterion.id) {
                startingPageNumber = it
                return
            }
        }
    }

    /**
     * Zero-based index into criteriaToBeShown and into the published page list. For example, if
     * the selected criterion is the third shown page, it is 2.
     */
    var startingPageNumber = 0
        private set

    // rebuilds the list of criteria to be shown and finds the starting page
    private suspend fun updateDataCo() {
        // Locking on criteriaToBeShown keeps this rebuild from interleaving with page building,
        // photo updates and onNavigateBack, which lock on the same list.
        withContext(Default) {
            synchronized(criteriaToBeShown) {
                // While in review with pages already present, the list is kept as it is and only
                // the start page is looked up again. The review filter is therefore applied only
                // after the list is emptied, as onNavigateBack does.
                if (isInReview && criteriaToBeShown.isNotEmpty()) {
                    findStartPage()
                    return@withContext
                }
                criteriaToBeShown.clear()
                // criteriaList must be set by now, or this line throws.
                for (i in criteriaList!!.indices) {
                    val chkCriterion = criteriaList!![i]
                    // Records, for every option that a criterion's requirement questions refer to,
                    // the criterion that depends on it. removePhotosToTriggeredQuestions looks up
                    // this map.
                    for (requirement in chkCriterion.requirements) {
                        requirement.component4()
                        val questions = requirement.component6()
                        for (question in questions) {
                            for (option in question.options) {
                                // Keys are ChkOption objects. If two criteria refer to an equal
                                // option, the later criterion in criteriaList wins.
                                criterionRequirementOption.put(option, chkCriterion)
                            }
                        }
                    }
                    // Visibility is checked first, then the review filter. A criterion must pass
                    // both to become a page.
                    if (showThisCriterion(chkCriterion)) {
                        if (showThisRequiredCriterionOnReview(chkCriterion)) {
                            criteriaToBeShown.add(chkCriterion)
                            if (chkCriterion.id == lastSelectedChkCriterion.id) {
                                // The size is taken right after adding, so this is the new page's
                                // index. For example, if the selected criterion is the fourth one
                                // added, the start page is 3.
                                startingPageNumber = criteriaToBeShown.size - 1
                            }
                        }
                    }
                }
                // adds an empty ChkCriterion to indicate a separate page specifically for list view mode
                if (listViewModeEnabled) {
                    // The page builder makes a disabled, empty item list for any entry whose id is
                    // -99 or that has no InsCriterion in mappedCriteria.
                    criteriaToBeShown.add(ChkCriterion())
                }
            }
        }
    }

    // populates the data with the shown criteria data to the pages
    private suspend fun createCriteriaPageFromCriteriaTobeShown(): List<List<CriteriaItem>> {
        // Produces one item list per shown criterion, in page order, and passes each one's index
        // as its position.
        return withContext(Default) {
            synchronized(criteriaToBeShown) {
                // Resetting this makes list-view name blanking start fresh on each build, so the
                // first page always shows its category name.
                lastCategoryName = null
                val result = arrayListOf<List<CriteriaItem>>().apply {
                    for ((index, currentCriterion) in criteriaToBeShown.withIndex()) {
                        val criterionId = currentCriterion.id
                        // mappedCriteria must be non-null here. Otherwise page building throws.
                        val criterion = mappedCriteria!![criterionId]

                        // Items are editable only for an open, non-history inspection. Placeholder
                        // pages are always disabled.
                        val criteriaItems = if (criterionId != -99L && criterion != null) {
                            val categoryName = getCategoryName(currentCriterion.categoryId)
                            val csiRefId = mapCriteriaIndex[criterionId]

                            CriteriaFactory.createCriteriaItems(
                                context = null,
                                insCriteria = criterion,
                                chkCriteria = currentCriterion,
                                enabled = !isInspectionDone() && !isHistory,
                                categoryName = categoryName,
                                criterionIndex = csiRefId,
                                position = index,
                                criteriaViewConfig = CriteriaViewConfig(repository.isBarcodeScanningEnabled())
                            )
                        } else {
                            // The placeholder gets an empty InsCriterion, blank labels and the
                            // default view config.
                            CriteriaFactory.createCriteriaItems(
                                context = null,
                                insCriteria = InsCriterion(),
                                chkCriteria = currentCriterion,
                                enabled = false,
                                categoryName = "",
                                criterionIndex = "",
                                position = index,
                                criteriaViewConfig = CriteriaViewConfig.defaultConfig()
                            )
                        }
                        add(criteriaItems)
                    }
                }
                return@withContext result
            }
        }
    }

    private var lastCategoryName: String? = null

    /**
     * Returns the numbered category name. In list-view mode it returns an empty string when the
     * name equals the one before it. For example, categories A, A, B give "1 A", "", "2 B".
     */
    private fun getCategoryName(categoryId: Long): String {
        return if (!listViewModeEnabled) {
            // Outside list-view mode the category must have a name in mappedCategoryName, or this
            // line throws.
            mappedCategoryName!![categoryId]!!
        } else {
            var name = mappedCategoryName!![categoryId]
            // Only a change of name updates lastCategoryName, so a run of equal names stays blank
            // until a different category appears.
            lastCategoryName?.let {
                if (name == it) {
                    name = ""
                } else {
                    lastCategoryName = name
                }
            } ?: let {
                lastCategoryName = name
            }
            name ?: ""
        }
    }

    /**
     * Updates the data based on the answers and facilitates the ui changes
     */
    internal fun updateAndShowData(update: Boolean = false) {
        // Starts on Main, so callers running on background dispatchers, such as setPhotos, can
        // request a rebuild while the LiveData is still set on the main thread.
        viewModelScope.launch(Main) {
            updateDataCo()
            val data = createCriteriaPageFromCriteriaTobeShown()
            var isUpToDate = false
            if (update) {
                // Compares the lists element by element with equals. The flag is true only when an
                // update was requested and the new pages differ from the published ones.
                isUpToDate = (_pages.value?.pages != data)
            }
            // The starting page is read after updateDataCo, so it reflects this rebuild.
            _pages.value = CriteriaPages(data, isUpToDate, startingPageNumber)
        }
    }

    /**
     * Only changes the flag. Pages are filtered for review after the list has been cleared,
     * because updateDataCo keeps a non-empty list while in review.
     */
    fun startReviewMode() {
        isInReview = true
    }

    fun endReviewMode() {
        isInReview = false
    }

    /**
     * Returns the same mutable list instance, not a copy. Callers will see later rebuilds and
     * clears.
     */
    fun getCriteriaToBeShown(): List<ChkCriterion> {
        return synchronized(criteriaToBeShown) { criteriaToBeShown }
    }


    /**==================================
     * Methods to facillitate data[]
     * =================================*/

    /**
     * Create map category name with category id in key value pairs
     *
     * @return category names numbered by category index, keyed by category id
     */
    internal fun createMapCategoryName(checklist: Checklist): MutableMap<Long, String> {
        // Also fills categoryMap as it goes, and getChkCriteriaAndSelectedCategories needs that.
        // For example, a category with index 0 and name "Safety" becomes "1 Safety".
        val categoryName: MutableMap<Long, String> = HashMap()
        for (chkCategory in checklist.categories) {
            categoryMap[chkCategory.id!!] = chkCategory
            val name: String = "${chkCategory.index + 1}" + " " + "${chkCategory.name}"
            categoryName[chkCategory.id!!] = name
        }
        return categoryName
    }

    /**
     * Create map category name with category id in key value pairs
     *
     * @return category names numbered by their position in the given map, keyed by category id
     */
    internal fun createMapCategoryName(categories: Map<Long, ChkCategory>): MutableMap<Long, String> {
        // Numbers categories by their iteration order in the given map, not by their index. For
        // example, a map holding three categories yields "1 …", "2 …" and "3 …". Unlike the other
        // overload, it leaves categoryMap unchanged.
        val categoryName: MutableMap<Long, String> = HashMap()
        var i = 0
        for (key in categories.keys) {
            val category = categories[key]
            i += 1
            val name: String = i.toString() + " " + category!!.name
            categoryName[category.id!!] = name
        }
        return categoryName
    }

    /**
     * A LinkedHashMap keeps criteria in checklist order. A repeated id keeps its first position
     * but takes the later criterion.
     */
    internal fun getMapChkCriteria(checklist: Checklist): MutableMap<Long, ChkCriterion> {
        val map: MutableMap<Long, ChkCriterion> = LinkedHashMap()
        if (checklist.categories.isNotEmpty()) {
            for (chkCategory in checklist.categories) {
                for (criterion in chkCategory.criteria) {
                    map[criterion.id!!] = criterion
                }
            }
        }
        return map
    }

    /**
     * Hybrid method as it maps the selected criterion and at the same time a map
     * of shown categories
     *
     * @param mapChkCriteria All available criteria
     * @param chkCriteriaIds Ids of criteria
     * @return All ChkCriterion
     */
    internal fun getChkCriteriaAndSelectedCategories(
        mapChkCriteria: Map<Long, ChkCriterion>,
        chkCriteriaIds: List<Long>
    ): List<ChkCriterion> {
        // The output follows the order of chkCriteriaIds, and repeated ids give repeated entries.
        // An id missing from mapChkCriteria, or a category missing from categoryMap, throws.
        val criteria: MutableList<ChkCriterion> = ArrayList()
        for (id in chkCriteriaIds) {
            val criterion = mapChkCriteria[id]
            val categoryId = criterion!!.categoryId
            val category = categoryMap[categoryId]
            criteria.add(criterion)
            shownCategoryMap[category!!.id!!] = category
        }
        return criteria
    }

    /**
     * this method maps the criterid index.
     * TODO: Remove this by the end of the year or so as an effor to cleam up the code.
     *
     * @param checklistCriterionIds checklist criterion ids
     * @return Index of a criterion
     */
    @Deprecated("Remove this by the end of the year or so as an effor to cleam up the code.")
    public fun generateCriterionIndex(checklistCriterionIds: List<Long>): Map<Long, String> {
        // Numbers criteria as category.position, with categories ordered by first appearance in
        // the given ids. For example, ids 10 and 12 in category A and id 11 in category B give 10
        // → "1.1", 12 → "1.2" and 11 → "2.1". Every id must be in mapChkCriteria.
        val criterionGroupIndex: MutableMap<Long, String> = LinkedHashMap()
        val criterionIndex: MutableMap<Long, MutableList<ChkCriterion>> = LinkedHashMap()
        for (id in checklistCriterionIds) {
            val checklistCriterion = mapChkCriteria[id]!!
            var criterions = criterionIndex[checklistCriterion.categoryId]
            if (criterions == null) criterions = ArrayList()
            criterions.add(checklistCriterion)
            criterionIndex[checklistCriterion.categoryId] = criterions
        }
        // Category numbers come from the order of the input ids, not from the checklist index used
        // by createMapCategoryName(Checklist).
        var categoryIndex_i = 1
        for (categoryId in criterionIndex.keys) {
            if (shownCategoryIds.indexOf(categoryId) == -1) {
                shownCategoryIds.add(categoryId)
            }
            var chkIndex = 1
            val shortCriteria: MutableList<ChkCriterion>? = criterionIndex[categoryId]
            for (criterion in shortCriteria!!) {
                criterionGroupIndex[criterion.id] = "$categoryIndex_i.$chkIndex"
                chkIndex++
            }
            categoryIndex_i++
        }
        return criterionGroupIndex
    }


    /**
     * the function used to populate map insinspection data
     */
    private suspend fun populateMapInspectionData(insBundle: InspectionBundle) {
        // Replaces the three answer maps with the bundle's own maps, so later edits go into those
        // map objects.
        mapInsAnswers = insBundle.mappedQuestions.mapOptions
        mapMeasurements = insBundle.mappedQuestions.mapMeasurement
        mapAnyAnswers = insBundle.mappedQuestions.mapAnyAnswers

        // Map InsCriterion by criterion id
        if (mapCriteria == null) {
            // Built only while mapCriteria is null. A second load keeps the existing InsCriterion
            // objects along with any in-memory changes made to them.
            mapCriteria = repository.generateMapCriteria(insBundle.inspection)
        }
    }

    /**==================================
     * Methods to facillitate inspections
     * =================================*/

    fun updateDuration(duration: Long) {
        // Changes only the in-memory inspection. The value is stored when saveInspection next
        // runs.
        selectedInspection.duration = duration.toDouble()
    }

    /**
     * Returns the launched Job, which runs the save on Default.
     */
    fun saveInspection(shouldMarkInspectionAsDone: Boolean) =
        viewModelScope.launch(Default) { saveInspectionData(shouldMarkInspectionAsDone) }


    /**
     * Ignored when the inspection is done or in history. Otherwise the comment is written on
     * Default.
     */
    fun setInspectionComment(questionId: Long?, comment: String?) {
        if (!isInspectionDone() && !isHistory) {
            viewModelScope.launch(Default) { setInspectionCommentData(questionId, comment) }
        }
    }



    /**
     * Takes the criteria that criterionRequirementOption links to an option with this id. Each of
     * their photos gets the current time as deletedAt, and then the criterion and its photos are
     * written to the repository. A null id does nothing.
     */
    internal fun removePhotosToTriggeredQuestions(optionId: Long?) {
        if (optionId!=null) {
            viewModelScope.launch {
                val now = JodaDateTimeUtil.now().toString()
                // The map is filled by updateDataCo, so this finds nothing before pages have been
                // built once.
                val mapRequirementQuestions = criterionRequirementOption.filterKeys { it.id == optionId }.values.toList()
                for (requirementQuestion in mapRequirementQuestions) {
                    // mapCriteria must be loaded. Criteria with no InsCriterion or no picture list
                    // are skipped.
                    var criterion = mapCriteria!![requirementQuestion.id]
                    criterion?.let { insCriterion ->
                        val photos = insCriterion.pictures
                        photos?.let { photoList ->
                            (0 until photoList.size).forEach { i ->
                                photoList[i].deletedAt = now
                                if (photoList[i].deletedAt == null) {
                                    photoList[i].entityId =
                                        if (photoList[i].entityId == 0L) Long.generateNumberId() else photoList[i].entityId
                                }
                            }
                            insCriterion.pictures = photoList
                            insCriterion.updatedAt = now
                            selectedInspection.hasPhoto = true
                            repository.updateCriterion(insCriterion)
                            // Writes the photos under the inspection's entity id, so entityId must
                            // be non-null here.
                            repository.setCriterionPhotos(entityId!!, insCriterion.entityId, photoList)
                        }
                    }
                }
            }
        }
    }



    /**
     * Ignored when the inspection is done or in history. Otherwise the answer is applied on
     * Default.
     */
    fun answerOptionMultiSelect(
        optionId: Long,
        selected: Boolean,
        chkCriterionId: Long
    ) {
        if (!isInspectionDone() && !isHistory) {
            viewModelScope.launch(Default) { answerOptionMultiSelectData(optionId, chkCriterionId, selected) }
        }
    }

    /**
     * Same guard as the single-option form, but applies a whole map of option id to selected state
     * in one call.
     */
    fun answerOptionMultiSelect(
        optionMap: Map<Long, Boolean>,
        chkCriterionId: Long
    ) {
        if (!isInspectionDone() && !isHistory) {
            viewModelScope.launch(Default) { answerOptionMultiSelectMapData(chkCriterionId, optionMap) }
        }
    }

    /**
     * Same guard, then the select-all variant runs on Default.
     */
    fun answerOptionMultiSelectAll(optionId: Long, selected: Boolean, chkCriterionId: Long) {
        if (!isInspectionDone() && !isHistory)
            viewModelScope.launch(Default) { answerOptionMultiSelectAllData(optionId, chkCriterionId, selected) }
    }

    /**
     * Same guard, then the single-choice update runs on Default.
     */
    fun answerOptionSingleSelect(optionId: Long, selected: Boolean, chkCriterionId: Long) {
        if (!isInspectionDone() && !isHistory) {
            viewModelScope.launch(Default) { answerOptionSingleSelectData(optionId, chkCriterionId, selected) }
        }
    }

    /**
     * This method has no done or history guard. It follows three lookups, from measurement id to
     * checklist measurement to InsCriterion, and a missing entry at any step throws on the
     * caller's thread.
     */
    @Deprecated("remove after the refactor -- will not support measures anymore.")
    fun answerMeasure(measureId: Long?, index: Int?, value: String) {
        val now = JodaDateTimeUtil.now().toString()
        val measure = mapMeasurements[measureId]!!
        val chkMeasure = chkMeasurementMap!![measure.measureId]!!
        val criterion = mapCriteria!![chkMeasure.criteriaId]!!

        // update the data accordingly
        measure.value = value
        measure.updatedAt = now

        criterion.updatedAt = now

        selectedInspection.updatedAt = now
        selectedInspection.inProgress = now

        // The database writes run on IO, while saveInspection below is launched at once as a
        // separate coroutine, not after these writes.
        viewModelScope.launch(Dispatchers.IO) {
            val affected = repository.updateMeasurement(measure)
            Timber.d("answer: Rows affected: %s", affected)
            repository.updateCriterion(criterion)
        }
        saveInspection(false)
    }

    /**
     * Ignored when the inspection is done or in history. The disabled flag is passed on unchanged.
     */
    fun answerFreeResponse(anyAnswerId: Long, value: String, chkCriterionId: Long, disabled: Boolean = false) {
        timber.log.Timber.d("free respons storing called")
        if (!isInspectionDone() && !isHistory) {
            viewModelScope.launch(Default) {
                answerFreeResponseData(anyAnswerId, chkCriterionId, value, disabled)
            }
        }
    }

    /**
     * Appends photos to the criterion on the page at this position and renumbers every photo's
     * index. This method has no done or history guard. When there are no pages, nothing happens.
     */
    fun addPhotos(photos: List<Photo>, position: Int) {
        viewModelScope.launch(Default) {

            val now = JodaDateTimeUtil.now().toString()
            var id: Long?
            synchronized(criteriaToBeShown) {
                id = if (criteriaToBeShown.isNotEmpty()) criteriaToBeShown[position].id else -1
            }
            // -1 marks "no pages". Any other id must have an InsCriterion in mapCriteria.
            if (id != -1L) {
                val criterion = mapCriteria!![id as Long]!!
                var savedPictures = criterion.pictures
                if (savedPictures == null) {
                    savedPictures = ArrayList()
                    criterion.pictures = savedPictures
                }
                savedPictures.addAll(photos)
                (0 until savedPictures.size).forEach {
                    // Indexes are reassigned from 0 across all photos. For example, two saved
                    // photos plus one new one get 0, 1 and 2.
                    savedPictures[it].index = it
                }
                selectedInspection.hasPhoto = true
                selectedInspection.updatedAt = now
                selectedInspection.inProgress = now
                // Photos are not written separately here. They are expected to go out through
                // saveInspection.
                saveInspection(false)

            }

        }
    }

    /**
     * Replaces the photo list of the criterion on the page at this position, writes it and the
     * photos, rebuilds the pages and saves. Ignored when the inspection is done or in history.
     */
    fun setPhotos(photos: List<Photo>, position: Int) {
        if (!isInspectionDone() && !isHistory) {
            viewModelScope.launch(Default) {
                val now = JodaDateTimeUtil.now().toString()

                val id = synchronized(criteriaToBeShown) {
                    if (criteriaToBeShown.isNotEmpty()) criteriaToBeShown[position].id else -1L
                }

                // An empty page list means there is no criterion to attach photos to.
                if (id == -1L)
                    return@launch

                // A page with no InsCriterion gives null. Nothing is written for it, but pages are
                // still rebuilt and the inspection saved.
                val criterion = mapCriteria!![id]

                (0 until photos.size).forEach {
                    // Live photos get a generated entity id when theirs is still 0. Deleted photos
                    // get a negative index instead.
                    if (photos[it].deletedAt == null) {
                        photos[it].entityId =
                            if (photos[it].entityId == 0L) Long.generateNumberId() else photos[it].entityId
                    } else {
                        // This keeps deleted photos' indexes negative and distinct by position.
                        // For example, a deleted photo at position 2 gets -101.
                        photos[it].index = -99 - it
                    }
                }

                // The criterion gets a copy of the list, while setCriterionPhotos below receives
                // the given list.
                criterion?.pictures = photos.toMutableList()
                criterion?.updatedAt = now
                selectedInspection.hasPhoto = true
                if (criterion != null) {
                    val affected = repository.updateCriterion(criterion)

                    val photoAffected = repository.setCriterionPhotos(entityId!!, criterion.entityId, photos)
                    timber.log.Timber.d("photo problem: %d %d", affected, photoAffected)
                }
                // Pages are rebuilt before the save is launched, so the screen reflects the new
                // photos.
                updateAndShowData()
                selectedInspection.updatedAt = now
                selectedInspection.inProgress = now
                saveInspection(false)
            }
        }
    }

    /**
     * Suspends the caller while the immediate-type messages are processed on Default.
     */
    suspend fun getConditionalMessagesForDisplayTypeImmediateCo(
        id: Long,
        questionId: Long,
        answerEmpty: Boolean = false
    ) {
        withContext(Default) {getConditionalMessagesImmediateData(id, questionId, answerEmpty)}
    }

    /**
     * Collects the titles of DEFAULT-type conditional messages whose requirements are met for this
     * criterion. A null id finds no messages and returns an empty list.
     */
    fun getConditionalMessagesForDisplayTypeDefault(questionId: Long?): List<String> {
        val criterion = mapChkCriteria[questionId]
        val strings: MutableList<String> = ArrayList()
        val conditionalMessageList = mappedConditionalMessages[questionId]
        conditionalMessageList?.let {
            if (it.isNotEmpty()) {
                for (conditionalMessage in it) {
                    val title = conditionalMessage.message
                    val requirements = conditionalMessage.component4()
                    // Only DEFAULT messages are handled here. Other types are skipped.
                    if (conditionalMessage.type === ConditionalMessageType.DEFAULT) {
                        for (requirement in requirements) {
                            val requiredAll = requirement.requireAll
                            val requirementQuestions = requirement.component6()
                            // In any-of mode, only requirement questions that target this same
                            // criterion count. Each match adds the title once, so one message can
                            // appear more than once.
                            if (!requiredAll) {
                                for (requirementQuestion in requirementQuestions) {
                                    val targetId = requirementQuestion.questionId
                                    if (questionId != null) {
                                        if (targetId == questionId) {
                                            val result: ChkCriterion? = CriteriaUtils.processRequirementQuestion(
                                                requirementQuestion,
                                                criterion,
                                                mapInsAnswers,
                                                mapMeasurements,
                                                mapAnyAnswers,
                                                checklistBundle.mapAnyAnswer
                                            )
                                            if (result != null) {
                                                strings.add(title!!)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // In all-of mode, every question must produce a result, whatever
                                // its target. A requirement with no questions gives 0 ≥ 0 and adds
                                // the title.
                                val total = requirementQuestions.size
                                var count = 0
                                for (requirementQuestion in requirementQuestions) {
                                    val result = CriteriaUtils.processRequirementQuestion(
                                        requirementQuestion,
                                        criterion,
                                        mapInsAnswers,
                                        mapMeasurements,
                                        mapAnyAnswers,
                                        checklistBundle.mapAnyAnswer
                                    )
                                    if (result != null) {
                                        count++
                                    }
                                }
                                if (count >= total) {
                                    strings.add(title!!)
                                }
                            }
                        }
                    }
                }
            }
        }
        return strings
    }

    /**
     * Appends every criterion's default messages. Calling it twice lists each message twice. The
     * checklist must already be loaded.
     */
    internal fun setMappedShownConditionalMessage() {
        for (chkCategory in checklist.categories) {
            for (criterion in chkCategory.criteria) {
                val cId = criterion.id
                var conditionalMessages = mappedShownConditionalMessage[cId]
                if (conditionalMessages == null) {
                    conditionalMessages = ArrayList(getConditionalMessagesForDisplayTypeDefault(cId))
                    mappedShownConditionalMessage[cId] = conditionalMessages
                } else {
                    conditionalMessages.addAll(getConditionalMessagesForDisplayTypeDefault(cId))
                    mappedShownConditionalMessage[cId] = conditionalMessages
                }
            }
        }
    }

    /**
     * Adds the text even if it is already present for this criterion.
     */
    fun addConditionalMessage(questionId: Long, conditionalMessage: String) {
        val conditionalMessages = mappedShownConditionalMessage[questionId]
        if (conditionalMessages == null) {
            val conMessages: MutableList<String> = ArrayList()
            conMessages.add(conditionalMessage)
            mappedShownConditionalMessage[questionId] = conMessages
        } else {
            conditionalMessages.add(conditionalMessage)
            mappedShownConditionalMessage[questionId] = conditionalMessages
        }
    }

    /**
     * Text is matched with equals. An id with no entry means nothing was shown.
     */
    fun isConditionalMessageShown(questionId: Long?, conditionalMessage: String): Boolean {
        val conditionalMessages = mappedShownConditionalMessage[questionId] ?: return false
        return conditionalMessages.indexOf(conditionalMessage) != -1
    }

    /**
     * Runs the review of required questions on Default.
     */
    fun reviewRequiredQuestions() {
        viewModelScope.launch(Default) { reviewRequiredQuestionsData() }
    }

    // function that allows the data to be seen in the criteria screen
    private fun showThisCriterion(currentCriterion: ChkCriterion): Boolean {
        // A criterion with no requirements is always shown. Otherwise the requirements are tried
        // in order, and the first one that passes makes it visible.
        if (currentCriterion.requirements.isEmpty()) return true
        currentCriterion.requirements.forEach {
            val requiredAll = it.requireAll
            val requirementQuestions = it.component6()
            // Any-of mode: the first question that has no options, free answers or measurements
            // passes at once. The first question that matches decides the whole result.
            if (!requiredAll) {
                for (requirementQuestion in requirementQuestions) {
                    if (requirementQuestion.options.isEmpty() && requirementQuestion.anyAnswers.isEmpty()
                        && requirementQuestion.measurements.isEmpty()) {
                        return true
                    }
                    // The current answer maps are checked against the question. A non-null result
                    // means its condition is met.
                    val result: ChkCriterion? = CriteriaUtils.processRequirementQuestion(
                        requirementQuestion,
                        currentCriterion,
                        mapInsAnswers,
                        mapMeasurements,
                        mapAnyAnswers,
                        checklistBundle.mapAnyAnswer
                    )
                    // When the matched question belongs to a known criterion, the result becomes
                    // that criterion's own visibility. A hidden parent therefore returns false
                    // right away, without trying later questions or requirements.
                    if (result != null) {
                        val criterion = checklistBundle.mapCriteria[requirementQuestion.questionId]
                        return if (criterion != null) {
                            val condition = showThisCriterion(criterion)
                            condition
                        } else true
                    }
                }
            } else {
                // All-of mode: empty questions always count. For example, with two questions where
                // one matches a visible criterion and the other does not match, the count is 1 of
                // 2, so this requirement fails and the next one is tried.
                val total = requirementQuestions.size
                var count = 0
                for (requirementQuestion in requirementQuestions) {
                    if (requirementQuestion.options.isEmpty() && requirementQuestion.anyAnswers.isEmpty()
                        && requirementQuestion.measurements.isEmpty()) {
                        count++
                        continue
                    }

                    // response from criteria in requirement options
                    val result = CriteriaUtils.processRequirementQuestion(
                        requirementQuestion,
                        currentCriterion,
                        mapInsAnswers,
                        mapMeasurements,
                        mapAnyAnswers,
                        checklistBundle.mapAnyAnswer
                    )

                    // ties up the result to a criterion with concerned logic applied through criteria requirements
                    if (result != null) {
                        val criterion = checklistBundle.mapCriteria[requirementQuestion.questionId]
                        // In all-of mode a match linked to a known criterion counts only when
                        // that criterion is visible.
                        if (criterion == null || showThisCriterion(criterion)) {
                            count++
                        }
                    }
                }
                // When every question counted, the requirement passes. Otherwise the loop goes on
                // to the next requirement.
                if (count >= total) {
                    return true
                }
            }
        }
        // Reached only when no requirement passed.
        return false
    }


    private fun showThisRequiredCriterionOnReview(currentCriterion: ChkCriterion): Boolean {
        // Outside review mode every criterion passes. In review, a criterion stays only if a
        // required group is unanswered or a required photo is missing.
        if (!isInReview) return true
        val currentInsCriterion = mapCriteria!![currentCriterion.id]

        // Group indexes of the checked options
        val optionGroupLists: MutableList<Int> = ArrayList()

        // Group indexes of the filled free responses
        val answerGroupLists: MutableList<Int> = ArrayList()

        val reviewRequiredPhoto: Boolean
        // A criterion with no InsCriterion has no answers and no photo, so every required group
        // counts as unanswered.
        if (currentInsCriterion != null) {
            // The picture, answer and free-answer lists must be non-null for a criterion that has
            // an InsCriterion.
            val photos = currentInsCriterion.pictures!!
            // Keeps the photos whose deletedAt is set. If that count equals the total, every photo
            // has been deleted.
            val activePhotos = photos.filter { item: Photo ->
                item.deletedAt != null
            }
            val isAllPhotoDeleted = activePhotos.size == photos.size
            // Counts as having a photo only when at least one photo is not deleted.
            reviewRequiredPhoto = photos.isNotEmpty() && photos.size != 0 && !isAllPhotoDeleted
            val insAnswers = currentInsCriterion.insAnswers!!
            for (insAnswer in insAnswers) {
                val checked = insAnswer.component2()!!
                val optionId = insAnswer.component4()!!
                if (checked) {
                    // Only checked options whose id is in chkOptionMap add their group index. A
                    // null map adds none.
                    val option = if (chkOptionMap != null) chkOptionMap!![optionId] else null
                    if (option != null) optionGroupLists.add(option.groupIndex)
                }
            }

            val insAnyAnswers = currentInsCriterion.insAnyAnswers!!
            for (insAnyAnswer in insAnyAnswers) {
                val chkAnsId = insAnyAnswer.component3()!!
                val answer = insAnyAnswer.component4()
                // Only non-empty free responses count, and only when their checklist entry has a
                // configuration with a group index.
                if (answer != null && answer.isNotEmpty()) {
                    val chkAnyAnswer = chkAnyAnswerMap?.get(chkAnsId)
                    if (chkAnyAnswer != null) {
                        val option = chkAnyAnswer.configuration
                        if (option != null) answerGroupLists.add(option.groupIndex)
                    }
                }
            }
        } else {
            reviewRequiredPhoto = false
        }

        // is it required for this to require photos
        val requirePhoto = currentCriterion.requiredPhoto && !reviewRequiredPhoto

        // Only groups marked required are checked. A criterion without meta or group config has
        // none.
        val groupConfigs: MutableList<ChkCriterionGroupConfig> = java.util.ArrayList()
        val criterionMeta = currentCriterion.meta
        if (criterionMeta != null) {
            val criterionGroupConfigs = criterionMeta.groupConfig
            if (criterionGroupConfigs != null) {
                val map = criterionGroupConfigs.filter { item: ChkCriterionGroupConfig ->
                    item.required
                }
                groupConfigs.addAll(map)
            }
        }
        var validatedGroup = 0
        for (groupConfig in groupConfigs) {
            var isValidated = false
            // Option groups are satisfied by a checked option and free-response groups by a filled
            // answer. A required group of any other type never counts as answered.
            if (ChkCriterionGroupValidation.isOptionType(groupConfig.type)) {
                isValidated = optionGroupLists.contains(groupConfig.index)
            } else if (ChkCriterionGroupValidation.isFreeResponseType(groupConfig.type)) {
                isValidated = answerGroupLists.contains(groupConfig.index)
            }
            if (isValidated) {
                validatedGroup++
            }
        }
        // hidden only when every required group is answered and no photo is missing
        return !(groupConfigs.size == validatedGroup && !requirePhoto)
    }

    fun setLastSetSelectedCriterion(chkCriterion: ChkCriterion) {
        lastSelectedChkCriterion = chkCriterion
    }

    // hides all the data
    fun onNavigateBack() {
        if(!isInReview) {
            if (getCriteriaToBeShown().isNotEmpty()) {
                // Outside review, returning is requested only when there are pages, and it carries
                // the last selected criterion. A null entity id is sent as 0.
                _status.value = InspectionScreenRequirements(lastSelectedChkCriterion, isHistory, isInReview, inspectionId, entityId ?: 0L)
            }
        } else {
            // In review, returning is always requested, and no criterion is selected.
            _status.value = InspectionScreenRequirements(null, isHistory, isInReview, inspectionId, entityId ?: 0L)
        }
        // These setters must run on the main thread, as LiveData.setValue requires.
        _pages.value = null
        _criteriaPhotos.value = null
        // Emptying the list also means the next review-mode rebuild filters from scratch instead
        // of keeping the old pages.
        synchronized(criteriaToBeShown) { criteriaToBeShown.clear() }
        currentSelectedFragmentPosition = 0
    }

    /**
     * InsCriterion per checklist criterion id, built once by populateMapInspectionData. Many
     * methods read it with !!, so it has to be loaded before pages or photo edits.
     */
    internal var mapCriteria: LinkedHashMap<Long,InsCriterion>? = null
    val mappedCriteria: Map<Long, InsCriterion>?
        get() = mapCriteria
    /**
     * Filled by updateDataCo and read by removePhotosToTriggeredQuestions.
     */
    private var criterionRequirementOption = mutableMapOf<ChkOption, ChkCriterion>()
    /**
     * Null until set. The review check treats a null map as having no options, but answerMeasure
     * requires chkMeasurementMap to be set.
     */
    internal var chkOptionMap: Map<Long, ChkOption>? = null
    internal var chkAnyAnswerMap: Map<Long, ChkAnyAnswer>? = null
    internal var chkMeasurementMap: Map<Long, ChkMeasurement>? = null
    internal var criterionLastSelectedOptionId = mutableMapOf<Int, Long>()
    /**
     * Category id to numbered name. getCategoryName requires it to be non-null.
     */
    internal var mappedCategoryName: Map<Long, String>? = null

    var isFromCategoryView = false
    /**
     * Has the same effect as assigning the property directly.
     */
    fun isFromCategoryView(isFromCategoryView: Boolean) {
        this.isFromCategoryView = isFromCategoryView
    }
}
