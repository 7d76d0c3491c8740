/*
 * Backs a news feed screen: it pages feed entries from a repository, groups them into day sections
 * with header rows, and publishes the list, loading flags and one-shot navigation or re-login
 * statuses as LiveData. Filter choices move in two stages: the chooser methods and setters change
 * pending selections, filterItems commits them into a shared filter object, and getFilterData
 * turns that object into a NewsfeedRequest and forces a refresh. Paging state (offset, page limit,
 * day buckets and the model list) is rebuilt on each refresh and advanced by each later page.
 * Dialog actions fetch one inspection or its failed questions, and a shortcut check reports
 * archived properties or checklists.
 */
package com.norrerex.app.newsfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.norrerex.app.NorreRexApp
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.ChooserViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InsChkCriterion
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.MyTimeZone
import com.norrerex.app.model.NewsFeedFilterModel
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import com.norrerex.app.newsfeed.di.DaggerNewsFeedComponent
import com.norrerex.app.newsfeed.di.NewsFeedComponent
import com.norrerex.app.newsfeed.di.NewsFeedModule
import com.norrerex.app.newsfeed.di.NewsFeedStatus
import com.norrerex.app.newsfeed.model.NewsFeedModel
import com.norrerex.app.newsfeed.model.NewsfeedRequest
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepository
import com.norrerex.app.newsfeed.repository.NewsFeedEntity
import com.norrerex.app.newsfeed.repository.NewsFeedRepository
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.isInvalidSession

import io.reactivex.Scheduler

import java.util.Collections

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.mewe.norrerex.R

import timber.log.Timber

/**
 * Dependencies come from a Dagger component built from the application's core component during
 * construction. Asynchronous work runs on viewModelScope, which is cancelled when the view model
 * is cleared.
 */
class NewsFeedViewModel(private val app: NorreRexApp) : ChooserViewModel() {

    private lateinit var component: NewsFeedComponent
    /**
     * One-shot status channel shared by downloads, selections and re-login prompts; it carries
     * both NewsFeedStatus and SyncStatus values.
     */
    private val _status = SingleLiveEvent<Status>()
    private val _newsfeedItems = MutableLiveData<List<NewsFeedModel>>()
    private val _inspectionId = SingleLiveEvent<Long>()
    private val _showLoadingDialog = MutableLiveData<Boolean>()
    private val _archivedPropertyOrChecklist = MutableLiveData<NewsFeedStatus>()
    private val _inspectionQuestions = MutableLiveData<List<InsChkCriterion>>()
    /**
     * The initial false matters: loadMoreFeeds treats any value other than false, including null,
     * as a load in progress and skips non-forced calls.
     */
    private var _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Number of non-header entries loaded so far, sent as the request offset; reset to 0 on
     * refresh and recomputed after each page.
     */
    private var offset = 0
    /**
     * Set when a page returns fewer than 20 entries; it blocks plain page loads until clearFeed
     * resets it on the next refresh.
     */
    private var isLoadLimitReached = false

    //set once a shortcut check finds the property or checklist archived.
    private var isChecklistOrPropertyArchived = false
    /**
     * Mirrors the isRefresh argument of the latest loadMoreFeeds call.
     */
    private var isRefresh = false

    /**
     *
     * Holds the filtered time and filtered object
     */
    private var newsfeedFilterObject = NewsFeedFilterModel()

    /**
     * Buckets models by day of year; a missing or empty bucket tells addNewsfeedToList to insert a
     * header row. The key is the day number alone, so the same day number in different years
     * shares one bucket.
     */
    private val dayListHashmap = HashMap<Int, MutableList<NewsFeedModel>>()

    /**
     *
     * Maintains the list of newsfeeds to be displayed
     */
    private val newsFeedModelList = ArrayList<NewsFeedModel>()

    /**
     * Current query: replaced wholesale by getFilterData, created when missing by loadMoreFeeds,
     * and its offset is overwritten before every load.
     */
    var newsfeedRequest: NewsfeedRequest? = null

