/*
 * Drives the new-inspection screen: the user picks a property and a checklist from chooser lists
 * that the repository loads, and the choices are kept in two LiveData fields. After each change,
 * isBothSelectedHasValue is recomputed from those two fields, and createInspection reports its
 * progress through status. A shortcut can fill both choices at once, and an inspection arriving as
 * a string is added and reported through status as a navigation status. The init block injects the
 * repository, so it must run before any of these calls.
 */
package com.norrerex.app.newinspection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.NorreRexApp
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.ChooserViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.repository.NewInspectionRepository
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import com.norrerex.app.newinspection.view.NewInspectionChooserModel.Type
import com.norrerex.app.splash.di.SplashStatus
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.mewe.norrerex.R
import timber.log.Timber

class NewInspectionViewModel(private val app: NorreRexApp) : ChooserViewModel() {

    /**
     * Runs before the property initializers declared further down, so injection may only touch the
     * lateinit fields and must not use the LiveData fields yet.
     */
    init {
        initiateComponentInjection()
    }

    override fun initiateComponentInjection() {
        val component = DaggerNewInspectionComponent
            .builder()
            .coreComponent(app.getCoreComponent())
            .newInspectionModule(NewInspectionModule())
            .build()

        component.inject(this)

        this.component = component
    }

    private lateinit var component: NewInspectionComponent
    @Inject
    lateinit var repository: NewInspectionRepository

    private val _status = MutableLiveData<Status>()
    val status: LiveData<Status>
        get() = _status

    /**
     * True once both a property and a checklist are chosen; clear() resets it to null rather than
     * false.
     */
    private val _isBothSelectedHasValue = MutableLiveData<Boolean>()
    val isBothSelectedHasValue :LiveData<Boolean>
        get() = _isBothSelectedHasValue

    /**
     * Observers of status must accept null, because that is how a consumed status is cleared.
     */
    fun resetStatus() {
        _status.value = null
    }

    val propertyLiveData = MutableLiveData<NewInspectionChooserModel>()
    val checklistLiveData = MutableLiveData<NewInspectionChooserModel>()

    val disposables = CompositeDisposable()

