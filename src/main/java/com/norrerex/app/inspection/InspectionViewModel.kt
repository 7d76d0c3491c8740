/*
 * Drives an inspection's category screen. It loads either a live inspection (keyed by entityId) or
 * a history inspection (keyed by inspection id) from the injected repository, then loads its
 * property and checklist. postProcessData then rebuilds the per-category criterion maps and the
 * list of visible categories. Whether a criterion shows comes from showThisCriteria, which tests
 * requirement rules against the inspection's answer maps, and from
 * showThisRequiredCriterionOnReview, which in review mode keeps only criteria still missing a
 * required photo or a required group answer. onCreate must run before load, because setParameters
 * allocates the maps and lists that later steps dereference with !!. Results reach the UI through
 * the status LiveData and through separate LiveData for the property name, checklist name,
 * mark-done button and archived state.
 */
package com.norrerex.app.inspection

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.inspection.repository.InspectionCategoriesRepository
import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.ChecklistType
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkCriterionGroupConfig
import com.norrerex.app.model.ChkCriterionGroupConfigType
import com.norrerex.app.model.ConditionalMessageType
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.util.CriteriaUtils
import com.norrerex.app.util.InspectionUtils
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.dateFormatExtended
import java.util.Collections
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.mewe.norrerex.R
import timber.log.Timber

class InspectionViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    @Inject
    internal lateinit var repository: InspectionCategoriesRepository

    @Inject
    internal lateinit var inspectionUtils: InspectionUtils

    /**
     * When true, load goes through loadHistoryInspection, the welcome message is never picked, and
     * the mark-done button follows the rules in updateMarkDoneButton.
     */
    private var _isHistory = false
    /**
     * Set on the first setInspectionToDone call and never reset, so the repository is marked done
     * at most once per ViewModel.
     */
    private var markDoneFlag = false
    internal var fromActivityResult = false
    /**
     * While true, showThisRequiredCriterionOnReview narrows every visibility check to criteria
     * missing required input, and enableMarkAsDoneButton returns false.
     */
    var isReview = false
        private set
    /**
     * Emitted by checkArchivedChecklistOrProperty: true when the repository rejects the
     * checklist/property pair and the inspection is not done.
     */
    private val _isArchived = SingleLiveEvent<Boolean>()
    val isArchived:LiveData<Boolean> get() = _isArchived

    internal val _status = MutableLiveData<Status>()
    /**
     * postProcessData empties this list on every rebuild.
     */
    internal var listItems = mutableListOf<InspectionCategoriesModel>()

    val status: LiveData<Status>
        get() = _status

    val isHistory: Boolean
        get() = _isHistory

    /**
     * getRequiredQuestions replaces the contents under this list's own lock from
     * Dispatchers.Default, and onMarkedDone and postProcessData read its size afterwards.
     */
    internal val unAnsweredRequiredCriteria = mutableListOf<ChkCriterion>()
    /**
     * -1 means no criterion was requested; getPositionToBeOpened resolves a real id into
     * selectedChkCriterion.
     */
    private var selectedChkCriterionId = -1L
    internal var selectedChkCriterion: ChkCriterion? = null
    /**
     * Index in items of the category that holds the selected criterion. setParameters and setData
     * reset it to 0, and getPositionToBeOpened only overwrites it while it is still 0.
     */
    private var positionToBeOpened = 0

    var selectedInspectionId: Long? = null
        private set

    private var shouldShowWelcomeMessage = false
    private var welcomeMessage: String? = null

    private var shouldNavigateToCriterion = false

    private var propertyName = ""
    var pdfFileName = ""
        private set
    var pdfReportLink = ""
        private set

    /**
     * For a live inspection this must be non-zero; setParameters throws otherwise.
     */
    internal var entityId: Long? = null

    var inspection: Inspection? = null
        private set
    private var building: Building? = null
    internal var insBundle: InspectionBundle? = null
        private set
    internal var checklistBundle: ChecklistBundle? = null
        private set
    internal var checklist: Checklist? = null
        private set
    /**
     * The answer maps are keyed by id and are replaced by the bundle's maps in
     * populateMapInspectionData; showThisCriteria hands them to CriteriaUtils.
     */
    private var mapMeasurements: MutableMap<Long, InsMeasurement>? = null
    private var mapOptions: MutableMap<Long, InsAnswer>? = null
    private var mapAnyAnswers: MutableMap<Long, InsAnyAnswer>? = null
    /**
     * Criterion id to color code, read by getCriteriaStatus. It is generated from the checklist
     * and inspection when the bundle supplies none.
     */
    private var mapChkCriteriaColor: MutableMap<Long, Int?>? = null
    internal var mapCriteria: MutableMap<Long, InsCriterion>? = null
    internal var mapChkCategory: MutableMap<Long, ChkCategory>? = null
    /**
     * Category id to the criteria shown in that category, in insertion order. addQuestion fills it
     * and skips an id that is already present.
     */
    internal var mapChkCriteria: MutableMap<Long, MutableList<ChkCriterion>>? = null
    internal val openedCategories: MutableMap<Long, Boolean> = mutableMapOf()
    /**
     * Flat list of every criterion accepted by addQuestion, in the order it was added.
     */
    private var chkCriteria: MutableList<ChkCriterion>? = null
    /**
     * For a randomized checklist this list stays empty, so provideCriteriaIdsOrdering builds its
     * result from items instead.
     */
    private var totalChkCriteria: MutableList<ChkCriterion>? = null // After loading, holds all criteria of a non-randomized checklist
    /**
     * Randomized checklists only: the inspection criteria flagged show. orderRandomizedCriteria
     * sorts this list and rebuilds the other collections from it.
     */
    private var shownInsCriteria: MutableList<InsCriterion>? = null
    /**
     * Categories currently displayed. Callers pass this same list as src to populateItems.
     */
    internal var items: MutableList<ChkCategory>? = null

    private val _propertyNameLiveData = MutableLiveData<InspectionCategoriesStatus.PropertyName>()
    val propertyNameLiveData: LiveData<InspectionCategoriesStatus.PropertyName>
        get() = _propertyNameLiveData
    private val _checklistNameLiveData = MutableLiveData<InspectionCategoriesStatus.ChecklistName>()
    val checklistNameLiveData: LiveData<InspectionCategoriesStatus.ChecklistName>
        get() = _checklistNameLiveData
    private val _markAsDoneButtonLiveData = MutableLiveData<InspectionCategoriesStatus.UpdateMarkDoneButton>()
    val markAsDoneButtonLiveData: LiveData<InspectionCategoriesStatus.UpdateMarkDoneButton>
        get() = _markAsDoneButtonLiveData

    /**
     * A live inspection uses the building and checklist loaded into this ViewModel; a history
     * inspection uses the ones embedded in the inspection. The fallback "subject:" is returned
     * when no inspection is loaded, or when a live inspection is missing its building or
     * checklist.
     */
    val emailSubject: String
        get() {
            if (!isHistory) {
                if (inspection != null && building != null && checklist != null) {
                    return inspectionUtils.generateEmailSubject(inspection!!, building!!, checklist!!)
                }
            } else if (inspection != null) {
                val historyBuilding = inspection!!.building!!
                val historyChecklist = inspection!!.checklist!!
                return inspectionUtils.generateEmailSubject(inspection!!, historyBuilding, historyChecklist)
            }
            return "subject:"
        }

    val agentId: Long
        get() = preferenceHelper.agentId

    /**
     * Falls back to "no-client" when no host is stored.
     */
    val clientHost: String
        get() = preferenceHelper.clientHost ?: "no-client"

    init {
        initiateComponentInjection()
    }

    override fun initiateComponentInjection() {
        coreComponent.plusInspectionCategoriesComponent().inject(this)
    }

    /**
     * Reads the launch extras and allocates fresh working collections, so calling onCreate again
     * discards everything built by earlier loads.
     */
    private fun setParameters(bundle: Bundle) {
        shouldShowWelcomeMessage = bundle.getBoolean("show_welcome_message")
        isReview = bundle.getBoolean("extra_is_review")
        selectedChkCriterionId = bundle.getLong("checklist_criteria_id", -1L)
        shouldNavigateToCriterion = bundle.getBoolean(EXTRA_SHOULD_NAVIGATE_TO_CRITERION)
        _isHistory = bundle.getBoolean("is_history")
        mapOptions = mutableMapOf()
        mapAnyAnswers = mutableMapOf()
        mapMeasurements = mutableMapOf()
        mapChkCriteriaColor = mutableMapOf()
        mapChkCriteria = mutableMapOf()
        mapChkCategory = mutableMapOf()
        items = mutableListOf()
        chkCriteria = mutableListOf()
        totalChkCriteria = mutableListOf()
        shownInsCriteria = mutableListOf()
        shouldShowWelcomeMessage = bundle.getBoolean("show_welcome_message")
        positionToBeOpened = 0
        // A nullable cast, so a missing extra leaves selectedInspectionId null instead of failing.
        selectedInspectionId = bundle["inspection_id"] as Long?
        Timber.d("inspection_id: %d", selectedInspectionId)
        // getLong returns 0 for a missing key, so 0 counts as "not found" and is only accepted in
        // history mode.
        val id = bundle.getLong("entityId")
        if (id == 0L && !isHistory) {
            throw NullPointerException("entity id not found")
        }
        entityId = id
        if (!isHistory){
            // Marks this entity as the one being processed. unsetInspection and the non-draft path
            // of onMarkedDone release it.
            repository.setCurrentProcessingInspectionId(entityId!!)
        }
        if (isReview) {
            startReviewMode()
        }
    }

    /**
     * Restores state when returning from another screen. Unlike setParameters it keeps the
     * existing collections and the cached bundles, does not touch the repository's processing id,
     * and sets fromActivityResult.
     */
    fun setData(selectedChkCriterion: ChkCriterion?, isHistory: Boolean, isReview: Boolean, inspectionId: Long?, entityId: Long) {
        this.selectedChkCriterion = selectedChkCriterion
        _isHistory = isHistory
        this.entityId = entityId
        this.selectedInspectionId = inspectionId
        this.isReview = isReview
        fromActivityResult = true
        positionToBeOpened = 0
    }

    fun unsetInspection(){
        repository.unsetCurrentProcessingInspectionId()
    }

    fun onCreate(bundle: Bundle, fromActivityResult: Boolean = false) {
        this.fromActivityResult = fromActivityResult
        setParameters(bundle)
    }

    /**
     * Opens the tapped criterion: preNavigateToCriterionWithBundles emits
     * NavigateToCriteriaViewWithBundles, which CriteriaNavigationActivity handles.
     */
    fun preNavigateToCriterion(chkCriterionId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            preNavigateToCriterionWithBundles(chkCriterionId)
        }
    }

    fun removeInspectionIfDraft() {
        viewModelScope.launch(Dispatchers.Main) {
            removeInspectionIfDraftWork()
        }
    }

    /**
     * A done inspection goes to the report flow. Otherwise review mode is entered and the missing
     * required criteria are counted. With none missing, review mode ends: a non-draft checklist
     * releases the processing id and asks for the done dialog, while a draft checklist only
     * reports DraftChecklist. With some missing, the screen reloads in review mode so that only
     * those criteria appear.
     */
    fun onMarkedDone() {
        viewModelScope.launch(Dispatchers.Main) {
            if (inspection!!.isDone()) {
                NorreRexAnalytics.newEvent("inspection_view_report").sendLog()
                requestPdfView()
            } else {
                startReviewMode()
                // Must follow startReviewMode, because outside review mode
                // showThisRequiredCriterionOnReview accepts every criterion and the list would
                // hold every visible criterion.
                getRequiredQuestions()
                NorreRexAnalytics.newEvent("inspection_mark_as_done")
                    .with(mutableMapOf(
                        "missing_required" to unAnsweredRequiredCriteria.size,
                        "duration" to inspection!!.duration)).sendLog()
                if (unAnsweredRequiredCriteria.isEmpty()) {
                    stopReviewMode()
                    if (checklist?.status != Checklist.ChecklistStatus.DRAFT) {
                        repository.unsetCurrentProcessingInspectionId()
                        _status.value = InspectionCategoriesStatus.ShowDoneDialog
                    } else {
                        _status.value = InspectionCategoriesStatus.DraftChecklist
                    }
                } else {
                    reloadRequiredQuestions()
                }
            }
        }
    }

    /**
     * Walks every criterion in the checklist bundle, not just those in loaded categories, and
     * keeps the ones that are visible and still missing required input. It returns that list and
     * also stores it in unAnsweredRequiredCriteria.
     */
    internal suspend fun getRequiredQuestions() = withContext(Dispatchers.Default) {
        val criteria =
            checklistBundle!!.mapCriteria.values.filter {
                showThisCriteria(it) && showThisRequiredCriterionOnReview(it)
            }
        synchronized(unAnsweredRequiredCriteria) {
            unAnsweredRequiredCriteria.clear()
            unAnsweredRequiredCriteria.addAll(criteria)
        }
        criteria
    }

    /**
     * Builds "property - checklist - date.pdf". The property part uses the name, or the address
     * when the name is null. A part longer than 25 characters is cut to its first 15, so 26
     * characters become 15 while 25 stay 25. A trailing dot is removed before ".pdf" is appended,
     * so the name never ends in "..pdf".
     */
    private fun generatePdfName(
        inspection: Inspection,
        building: Building,
        checklist: Checklist
    ): String {
        var propertyName = if (building.name === null) building.address else building.name

        var chklstName = if (checklist.name === null)  "" else checklist.name!!
        propertyName = if (propertyName !== null && propertyName.length > 25) { propertyName.take(15) } else { propertyName }
        chklstName = if (chklstName.length > 25) { chklstName.take(15) } else { chklstName }

        val dateStringWithSlashes: String? = inspection.done?.let { it.dateFormatExtended() }
        return "$propertyName - $chklstName - $dateStringWithSlashes"
            .let {
                if (it.endsWith(".")) {
                    it.substring(0, it.length - 1)
                } else {
                    it
                }
            } +
            ".pdf"
    }

    /**
     * Shows a loading dialog naming the property, builds the file name, fetches the report link,
     * holds the loading state for 500 ms, then clears it and emits DownloadPdf. It needs the
     * inspection, building, checklist and selectedInspectionId already loaded. A failure inside
     * the coroutine, including a !! on a missing value, clears the loader and emits Error.
     */
    fun requestDownloadReport() {
        try {
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    _status.value = Status.Loading(true, R.string.dialog_title_download_report, contentFormatArgs = listOf(propertyName), contentResId = R.string.dialog_content_loading)
                    pdfFileName = generatePdfName(inspection!!, building!!, checklist!!)
                    pdfReportLink = repository.getDownloadReportLink(selectedInspectionId!!)
                    delay(500)
                    _status.value = Status.Loading(false)
                    _status.value = InspectionCategoriesStatus.DownloadPdf(selectedInspectionId!!,
                        pdfFileName, pdfReportLink, preferenceHelper.clientHost!!, preferenceHelper.agentId)
                } catch (throwable: Exception) {
                    _status.value = Status.Loading(false)
                    throwable.printStackTrace()
                    _status.value = Status.Error(throwable)
                }
            }
        } catch (throwable: Throwable) {
            _status.value = Status.Loading(false)
            throwable.printStackTrace()
            _status.value = Status.Error(throwable)
        }
    }

    /**
     * Chooses the live or history loader. The id it needs must already be set by onCreate or
     * setData.
     */
    fun load() {
        if (!isHistory) {
            loadInspection(entityId!!)
        } else {
            loadHistoryInspection(selectedInspectionId!!)
        }
    }

    /**
     * The inspection bundle is fetched only while insBundle is null, so later loads such as
     * reloadRequiredQuestions reuse the cached bundle and inspection. The property and checklist
     * must load before postProcessData, because populating the maps and items dereferences
     * checklist with !!.
     */
    private fun loadInspection(entityId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if (insBundle == null) {
                    _status.value = InspectionCategoriesStatus.ShowLoadingWidget
                    insBundle = repository.loadInspectionBundle(
                        entityId,
                        selectedInspectionId
                    )
                    inspection = insBundle!!.inspection
                }
                loadAndShowProperty(inspection!!.buildingId, null)
                // An inspection that carries its own checklist uses it; otherwise the checklist
                // comes from the cached or repository bundle.
                loadChecklist(inspection!!.checklistId, inspection?.checklist)
                postProcessData(insBundle!!)
                checkArchivedChecklistOrProperty(inspection!!.checklistId, inspection!!.buildingId)
                val buttonLabel = if (inspection!!.isDone()) R.string.tv_preview else R.string.tv_mark_done
                // The label is preview for a done inspection and mark-done otherwise. Whether the
                // button is enabled depends on the review and history flags.
                _markAsDoneButtonLiveData.value = InspectionCategoriesStatus.UpdateMarkDoneButton(buttonLabel, enableMarkAsDoneButton())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // This one message identifies the missing-checklist case, which gets its own error
                // text; any other throwable gets the generic error.
                if (throwable is NullPointerException && throwable.message == "com.norrerex.app.core.data.ChecklistCacheService.err.checklist.null") {
                    _status.value = Status.Error(throwable, R.string.dialog_content_cannot_load_inspection_no_checklist_found)
                    return@launch
                }
                _status.value = Status.Error(throwable)
            }
        }
    }

    /**
     * History rules checked in order: a done inspection that has an id gets the preview label; an
     * inspection by another agent gets NewsfeedWarning and no button update; anything else gets
     * the mark-done label. The result goes to the general status stream, not to
     * markAsDoneButtonLiveData.
     */
    private fun updateMarkDoneButton() {
        if (isHistory && inspection!!.id != null && inspection!!.isDone()) {
            _status.value = InspectionCategoriesStatus.UpdateMarkDoneButton(R.string.tv_preview, enableMarkAsDoneButton())
            return
        } else if (isHistory && inspection!!.agentId != preferenceHelper.agentId) {
            _status.value = InspectionCategoriesStatus.NewsfeedWarning
            return
        }
        _status.value = InspectionCategoriesStatus.UpdateMarkDoneButton(R.string.tv_mark_done, enableMarkAsDoneButton())
    }

    /**
     * Unlike the live loader, this fetches the bundle on every call and reports an error when the
     * repository returns none.
     */
    private fun loadHistoryInspection(inspectionId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                _status.value = InspectionCategoriesStatus.ShowLoadingWidget
                insBundle = repository.loadHistoryInspectionBundle(inspectionId)
                if (insBundle == null) {
                    _status.value = Status.Error(null, R.string.tv_error_reviewing_inspection)
                    return@launch
                }
                inspection = insBundle!!.inspection
                // Passes the inspection's embedded building, so the repository is only asked when
                // that building is null.
                loadAndShowProperty(inspection!!.buildingId, inspection!!.building)
                loadChecklist(inspection!!.checklistId, inspection!!.checklist)
                postProcessData(insBundle!!)
                checkArchivedChecklistOrProperty(inspection!!.checklistId, inspection!!.buildingId)
                updateMarkDoneButton()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (throwable is NullPointerException && throwable.message == "com.norrerex.app.core.data.ChecklistCacheService.err.checklist.null") {
                    _status.value = Status.Error(throwable, R.string.dialog_content_cannot_load_inspection_no_checklist_found)
                    return@launch
                }
                _status.value = Status.Error(throwable)
            }
        }
    }

    /**
     * Without an embedded checklist, a cached checklistBundle is reused or the checklist is loaded
     * by id. With one, the bundle is regenerated on every call and the checklist is reordered by
     * inspectionUtils. Welcome messages are only looked up for live inspections; the name and
     * draft flag are emitted in either case.
     */
    internal suspend fun loadChecklist(checklistId: Long, chkLst: Checklist?) {
        if (chkLst == null) {
            if (checklistBundle == null) {
                checklistBundle = repository.loadChecklistBundle(checklistId)
            }
            checklist = checklistBundle!!.checklist
        } else {
            checklistBundle = repository.generateChecklistBundle(chkLst)
            checklist = inspectionUtils.orderedChecklist(checklistBundle!!.checklist)
        }
        if (!isHistory) {
            getConditionalMessage(checklist!!)
        }
        _checklistNameLiveData.value = InspectionCategoriesStatus.ChecklistName(checklist?.name, checklist!!.status == Checklist.ChecklistStatus.DRAFT)
    }

    /**
     * Nothing is emitted when no building is found. The name is used unless the name is null or
     * empty or the address is null; for example, name "" with address "12 Main St" shows "12 Main
     * St".
     */
    internal suspend fun loadAndShowProperty(buildingId: Long, localBuilding: Building?) {
        building = localBuilding ?: repository.loadProperty(buildingId)
        building?.let {
            val name = it.name
            val address = it.address
            propertyName =
            if (name == null || address == null || name.isEmpty()) {
                address ?: ""
            } else name
            _propertyNameLiveData.value = InspectionCategoriesStatus.PropertyName(propertyName)

        }
    }

    /**
     * Rebuilds all derived collections from the bundle. In review mode, the first populateItems
     * pass applies the review filter. If required answers are missing, the unanswered criteria are
     * loaded. If none are missing, review mode ends and items are rebuilt without the filter.
     */
    internal suspend fun postProcessData(inspectionBundle: InspectionBundle) {
        mapChkCriteria?.clear()
        mapChkCategory?.clear()
        chkCriteria?.clear()
        totalChkCriteria?.clear()
        shownInsCriteria?.clear()
        listItems.clear()
        items!!.clear()
        shownInsCriteria!!.clear()
        totalChkCriteria!!.clear()
        items = null
        items = mutableListOf()
        populateMapInspectionData(inspectionBundle)
        populateItems(items!!, checklist!!)
        if (isReview) {
            startReviewMode()
            _status.value = InspectionCategoriesStatus.RequiredQuestionLabelVisibility(true)
            getRequiredQuestions()
            if (unAnsweredRequiredCriteria.isNotEmpty()) {
                loadUnansweredCriteria()
            } else {
                stopReviewMode()
                // Cleared because populateItems appends every criterion to totalChkCriteria again;
                // without this the ordering list would hold duplicates.
                totalChkCriteria!!.clear()
                populateItems(items!!, checklist!!)
                loadCategories()
                _status.value = InspectionCategoriesStatus.RequiredQuestionLabelVisibility(false)
            }
        } else {
            stopReviewMode()
            _status.value = InspectionCategoriesStatus.RequiredQuestionLabelVisibility(false)
            loadCategories()
            Timber.d("welcome message is $welcomeMessage and $shouldShowWelcomeMessage")
            // The welcome message needs both the launch flag and a message picked by
            // getConditionalMessage; reloadRequiredQuestions turns the flag off so a reload does
            // not show it again.
            if (shouldShowWelcomeMessage && welcomeMessage != null) {
                _status.value = InspectionCategoriesStatus.ShowWelcomeOrConditionalMessage(welcomeMessage!!)
            }
        }
    }

    internal suspend fun loadCategories() {
        withContext(Dispatchers.Default) {
            loadCategoriesBlock()
        }
    }

    internal suspend fun loadUnansweredCriteria() {
        withContext(Dispatchers.Default) {
            (LoadUnansweredCriteria2(this@InspectionViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    internal suspend fun loadCriteriaByCategoryInternal(categoryId: Long, categoryIndex: Int, position: Int) {
        withContext(Dispatchers.Default) {
            (LoadCriteriaByCategoryInternal2(this@InspectionViewModel, categoryId, categoryIndex, position, null)
                as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    fun loadCriteriaByCategory(categoryId: Long, categoryIndex: Int, position: Int) {
        viewModelScope.launch {
            loadCriteriaByCategoryBlock(categoryId, position, categoryIndex)
        }
    }

    /**
     * Setting null means a newly attached observer does not receive the last status again, since
     * LiveData replays its current value.
     */
    fun resetLiveData() {
        _status.value = null
    }

    /**
     * Replaces the empty maps from setParameters with the bundle's maps. Generating colors needs
     * checklist and inspection, so this must run after loadChecklist.
     */
    private fun populateMapInspectionData(inspectionBundle: InspectionBundle) {
        mapOptions = inspectionBundle.mappedQuestions.mapOptions
        mapMeasurements = inspectionBundle.mappedQuestions.mapMeasurement
        mapAnyAnswers = inspectionBundle.mappedQuestions.mapAnyAnswers
        mapChkCriteriaColor = inspectionBundle.mapColors
        mapCriteria = inspectionBundle.mappedInsCriteria
        if (mapChkCriteriaColor == null || mapChkCriteriaColor!!.isEmpty()) {
            mapChkCriteriaColor = repository.generateMapChkCriteriaColor(checklist!!, inspection!!).toMutableMap()
        }
    }

    /**
     * Randomized checklists are built from the inspection's shown criteria; other checklists are
     * built from the checklist's categories in order. In the non-randomized path every criterion
     * goes into totalChkCriteria whatever its visibility. A category is added only if at least one
     * of its criteria passes both filters, and only those passing criteria are added to it.
     */
    internal suspend fun populateItems(src: MutableList<ChkCategory>, checklist: Checklist) = withContext(Dispatchers.Default){
        src.clear()
        /*This is assigned for RANDOMIZED CHECKLIST */
        if (checklist.type == ChecklistType.RANDOMIZED) {
            for (category in ArrayList(checklist.categories)) {
                mapChkCategory?.put(category.id, category)
            }
            // Each shown inspection criterion is mapped through questionId to its checklist
            // criterion and category. A category enters items once, at the position of its first
            // shown criterion.
            inspection!!.insResult.forEach { insResult ->
                insResult.insCriteria.forEach { insCriterion ->
                    if (insCriterion.show) {
                        shownInsCriteria!!.add(insCriterion)
                        // Requires every shown inspection criterion to reference a criterion that
                        // exists in the checklist bundle.
                        val chkCriterion = checklistBundle!!.mapCriteria[insCriterion.questionId]!!
                        val chkCategory = chkCriterion.categoryId
                        addQuestion(chkCategory, chkCriterion)
                        val category = mapChkCategory!![chkCategory]!!
                        if (items!!.indexOf(category) == -1) {
                            items!!.add(category)
                        }
                    }
                }
            }
            orderRandomizedCriteria()
        } else {
            for (chkCategory in checklist.categories) {
                synchronized(totalChkCriteria!!) {
                    try {
                        totalChkCriteria!!.addAll(chkCategory.criteria)
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
                if (hasProbabilityShowingCriterias(chkCategory)) {
                    src.add(chkCategory)
                    chkCategory.criteria.forEach { chkCriterion ->
                        if (showThisCriteria(chkCriterion) && showThisRequiredCriterionOnReview(
                                chkCriterion
                            )) {
                            addQuestion(chkCategory.id, chkCriterion)
                        }
                    }
                }
            }
        }
    }

    /**
     * With items [cat 7, cat 9, cat 12] and a selected criterion in category 9, this returns 1. An
     * empty list or no selection returns 0. A non-zero value from an earlier call is kept and
     * returned again.
     */
    internal fun getPositionToBeOpened(): Int {
        if (items == null || items!!.isEmpty()) {
            positionToBeOpened = 0
            return positionToBeOpened
        }
        // Looks up the criterion requested by id in the launch extras among all categories of the
        // checklist.
        if (selectedChkCriterionId != -1L) {
            selectedChkCriterion = checklist?.categories?.map {
                it.criteria
            }?.flatten()?.first {
                it.id == selectedChkCriterionId
            }
        }
        val synchronizedItems: List<ChkCategory> = Collections.synchronizedList(items!!)
        synchronized(synchronizedItems) {
            val size: Int = synchronizedItems.size
            for (i in 0 until size) {
                Timber.d("items are %s", items!![i].id)
                if (selectedChkCriterion != null && positionToBeOpened == 0 && synchronizedItems[i].id == selectedChkCriterion!!.categoryId) {
                    positionToBeOpened = i
                    break
                }
            }
        }
        return positionToBeOpened
    }

    /**
     * Adding criterion 5 to category 2 twice leaves a single entry, and chkCriteria receives it
     * only on the first call. A missing category list is created on demand.
     */
    private fun addQuestion(chkCategoryId: Long, chkCriterion: ChkCriterion) {
        var list = mapChkCriteria?.get(chkCategoryId)
        if (list == null) {
            list = ArrayList()
        }
        var exist = false
        for (i in list.indices) {
            if (list[i] != null && list[i].id == chkCriterion.id) {
                exist = true
                break
            }
        }
        if (!exist) {
            list.add(chkCriterion)
            mapChkCriteria?.put(chkCategoryId, list)
            synchronized(chkCriteria!!) {
                try {
                    chkCriteria!!.add(chkCriterion)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A null category, or one whose criteria list is null, counts as having nothing to show.
     */
    private fun hasProbabilityShowingCriterias(chkCategory: ChkCategory?): Boolean {
        return chkCategory?.criteria?.any { chkCriterion ->
            showThisCriteria(chkCriterion) && showThisRequiredCriterionOnReview(chkCriterion)
        } ?: false
    }

    /**
     * A criterion without requirements always shows. Otherwise its requirements are tried in
     * order: the first one that is satisfied makes it visible, and if none are, it stays hidden.
     * Checking a referenced criterion calls this method again on that criterion.
     */
    private fun showThisCriteria(chkCriterion: ChkCriterion): Boolean {
        if (chkCriterion.requirements.isEmpty()) {
            return true
        }

        for (requirement in chkCriterion.requirements) {
            val anyAnswer = requirement.requireAll
            val reqQuestions = requirement.questions
            // Any-answer requirement. A question with no options, free answers or measurements
            // always counts. A conditioned question that processRequirementQuestion does not match
            // is skipped and not counted, and so is a matched one whose referenced criterion is
            // hidden. If every question counts, the criterion shows; e.g. 2 of 3 counted falls
            // through to the next requirement.
            if (anyAnswer) {
                var showCriteriaCount = 0
                val size = reqQuestions.size
                for (requirementQuestion in reqQuestions) {
                    if (requirementQuestion.options.isNotEmpty() || requirementQuestion.anyAnswers.isNotEmpty() || requirementQuestion.measurements.isNotEmpty()) {
                        val chkOption = CriteriaUtils.processRequirementQuestion(requirementQuestion, chkCriterion, mapOptions, mapMeasurements, mapAnyAnswers, checklistBundle!!.mapAnyAnswer)
                        if (chkOption == null) {
                            continue
                        }
                        val localChkCriterion: ChkCriterion? = checklistBundle!!.mapCriteria[requirementQuestion.questionId]
                        if (localChkCriterion != null && !showThisCriteria(localChkCriterion)) {
                            continue
                        }
                    }
                    showCriteriaCount++
                }
                // A requirement with no questions has size 0, so it is satisfied at once.
                if (showCriteriaCount >= size) {
                    return true
                }
            } else { // exit on first found
                for (requirementQuestion in reqQuestions) { // for each question on requirement
                    // In this branch a question with no conditions shows the criterion at once.
                    // Otherwise the first matched question decides, by the visibility of the
                    // criterion it references, or true when that id is not in the bundle.
                    // Unmatched questions fall through.
                    if (requirementQuestion.options.isEmpty() && requirementQuestion.anyAnswers.isEmpty() && requirementQuestion.measurements.isEmpty()) {
                        return true
                    }
                    val chkOption = CriteriaUtils.processRequirementQuestion(requirementQuestion, chkCriterion, mapOptions, mapMeasurements, mapAnyAnswers, checklistBundle!!.mapAnyAnswer)
                    if (chkOption != null) {
                        val localChkCriterion: ChkCriterion? = checklistBundle!!.mapCriteria[requirementQuestion.questionId]
                        return localChkCriterion?.let { showThisCriteria(it) }
                            ?: true
                    }
                }
            }
        }
        return false
    }

    /**
     * Sorts the shown inspection criteria, then rebuilds chkCriteria, mapChkCriteria and items in
     * that order through addQuestion, so categories follow their first criterion. Unless group
     * randomization is on, categories are then sorted by the category comparator.
     */
    private fun orderRandomizedCriteria() {
        synchronized(items!!) {
            val tempCriteriaList = mutableMapOf<Long, ChkCriterion>()
            shownInsCriteria!!.sortWith(OrderRandomizedCriteriaByIndex.INSTANCE)
            // Snapshot by id taken before the lists are cleared. It requires that populateItems
            // already added every shown criterion.
            chkCriteria!!.forEach { criterion -> tempCriteriaList[criterion.id] = criterion }
            chkCriteria!!.clear()
            mapChkCriteria!!.clear()
            items!!.clear()
            shownInsCriteria!!.forEach { insCriterion ->
                val chkCriteria = tempCriteriaList[insCriterion.questionId]!!
                val categoryId = chkCriteria.categoryId
                addQuestion(categoryId, chkCriteria)
                val category = mapChkCategory!![categoryId]!!
                if (items!!.indexOf(category) == -1) {
                    items!!.add(category)
                }
            }
            if (!isGroupRandomizationEnabled()) {
                items?.sortWith(OrderRandomizedCriteriaByCategory.INSTANCE)
            }
        }
    }

    /**
     * Outside review mode everything passes. In review mode a criterion passes when it requires a
     * photo and has none left, or when some required group has no answer. A criterion with no
     * inspection record counts as having no photo and no answers.
     */
    private fun showThisRequiredCriterionOnReview(chkCriterion: ChkCriterion): Boolean {
        if (!isReview) {
            return true
        }
        val criteria = mapCriteria!![chkCriterion.id]
        val groupOptionIndices: MutableList<Int?> = ArrayList()
        val groupAnswerIndices: MutableList<Int?> = ArrayList()
        var hasPhoto = false
        if (criteria != null) {
            val criteriaPictures = criteria.pictures
            // Pictures with deletedAt set are pending deletion, so if every picture is, the
            // criterion counts as having no photo.
            val numOfPhotoToDelete = criteriaPictures.filter { it.deletedAt != null }
            var allPhotoToDelete = false
            if (numOfPhotoToDelete.size == criteriaPictures.size) allPhotoToDelete = true
            // Only selected answers count, and each marks its option's groupIndex as answered.
            for ((_, selected, _, optionId) in criteria.insAnswers) {
                if (selected) {
                    val chkOption = checklistBundle!!.mapOptions[optionId]
                    if (chkOption != null) {
                        groupOptionIndices.add(chkOption.groupIndex)
                    }
                }
            }
            // Only non-empty text counts; it marks the group index of the free answer's
            // configuration.
            for ((_, _, anyAnswerId, text) in criteria.insAnyAnswers) {
                if (text != null && text.isNotEmpty()) {
                    val chkAnswer = checklistBundle!!.mapAnyAnswer[anyAnswerId]
                    if (chkAnswer?.configuration != null) {
                        groupAnswerIndices.add(chkAnswer.configuration!!.groupIndex)
                    }
                }
            }
            hasPhoto = criteriaPictures.isNotEmpty() && criteriaPictures.size != 0 && !allPhotoToDelete
        }
        var showCriteriaByRequiredPhoto = false
        if (chkCriterion.requiredPhoto && !hasPhoto) showCriteriaByRequiredPhoto = true
        val requiredGroups: MutableList<ChkCriterionGroupConfig> =
            ArrayList()
        if (chkCriterion.meta?.groupConfig != null) for (groupConfig in chkCriterion.meta?.groupConfig!!) {
            if (groupConfig.required) {
                requiredGroups.add(groupConfig)
            }
        }
        var showCriteriaByRequiredGroups = false
        // For example, with required groups option #0 and free-response #1, a selected option in
        // group 0 and text in group 1 give 2 of 2 answered, so the groups pass. Missing text gives
        // 1 of 2, and the criterion stays. A group that is neither type never counts as answered.
        if (requiredGroups.isNotEmpty()) {
            var groupAnsweredCount = 0
            for (group in requiredGroups) {
                val answerOptionType = group.type
                val groupAnswerIndex = group.index
                val a = if (ChkCriterionGroupConfigType.ChkCriterionGroupValidation.isOptionType(answerOptionType)) {
                    groupOptionIndices.contains(groupAnswerIndex)
                } else if (ChkCriterionGroupConfigType.ChkCriterionGroupValidation.isFreeResponseType(answerOptionType)) {
                    groupAnswerIndices.contains(groupAnswerIndex)
                } else false
                if (a) {
                    groupAnsweredCount++
                }
            }
            if (requiredGroups.size != groupAnsweredCount) showCriteriaByRequiredGroups = true
        }
        return showCriteriaByRequiredGroups || showCriteriaByRequiredPhoto
    }

    private fun isGroupRandomizationEnabled() : Boolean {
        return checklist!!.meta?.randomizeGroups ?: false
    }

    //Returns whether mark as done button should be enabled
    private fun enableMarkAsDoneButton(): Boolean {
        // In review mode the button is off; for history it is on only for a done inspection; for a
        // live inspection it is always on.
        if (isReview) {
            return false
        } else if (isHistory) {
            if (inspection!!.isDone()) {
                return true
            }
            return false
        }
        return true
    }

    /**
     * For a live, unfinished inspection the first WELCOME message is taken; otherwise
     * welcomeMessage keeps its earlier value.
     */
    private fun getConditionalMessage(fromChecklist: Checklist) {
        if (!isHistory && !inspection!!.isDone()) {
            val cMessages = fromChecklist.conditionalMessages.filter {
                it.type == ConditionalMessageType.WELCOME
            }
            if (cMessages.isEmpty().not()) welcomeMessage = cMessages[0].message
        }
    }

    /**
     * For a non-randomized checklist this returns every criterion id in checklist order, visible
     * or not. For a randomized one it returns the ids in mapChkCriteria, following the order of
     * items. It returns an empty list before loading has finished.
     */
    internal fun provideCriteriaIdsOrdering(): List<Long> {
        if (totalChkCriteria == null || checklist == null || insBundle == null || checklistBundle == null) {
            return listOf()
        }
        val criteriaIds: MutableList<Long> = mutableListOf()
        val criteriaList: MutableList<ChkCriterion> = mutableListOf()
        criteriaList.addAll(totalChkCriteria!!)
        if (checklist!!.type == ChecklistType.RANDOMIZED) {
            criteriaList.clear()
            if (items != null) {
                for (category in items!!) {
                    val list = mapChkCriteria?.get(category.id)
                    list?.forEach { criteriaList.add(it) }
                }
            }
        }
        criteriaList.forEach { criteriaIds.add(it.id) }
        return criteriaIds
    }

    @Suppress("DEPRECATION")
    @Deprecated("Remove this by the end of the year or so as an effor to cleam up the code.")
    internal fun getIndexLabel(criteriaLabel: String?, parentIndex: Int, index: Int, criteriaIndex: String?): String {
        if (criteriaLabel != null && criteriaLabel.length > 0) {
            return criteriaLabel
        }
        return if (checklist!!.type == ChecklistType.RANDOMIZED) {
            "$parentIndex.$index"
        } else {
            var addedIndex = ""
            if (criteriaIndex != null) {
                try {
                    var labelIndex: String = criteriaIndex
                    if (labelIndex.contains(".")) {
                        // Converts a zero-based dotted index into a one-based one
                        val splittedIndex = criteriaIndex.split(Pattern.quote(".").toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        // For "0.2", addedIndex becomes "1." and then "1.3.", and removing the
                        // last character gives "1.3".
                        for (part in splittedIndex) {
                            addedIndex += "${part.toInt() + 1}."
                        }
                        labelIndex = addedIndex.substring(0, addedIndex.length - 1)
                    }
                    labelIndex
                } catch (e : NumberFormatException) {
                    Timber.e(e, "unexpected Label $criteriaIndex")
                    criteriaIndex
                }
            } else {
                ""
            }
        }
    }

    /**
     * Color codes 0 through 7 each map to a fixed drawable. Any other code gets a red-stroked
     * default in review mode and the plain default otherwise. A missing map or a missing entry
     * always gets the plain default.
     */
    internal fun getCriteriaStatus(criteriaId: Long): Int {
        var chkCriterionStatus = R.drawable.ic_default_circle_stroke
        if (mapChkCriteriaColor != null) {
            val color = mapChkCriteriaColor!![criteriaId]
            if (color != null) {
                chkCriterionStatus = when (color) {
                    0 -> R.drawable.ic_fail_2
                    1 -> R.drawable.ic_success_2
                    2 -> R.drawable.ic_questionmark_2
                    3 -> R.drawable.bg_status_3
                    4 -> R.drawable.ic_exclamationpoint_2
                    5 -> R.drawable.bg_status_5
                    6 -> R.drawable.bg_status_6
                    7 -> R.drawable.bg_status_7
                    else -> if (isReview) {
                        R.drawable.ic_default_circle_red_stroke
                    } else {
                        R.drawable.ic_default_circle_stroke
                    }
                }
            }
        }
        return chkCriterionStatus
    }

    private fun requestPdfView() {
        // The network check runs first, so an offline device gets its toast even when the id is
        // also unusable.
        when {
            // Internet connection lost
            !hasNetworkConnection -> _status.value = InspectionCategoriesStatus.ShowToast(R.string.toast_cannot_review_report)
            // Inspection is under syncing process
            selectedInspectionId == null || selectedInspectionId!! < 0 -> _status.value = InspectionCategoriesStatus.ShowToast(R.string.toast_action_current_syncing)
            else -> _status.value = InspectionCategoriesStatus.PermitPDFDownload
        }
    }

    /**
     * Marks the current inspection as done and navigates home; runs only once.
     */
    fun setInspectionToDone() {
        // The flag is set before the coroutine starts, so a second tap does nothing even while the
        // first call is still running. Other subscribers learn of the change through the
        // "on_marked_done" EventBus post.
        if (!markDoneFlag) {
            markDoneFlag = true
            viewModelScope.launch(Dispatchers.Main) {
                repository.incrementInspectionDoneCount()
                repository.markInspectionAsDone(entityId!!)
                EventBus.getDefault().post("on_marked_done")
                _status.value = InspectionCategoriesStatus.NavigateToHome
            }
        }
    }

    /**
     * load reuses the cached bundle for a live inspection and refetches it for history.
     * postProcessData then sees isReview and loads only the unanswered criteria.
     */
    private fun reloadRequiredQuestions() {
        shouldShowWelcomeMessage = false
        startReviewMode()
        _status.value = InspectionCategoriesStatus.RequiredQuestionLabelVisibility(true)
        load()
    }

    private fun startReviewMode() {
        isReview = true
    }

    private fun stopReviewMode() {
        isReview = false
    }

    /**
     * Rebuilds the category list without the review filter and refreshes the button. Failures are
     * only printed.
     */
    fun exitReviewMode() {
        viewModelScope.launch {
            try {
                stopReviewMode()
                _status.value = InspectionCategoriesStatus.RequiredQuestionLabelVisibility(false)
                postProcessData(insBundle!!)
                updateMarkDoneButton()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Runs on GlobalScope, so clearing the ViewModel does not cancel this work the way it cancels
     * viewModelScope work.
     */
    fun resetShownConditionalMessages() {
        GlobalScope.launch(Dispatchers.Default + SupervisorJob()) {
            try {
                checklistBundle?.resetConditionalMessages()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * The shortcut carries only the checklist and building ids. It runs in its own coroutine, so
     * callers go on without waiting for the result.
     */
    private fun checkArchivedChecklistOrProperty(checklistId: Long, buildingId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            val shortcut = InspectionShortcut("", checklistId, buildingId, 0, "")
            _isArchived.value = !repository.checkShortcutValidity(shortcut) && !inspection!!.isDone()
        }
    }

    /**
     * Overrides with an empty body and does not call the superclass version.
     */
    override fun onCleared() {}

    companion object {
        /**
         * Extra key that setParameters reads into shouldNavigateToCriterion.
         */
        const val EXTRA_SHOULD_NAVIGATE_TO_CRITERION = "should_navigate_to_criteria"
    }
}