    /**
     *
     * Orders newsfeeds by descending timestamp
     */
    private val newsfeedComparator = Comparator<NewsFeedModel> { o1, o2 -> o2.timeStampAsDate.time.compareTo( o1.timeStampAsDate.time ) }
    /**
     * Filled by initiateComponentInjection from init; reading these lateinit fields before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var repository: NewsFeedRepository
    @Inject lateinit var dialogRepository: NewsFeedDialogReviewRepository
    @Inject @field:Named("mainScheduler") lateinit var mainScheduler: Scheduler
    @Inject @field:Named("ioScheduler") lateinit var ioScheduler: Scheduler
    /**
     *
     * selected time to apply to recyclerview of the newsfeeds
     */
    private var selectedTime: Int = -1
    // LiveData to be observed
    val status: LiveData<Status> get() = _status
    val newsfeedItems: LiveData<List<NewsFeedModel>> get() = _newsfeedItems
    val inspectionId: LiveData<Long> get() = _inspectionId
    val showLoadingDialog: LiveData<Boolean> get() = _showLoadingDialog
    val archivedPropertyOrChecklist: LiveData<NewsFeedStatus> get() = _archivedPropertyOrChecklist
    val inspectionQuestions:LiveData<List<InsChkCriterion>> get() = _inspectionQuestions
    val isLoading : LiveData<Boolean> get() = _isLoading

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this runs before
     * propertyLiveData and checklistLiveData exist; code added here must not read them.
     */
    init {
        initiateComponentInjection()
    }

    //ChooserViewModel methods
    override fun load(type: NewInspectionChooserModel.Type, query: String) {
        // Passes the currently chosen property and checklist ids, or null when nothing is chosen,
        // so the repository can narrow results; they arrive through items().
        viewModelScope.launch(Dispatchers.Main) {
            repository.load(type, propertyLiveData.value?.id, checklistLiveData.value?.id, query)
        }
    }
    override fun items(): LiveData<List<NewInspectionChooserModel>> = repository.getLiveData()
    override fun clearChooserLiveItems() = repository.clear()
    /**
     * Stores the choice only as a pending selection; the filter object is untouched until
     * filterItems runs. Other types are just logged.
     */
    override fun selectItem(item: NewInspectionChooserModel) { when (item.type) {
        NewInspectionChooserModel.Type.TYPE_PROPERTY -> propertyLiveData.value = item
        NewInspectionChooserModel.Type.TYPE_CHECKLIST -> checklistLiveData.value = item
        else -> Timber.d("Invalid Type")
    }}

    //The selected property and checklist models are stored here.
    val propertyLiveData = MutableLiveData<NewInspectionChooserModel>()
    val checklistLiveData = MutableLiveData<NewInspectionChooserModel>()
    /**
     * Restores default filter values and clears the selections.
     */
    override fun onCleared() { reset() }

    /**
     *
     * Injects the newsfeed component
     */
    override fun initiateComponentInjection() {
        val coreComponent = app.coreComponent
        val rebindComponent = DaggerNewsFeedComponent.builder().coreComponent(coreComponent).newsFeedModule(NewsFeedModule()).build()
        rebindComponent.inject(this)
        component = rebindComponent
    }