    /**
     * Results are not returned; they arrive through items(). The selected property id is null
     * until a property is picked, and any failure is only printed.
     */
    override fun load(type: Type, query: String) {
        viewModelScope.launch(Dispatchers.Main){
            try {
                    repository.load(type, propertyLiveData.value?.id, query)
            }
            catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }

    /**
     * The checklist chooser needs a chosen property, because checklist loading is passed that
     * property's id.
     */
    fun canNavigateToChecklistChooser() = propertyLiveData.value != null

    override fun items(): LiveData<List<NewInspectionChooserModel>> {
        return repository.getLiveItems()
    }

    /**
     * Selections are written on viewModelScope; each branch recomputes the both-selected flag
     * afterwards.
     */
    override fun selectItem(item: NewInspectionChooserModel) {
        viewModelScope.launch {
            when (item.type) {
                Type.TYPE_PROPERTY -> {
                    propertyLiveData.value = item

                    // Drop the selected checklist if it does not belong to the new property
                    checklistLiveData.value?.let {
                        // Pairs the checklist already chosen with the newly picked property, for
                        // example checklist 7 with building 3, to ask whether that pair is still
                        // valid.
                        val shortcut = InspectionShortcut(
                            checklistId = it.id,
                            buildingId = item.id
                        )
                        val valid = repository.checkShortcutValidity(shortcut)

                        if (!valid) {
                            checklistLiveData.value = null
                        }
                    }

                    // Starts its own coroutine, so the flag on the next line may be computed
                    // before the checklist is replaced; that coroutine sets the flag to true
                    // itself.
                    setSelectedIfOnlyOneChecklist(item.id)

                    _isBothSelectedHasValue.value = bothValueIsNotNull(propertyLiveData, checklistLiveData)
                }
                Type.TYPE_CHECKLIST -> {
                    checklistLiveData.value = item

                    _isBothSelectedHasValue.value = bothValueIsNotNull(propertyLiveData, checklistLiveData)
                }
                else -> {
                    Timber.e("Invalid type")
                    _isBothSelectedHasValue.value = bothValueIsNotNull(propertyLiveData, checklistLiveData)
                }
            }
        }
    }

    /**
     * Takes the first building and its first checklist without checking how many exist. If the
     * checklist lookup throws, the property stays set and the flag is not updated.
     */
    fun setSelectedIfOnlyOneProperty() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val building = repository.getFirstBuilding()
                propertyLiveData.value = building
                checklistLiveData.value = repository.getFirstChecklist(building.id)
                _isBothSelectedHasValue.value = bothValueIsNotNull(propertyLiveData, checklistLiveData)
            }
            catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }

    /**
     * Cleared to null once a shortcut has been applied successfully; it stays set when applying it
     * fails.
     */
    private val _inspectionShortcut = MutableLiveData<InspectionShortcut?>()
    val inspectionShortcut :LiveData<InspectionShortcut?>
        get() = _inspectionShortcut

    /**
     * Posts Loading(true) first, then exactly one outcome. A missing property is checked before a
     * missing checklist, so with neither chosen the property message wins.
     */
    fun createInspection() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                _status.value = Status.Loading(true)
                val property = propertyLiveData.value
                val checklist = checklistLiveData.value
                if (property == null)
                    _status.value = Status.Error(
                        resId = R.string.toast_please_select_property
                    )
                else if (checklist == null)
                    _status.value = Status.Error(
                        resId = R.string.toast_please_select_checklist
                    )
                else {
                    val inspectionId = repository.createInspection(property, checklist)

                    // Sent before the id is checked, so the event is logged even when creation
                    // returns -1 or less.
                    NorreRexAnalytics.newEvent("new_inspection_create")
                        .with(
                            mutableMapOf(
                                "propertyName" to property.name,
                                "propertyId" to property.id,
                                "checklistName" to checklist.name,
                                "checklistId" to checklist.id
                            )
                        ).sendLog()

                    // Only a non-negative id counts as success; otherwise an error is posted.
                    if (inspectionId > -1)
                        // No Loading(false) precedes success, so observers must treat Success as
                        // ending the loading state.
                        _status.value = Status.Success(inspectionId, null)
                    else {
                        _status.value = Status.Loading(false)
                        _status.value = Status.Error(resId = R.string.checklist_fallback_error)
                    }
                }

            }

            catch (e: Throwable) {
                e.printStackTrace()
                _status.value = Status.Loading(false)
                // The error reaches observers one second after Loading(false), as a separate
                // value.
                delay(1000)
                Timber.d("the error thrown: ${e.message}")
                _status.value = Status.Error(error = e, resId = R.string.checklist_fallback_error)
            }
        }
    }

    /**
     * A null shortcut does nothing. The outer try only guards starting the coroutine, and failures
     * inside it are handled by the inner catch.
     */
    fun initializeWithShortcut(shortcut: InspectionShortcut?) {
        try {
            shortcut?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    try {
                        // Both lookups finish before either field is written, so a failure in
                        // either leaves the previous selection untouched.
                        val building = repository.loadProperty(it.buildingId)
                        val checklist = repository.loadChecklist(it.buildingId, it.checklistId)
                        propertyLiveData.value = building
                        checklistLiveData.value = checklist
                        _inspectionShortcut.value = null
                        // Only ever sets the flag to true; a partial result leaves its earlier
                        // value in place.
                        if(bothValueIsNotNull(propertyLiveData, checklistLiveData)){
                            _isBothSelectedHasValue.value = true
                        }

                    }
                    catch (e: Throwable){
                        e.printStackTrace()
                        // Matches the exception message text exactly; any other message falls back
                        // to the generic shortcut error.
                        if(e.message == "Property not found" || e.message == "Checklist not found") {
                            _status.value = Status.Error(
                                error = e,
                                resId = R.string.checklist_or_property_is_archived
                            )
                        }else{
                            _status.value = Status.Error(error = e, resId = R.string.shortcut_error2)
                        }

                    }
                }

            }
        }
        catch (e: Throwable){
            e.printStackTrace()
        }


    }

    /**
     * Replaces the current checklist with the repository's first checklist for the building. On
     * failure the previous checklist is kept.
     */
    private fun setSelectedIfOnlyOneChecklist(buildingId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                checklistLiveData.value = repository.getFirstChecklist(buildingId)
                if(bothValueIsNotNull(propertyLiveData, checklistLiveData))
                    _isBothSelectedHasValue.value = true
            }
            catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }

    /**
     * viewModelScope coroutines are cancelled by the framework, so only the Rx disposables need
     * releasing here.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Reads the LiveData passed in rather than the fields, though every call here passes the two
     * selection fields.
     */
    internal fun bothValueIsNotNull(
        propertyLiveData: MutableLiveData<NewInspectionChooserModel>,
        checklistLiveData: MutableLiveData<NewInspectionChooserModel>
    ) = propertyLiveData.value != null && checklistLiveData.value != null

    fun setInspectionShortcutLiveData(inspection: InspectionShortcut?) {
        _inspectionShortcut.value = inspection
    }

    /**
     * Leaves status, the pending shortcut and the repository's chooser items unchanged.
     */
    fun clear() {
        _isBothSelectedHasValue.value = null
        checklistLiveData.value = null
        propertyLiveData.value = null
    }

    override fun clearChooserLiveItems(){
        repository.clear()
    }

    /**
     * A null payload is ignored. The navigation status is posted into status, so it must be a
     * Status subtype. An id of -1 or less posts nothing, so no error reaches the user.
     */
    fun onInspectionReceived(data: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if(data == null) return@launch
                val insId = repository.addInspection(data)
                if (insId > -1)
                    _status.value = SplashStatus.NavigateToInspectionView(insId)
            }catch (e: Throwable){
                e.printStackTrace()
            }
        }
    }
}