    /**
     *
     * Resets the fields to blank i.e apply default values of filters
     */
    fun reset(applyDefaultFilterValues:Boolean = true) {
        // With false, the committed filter object survives and only the pending selections and
        // pending time are cleared. A time of -1 means no range, since getFilterData sets dates
        // only for the three known option ids.
        if(applyDefaultFilterValues){
            newsfeedFilterObject.property = null
            newsfeedFilterObject.checklist = null
            newsfeedFilterObject.time = -1
        }
        this.propertyLiveData.value = null
        this.checklistLiveData.value = null
        selectedTime = -1
    }
    /**
     * Sets the archive notice to null, so observers must accept a null value.
     */
    fun resetArchiveLiveData(){
        _archivedPropertyOrChecklist.value = null
    }
    /**
     *
     * Fetches the inspection and posts an InspectionDownloaded status for it
     */
    fun downloadInspection(id: Long, chkCriterionIdToOpen: Long=-1L) {
        // The loading dialog is shown before the fetch and hidden on both success and failure. The
        // status carries the inspection id, a null second field, the entityId, a flag that is true
        // when entityId is 0, and the criterion id to open, -1 by default. Failures other than an
        // invalid session only hide the dialog; an invalid session posts ReloginUser with the
        // stored email.
        viewModelScope.launch(Dispatchers.Main){ try {
            _showLoadingDialog.postValue(true)
            val inspection = dialogRepository.getInspectionByIdCo(id)
            val entityId = inspection.entityId
            _showLoadingDialog.postValue(false)
            _status.value = NewsFeedStatus.InspectionDownloaded(
                id,
                null,
                entityId,
                entityId == 0L,
                chkCriterionIdToOpen
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            _showLoadingDialog.postValue(false)
            if(ex.isInvalidSession()){
                _status.value = SyncStatus.ReloginUser(email = repository.getEmail())
            }
        }}
    }
    /**
     *
     * @param id : id of the inspection to be reviewed
     * Loads the failed questions of an inspection,
     * sorts them and posts the list to the observable
     */
    fun getFailingQuestionsForInspection(id: Long){
        // Questions are sorted with InsChkCriterion.compareCriteria before posting; on error the
        // dialog is hidden and only an invalid session posts a re-login status.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                _showLoadingDialog.postValue(true)
                val inspection = dialogRepository.getInspectionQuestionsByStatus(id, colorStatus = 0 /*means failed questions  */)
                val listOfQuestions = getInspectionQuestionsOnly(inspection)
                Collections.sort(listOfQuestions, Comparator { c1, c2 -> InsChkCriterion.compareCriteria(c1, c2) })
                _inspectionQuestions.postValue(listOfQuestions)
                _showLoadingDialog.postValue(false)
            } catch (ex: Exception) {
                ex.printStackTrace()
                _showLoadingDialog.postValue(false)
                if(ex.isInvalidSession()){
                _status.value = SyncStatus.ReloginUser(email = repository.getEmail())
                }
            }
        }
    }

    /**
     * Reads the questions of the inspection on the default dispatcher
     * @return MutableList<InsChkCriterion>
     */
    private suspend fun getInspectionQuestionsOnly(inspection: Inspection):MutableList<InsChkCriterion>{
        // toMutableList builds a new list, so the caller's sort does not reorder the inspection's
        // own questions.
        return withContext(Dispatchers.Default){
           inspection.questions.toMutableList()
        }
    }

    private suspend fun getChkCriterionToOpen(
        checklist: Checklist,
        chkCriterionId: Long,
    ): ChkCriterion {
        // Flattens the criteria of every category in order and returns the first with the given
        // id; first throws NoSuchElementException when none matches.
        return withContext(Dispatchers.Default) {
            checklist.categories.map {
                it.criteria
            }
                .flatten()
                .first { it.id == chkCriterionId }
        }
    }
    /**
     *
     * Loads the next page of newsfeeds, or the first page on refresh
     */
    fun loadMoreFeeds(isRefresh: Boolean, force: Boolean = false){
        viewModelScope.launch {
            try {
                this@NewsFeedViewModel.isRefresh = isRefresh
                // Traced: with force true it never returns. Without force, a refresh returns only
                // while a load is running, so it ignores the page limit; a plain page load returns
                // when the limit is reached or a load is running. Example: limit reached and idle,
                // isRefresh false returns, isRefresh true proceeds.
                if ((isLoadLimitReached || _isLoading.value != false) && (!isRefresh || _isLoading.value != false) && !force) {
                    return@launch
                }
                // Forced loads skip the guard above, so the repository's pending request is
                // cancelled before a new one starts.
                if (force) repository.cancelVolleyRequest()

                _isLoading.value = true

                Timber.d("hello subscribe started and loading... isRefresh: $isRefresh, force: $force")


                // Paging restarts at offset 0 here, but the lists are cleared only in
                // onNextFeedListReceived, so the old feed stays published until the new page
                // arrives.
                if (isRefresh) {
                    offset = 0
                }

                // When no request has been built yet, a default one is created and kept so the
                // offset carries across pages.
                if (newsfeedRequest == null) newsfeedRequest = NewsfeedRequest()
                newsfeedRequest?.offset = offset
                val startDate = newsfeedRequest?.startDate
                val endDate = newsfeedRequest?.endDate
                // keep only entries inside the requested date range, if one is set
                val offline = repository.loadNewsfeed(newsfeedRequest ?: NewsfeedRequest()).filter {
                    startDate == null || endDate == null || it.timestamp >= startDate && it.timestamp <= endDate
                }



                // Page size is taken as 20: 20 entries means more may follow, 13 means the last
                // page. The count is taken after the date filter above.
                isLoadLimitReached = offline.size < 20

                Timber.d("hello subscribe $offline")

                onNextFeedListReceived(offline, isRefresh)

                // onComplete also clears the loading flag.
                onComplete()
                _isLoading.value = false
            } catch (e: Throwable) {
                Timber.e(e, "Something went wrong while loading newsfeed")
                _isLoading.value = false
                if(e.isInvalidSession()){
                    _status.value = SyncStatus.ReloginUser(email = repository.getEmail())
                }
            }

        }
    }

    /**
     * Drops all models and day buckets and resets paging, so the next additions start fresh header
     * rows.
     */
    private fun clearFeed() {
        offset = 0
        isLoadLimitReached = false
        synchronized(newsFeedModelList) {
            newsFeedModelList.clear()
        }

        synchronized(dayListHashmap) {
            dayListHashmap.clear()
        }
    }
    private fun onNextFeedListReceived(newsfeedEntities: List<NewsFeedEntity>, isRefresh: Boolean) {
        if (isRefresh) {
            Timber.d("hello subscribe: onNextFeedListReceived cleared")
            clearFeed()
        }
        // fewer than a full page means there is nothing more to load
        if (newsfeedEntities.size < 20) isLoadLimitReached = true
        addNewsfeedToList(newsfeedEntities)

        synchronized(newsFeedModelList) {
            val startDate = newsfeedRequest?.startDate
            val endDate = newsfeedRequest?.endDate
            // Publishes the backing list itself, not a copy, so observers hold the same instance
            // that later pages append to.
            _newsfeedItems.value = newsFeedModelList
        }


        Timber.d("--> GET newsfeedModelList: " + newsFeedModelList.size + " && offset " + offset)
        // Offset counts only real entries: 20 entries spread over 3 days give 23 models and an
        // offset of 20.
        offset = newsFeedModelList.filter { it.isHeader() == false }.size
        Timber.d("hello subscribe: onNextFeedListReceived refresh")
        Timber.d("processing on thread: " + Thread.currentThread().name)
    }
    private fun onComplete() {
        _isLoading.value = false
        Timber.d("hello subscribe: complete")

    }

    /**
     *
     * map the entities to Newsfeed Models, adding a header model for the first entry of each day
     */
    private fun addNewsfeedToList(entities: List<NewsFeedEntity>) {
        // For each entity the model joins its day bucket, and a header is added when that bucket
        // is still empty. Before each model is appended, the existing list is sorted newest first
        // with newsfeedComparator.
        val list = entities
        for (entity in list) {
            val newsFeedModel = NewsFeedModel(entity)
            val dayOfYear = newsFeedModel.dayOfYear
            var tempDayList = dayListHashmap[dayOfYear]
            if (tempDayList == null) {
                tempDayList = mutableListOf()
                dayListHashmap[dayOfYear] = tempDayList
            }
            if (tempDayList.isEmpty()) {
                // The header is a second model built from the same entity, so it carries the
                // timestamp of that day's first entry.
                val headerModel = NewsFeedModel(entity)
                headerModel.setIsHeader(true)
                headerModel.dayOfYear
                newsFeedModelList.add(headerModel)
            }
            tempDayList.add(newsFeedModel)

            synchronized(newsFeedModelList) {
                Collections.sort(newsFeedModelList, newsfeedComparator)
                newsFeedModelList.add(newsFeedModel)
            }
        }
    }

    /**
     *
     * Builds a NewsfeedRequest with the latest property and checklist iDs and the time fields set, then reloads the feed.
     */
    fun getFilterData(){
        // Builds from the committed filter object, not the pending selections, so filterItems must
        // run first for new choices to take effect.
        val requestBuilder = NewsfeedRequest()
        val clickedChecklist = newsfeedFilterObject.checklist
        val clickedProperty = newsfeedFilterObject.property
        val selectedTime = newsfeedFilterObject.time
        Timber.d("time is $selectedTime")
        clickedChecklist?.let {
            requestBuilder.checklistId = clickedChecklist.id
        }
        clickedProperty?.let {
            requestBuilder.propertyId = clickedProperty.id
        }
        // Each option sets a start 30, 7 or 1 days back and an end of now; any other value, such
        // as the default -1, leaves both dates null, so no date filtering applies.
        when (selectedTime) {
            R.id.rb_this_month -> {
                val startTime = "start=" + MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, -30, true) + "&end=" + MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, 0, true)
                requestBuilder.startDate = MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, -30, true)
                requestBuilder.endDate = MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, 0, true)
            }
            R.id.rb_this_week -> {
                val startTime = "start=" + MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, -7, true) + "&end=" + MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, 0, true)
                requestBuilder.startDate = MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, -7, true)
                requestBuilder.endDate = MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, 0, true)
            }
            R.id.rb_today -> {
                val startTime = "start=" + MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, -1, true) + "&end=" + MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, 0, true)
                requestBuilder.startDate = MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, -1, true)
                requestBuilder.endDate = MyTimeZone.getISO8601Now(MyTimeZone.Fields.DAY, 0, true)
            }
        }
        this.newsfeedRequest = requestBuilder
        // Forced refresh: paging restarts and any load in progress is cancelled.
        loadMoreFeeds(isRefresh = true, force = true) // Load more onFilter apply
    }

    fun onNewsFeedInspectionSelected(entity: NewsFeedModel) {
        // Routes to the bottom sheet dialog; onNewsFeedSelected routes to the details screen
        // instead.
        _status.postValue(NewsFeedStatus.SelectedInspection(entity, navigateTo = "newsfeed_bottom_sheet_dialog"))
    }

    fun onNewsFeedSelected(entity: NewsFeedModel) {

        // Null names are replaced by placeholder text, so the event map always carries every key.
        NorreRexAnalytics.newEvent("main_select_newsfeed")
            .with(
                mutableMapOf(
                    "propertyId" to entity.propertyId,
                    "propertyName" to (entity.propertyNameOrAddress() ?: "no-property-name"),
                    "checklistId" to entity.checklistId,
                    "checklistName" to (entity.checklistName ?: "no-checklist-name"),
                    "inspectionId" to entity.inspectionId
                )
            )
            .sendLog()

        _status.postValue(NewsFeedStatus.SelectedInspection(
                entity,
                navigateTo = "newsfeed_inspection_details"
            )
        )
    }
    //copies the current selections into the filter object and returns it
    fun filterItems():NewsFeedFilterModel{
        // Commits the pending selections and pending time into the shared filter object and
        // returns that same instance, so holders of it see later changes.
        val clickedProperty = propertyLiveData.value
        val clickedChecklist = checklistLiveData.value
        newsfeedFilterObject.property = clickedProperty
        newsfeedFilterObject.checklist = clickedChecklist
        newsfeedFilterObject.time = selectedTime
        return newsfeedFilterObject
    }
    fun setProperty(property: NewInspectionChooserModel?){
        propertyLiveData.value = property
        // Replaces the committed property only when one is already committed; otherwise the choice
        // waits for filterItems.
        if(newsfeedFilterObject.property!=null)
        newsfeedFilterObject.property = property
    }
    fun setChecklist(checklist: NewInspectionChooserModel?){
        checklistLiveData.value = checklist
        // Same rule as setProperty: the committed checklist changes only if one is already set.
        if(newsfeedFilterObject.checklist!=null)
        newsfeedFilterObject.checklist = checklist
    }
    fun setTime(time : Int , immediateApply: Boolean = false){
        // Without immediateApply the time stays pending until filterItems commits it.
        selectedTime = time
        if(immediateApply){
            newsfeedFilterObject.time = time
        }
    }
    /**
     * Reports the committed time, not the pending one set by setTime.
     */
    val filteredTime:Int
    get() {return newsfeedFilterObject.time }
    val filterObject:NewsFeedFilterModel
    get() { return newsfeedFilterObject }
    fun clearInspectionQuestions(){
        // Posts null, so observers of inspectionQuestions must accept a null list.
        _inspectionQuestions.postValue(null)
    }

    fun checkShortcutValidity(newsFeedModel: NewsFeedModel){
        viewModelScope.launch(Dispatchers.Main) {

            // Builds a shortcut from the entry's checklist and property; the fourth argument is
            // passed as 0.
            val shortcut = InspectionShortcut(
                newsFeedModel.checklistName,
                newsFeedModel.checklistId,
                newsFeedModel.propertyId,
                0,
                newsFeedModel.checklistIcon
            )
            val isValid = repository.checkShortcutValidity(shortcut)
            if (!isValid) {
                // Once set, this flag stays true for the life of the view model;
                // resetArchiveLiveData clears only the LiveData.
                isChecklistOrPropertyArchived = true
                _archivedPropertyOrChecklist.value =
                    NewsFeedStatus.ArchivedPropertyOrChecklist(
                          newsFeedModel.propertyName ,
                          newsFeedModel.checklistName
                    )
            }

        }
    }

    fun isChecklistOrPropertyArchived() = isChecklistOrPropertyArchived
}
