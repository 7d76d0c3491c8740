/*
 * Runs the main screen's logic: it shows shortcuts, settings, profile and dialogs, and cancels
 * inspections, sending each result to the screen through LiveData. Construction builds a Dagger
 * component from the given CoreComponent and injects the repository, database, resources and
 * support service, then registers on the EventBus for logout and marked-done messages. Work that
 * touches the repository runs in viewModelScope coroutines. Results flow back through one shared
 * status channel (loading, success, error, navigation, relogin) plus single-shot events for
 * shortcuts, dialogs and toggles. Pending cancellations made during sync are kept in a map until
 * checkPendingInspectionsToBeDeleted replays them.
 */
package com.norrerex.app.main

import android.content.res.Resources
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.main.di.DaggerMainComponent
import com.norrerex.app.main.di.MainComponent
import com.norrerex.app.main.di.MainModule
import com.norrerex.app.main.di.MainStatus
import com.norrerex.app.main.model.HomeInspectionItem
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.main.repository.MainRepository
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl
import com.norrerex.app.settings.model.Settings
import com.norrerex.app.support.ZendeskService
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.JodaDateTimeUtil
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.isInvalidSession
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.mewe.norrerex.R
import timber.log.Timber

class MainViewModel constructor(private val coreComponent: CoreComponent): BaseViewModel() {

    /**
     * Injected by initiateComponentInjection; the init block registers this instance on this bus,
     * so injection must run first.
     */
    @Inject
    lateinit var eventBus: EventBus
    @Inject
    lateinit var repository: MainRepository
    @Inject
    internal lateinit var db: NorreRexDatabase
    @Inject
    lateinit var zendeskService: ZendeskService
    @Inject
    @Named("appid")
    internal lateinit var appId: Flowable<String>
    @Inject
    lateinit var resources: Resources
    var reviewFlag = false
    private var mainComponent: MainComponent? = null
    private val disposables = CompositeDisposable()
    /**
     * Shared channel that shortcut handling, cancellation, profile loading, app-review navigation
     * and settings all write to. A later write in the same call can replace an earlier one, for
     * example an Error replaced by ReloginUser.
     */
    internal val _status = MutableLiveData<Status>()
    /**
     * Single-shot event: a resolved shortcut to open, or null when the shortcut cannot be used.
     */
    private val _shortcut = SingleLiveEvent<InspectionShortcut>()
    private val _inspectionShortcut = MutableLiveData<InspectionShortcut>()
    /**
     * Single-shot channel for the app-review, welcome, enjoy, congratulations and pro dialogs
     * chosen by showPrivateServerComponents.
     */
    private val _dialogIndicator = SingleLiveEvent<Status>()
    private val _onMarkedDone = SingleLiveEvent<Boolean>()
    private val _showConfetti = SingleLiveEvent<Boolean>()
    private val _isBiometricToggleEnabled = SingleLiveEvent<Boolean>()
    private val _shortcuts = MutableLiveData<List<InspectionShortcut>>()
    private val _hasChangedCredentials = SingleLiveEvent<Boolean>()
    internal val _isRefresh = MutableLiveData(false)
    // Key is the entity (parent) id, value is the inspection (child) id awaiting deletion
    private val pendingInspectionToBeDeleted = mutableMapOf<Long?, Long?>()

    /**
     * Flags per property id and inspection status, reset to false by [resetInspectionParentFlag].
     */
    internal val openedProperties: MutableMap<Pair<Long, InspectionStatusType>, Boolean>

    /**
     * Inspection items grouped by status; starts empty and is reset in the init block.
     */
    internal var inspectionProperties: MutableMap<InspectionStatusType, List<HomeInspectionItem>>

    val status: LiveData<Status>
        get() = _status
    val shortcut: LiveData<InspectionShortcut>
        get() = _shortcut
    val inspectionShortcut: LiveData<InspectionShortcut>
        get() = _inspectionShortcut
    val dialogIndicator: LiveData<Status>
        get() = _dialogIndicator
    val onMarkedDone: LiveData<Boolean>
        get() = _onMarkedDone
    val showConfetti: LiveData<Boolean>
        get() = _showConfetti
    val isBiometricToggleEnabled: LiveData<Boolean>
        get() = _isBiometricToggleEnabled
    /**
     * Read from the repository on every access, so it always shows the current setting rather than
     * a cached value.
     */
    val isSpecialEffectEnabled: Boolean
        get() = repository.isSpecialEffectsEnabled()

    fun isBiometricDialogShown(): Boolean = repository.isBiometricDialogShown()

    fun setBiometricDialogShown(value: Boolean) = repository.setBiometricDialogShown(value)

    val shortcuts: LiveData<List<InspectionShortcut>>
        get() = _shortcuts
    val hasChangedCredentials: LiveData<Boolean>
        get() = _hasChangedCredentials
    val isRefresh: LiveData<Boolean>
        get() = _isRefresh

    init {
        initiateComponentInjection()
        eventBus.register(this)
        openedProperties = mutableMapOf()
        inspectionProperties = mutableMapOf()

    }

    /**
     * A second call with the same entity id overwrites the earlier child id, so each entity holds
     * at most one pending entry.
     */
    private fun setPendingInspectionToBeRemoved(parentId: Long?, childId: Long?) {
        pendingInspectionToBeDeleted[parentId] = childId
    }

    override fun onCleared() {
        // Unregisters from the default EventBus instance and drops any Rx subscriptions held in
        // disposables.
        EventBus.getDefault().unregister(this)
        disposables.clear()
    }

    /**
     * EventBus routes by parameter type, so any Boolean posted on the bus reaches this method;
     * only true starts logout, and false is ignored.
     */
    @Subscribe
    fun onFlagReceived(flag: Boolean) {
        if (flag) logout()
    }

    @Subscribe
    fun onMarkedDoneReceived(message: String) {
        // Messages are compared ignoring case. Any message that matches none of the branches is
        // ignored.
        if (message.equals("on_marked_done", true)) {
            _onMarkedDone.value = true
            // Confetti follows the special-effects setting, so with effects off the event still
            // fires, but with false.
            _showConfetti.value = repository.isSpecialEffectsEnabled()
        } else if (message.equals("update_username", true) || message.equals("update_password", true)) {
            // postValue rather than value, so the flag can be set from whatever thread posted the
            // event.
            _hasChangedCredentials.postValue(true)
        } else if (message.equals(NotificationPresenterImpl.NOTIFICATION_FORCE_LOGOUT_START, true)) {
            // the force-logout push ends the session as the Boolean flag does
            onFlagReceived(true)
        }
    }

    /**
     * Resolves a shortcut against local data. A valid shortcut whose building and checklist both
     * exist, and whose checklist is unarchived and has categories, emits a rebuilt shortcut. A
     * valid shortcut failing any of those checks emits null. An invalid shortcut whose building
     * and checklist both exist is turned into an error status. An invalid shortcut missing either
     * one emits nothing.
     */
    fun onInspectionShortcutReceived(shortcut: InspectionShortcut) {
        try {
            // The inner catch handles failures inside the coroutine. The outer try only catches
            // exceptions thrown while the coroutine is being launched.
            viewModelScope.launch(Dispatchers.Main) {
                try {
                    Timber.d("shortcut is $shortcut")
                    val isShortcutValid = repository.isShortcutValid(shortcut)
                    val building = repository.getBuilding(shortcut.buildingId)
                    val checklist = repository.getChecklist(shortcut.checklistId)
                    var buildingName = building?.name
                    // Falls back to the building address when the name is null or empty; the
                    // analytics map substitutes placeholder text if both are null.
                    if (buildingName == null || buildingName.isEmpty()) {
                        buildingName = building?.address
                    }
                    if (isShortcutValid) {
                        if (building != null && checklist != null) {
                            if (!checklist.archived && checklist.hasCategories) {
                                NorreRexAnalytics.newEvent("main_select_shortcut")
                                    .with(
                                        mutableMapOf(
                                            "propertyId" to shortcut.buildingId,
                                            "propertyName" to (buildingName ?: "no-property-name"),
                                            "checklistId" to shortcut.checklistId,
                                            "checklistName" to (checklist.name
                                                ?: "no-checklist-name")
                                        )
                                    )
                                    .sendLog()

                                // Built fresh from the stored checklist and building rather than
                                // reusing the incoming shortcut, so name, id and icon come from
                                // local data; the fourth argument is fixed at 0.
                                _shortcut.value = InspectionShortcut(
                                    checklist.name,
                                    checklist.id,
                                    building.id,
                                    0,
                                    checklist.icon
                                )
                            } else {
                                _shortcut.value = null
                            }
                        } else {
                            _shortcut.value = null
                        }
                    } else {
                        if (building != null && checklist != null) {
                            // Thrown on purpose so the catch block below publishes Status.Error
                            // with this localized message, which names the building and checklist.
                            throw NullPointerException(
                                resources.getString(
                                    R.string.dialog_content_invalid_in_usergroup,
                                    buildingName,
                                    checklist.name
                                )
                            )
                        }
                    }
                } catch (t: Throwable) {
                    // Every failure clears the shortcut, reports an error status and sends an
                    // analytics error event.
                    t.printStackTrace()
                    _shortcut.value = null
                    _status.value = Status.Error(t)
                    NorreRexAnalytics.onError("${this::class.java.name}_error", t)
                        .sendLog()

                    // For an expired session the error status is overwritten with a relogin
                    // request carrying the cached email, which may be null.
                    if (t.isInvalidSession()) {
                        _status.value = SyncStatus.ReloginUser(
                            repository.getLocalProfile()?.email
                        )

                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            _shortcut.value = null
            _status.value = Status.Error(t)
            NorreRexAnalytics.onError("${this::class.java.name}_error", t)
                .sendLog()
        }
    }


    fun logout() {

        // The logout itself is done by doLogout on the main dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
              doLogout()
        }
    }

    override fun initiateComponentInjection() {
        val component = DaggerMainComponent
            .builder()
            .coreComponent(coreComponent)
            .mainModule(MainModule())
            .build()

        component.inject(this)

        mainComponent = component
    }

    /**
     * Decides at most one dialog per call for the free-server flow, plus the app-review dialog
     * independently. The returns after the enjoy and congratulations dialogs stop the later
     * checks, so for example a user at day 30 with one inspection done sees only the enjoy dialog
     * in this call.
     */
    fun showPrivateServerComponents() {
        // The review dialog is offered while the stored show count is at most 10
        // (MAX_APP_REVIEW_SHOW_COUNT) and the done count has reached the stored threshold.
        if (repository.getAppReviewShowCount() <= MAX_APP_REVIEW_SHOW_COUNT) {
            if (repository.getInspectionDoneCount() >= repository.getNextAppReviewShow()) {
                _dialogIndicator.value = MainStatus.ShowAppReviewDialog
                // Pushes the threshold forward: with 5 inspections done, the next review dialog
                // waits until the count reaches somewhere from 15 to 24.
                val nextShowCount = generateRandomShowValue(repository.getInspectionDoneCount())
                repository.setNextAppReviewShow(nextShowCount)
            }
        }


        if (repository.isFreeServer()) {

                if (!repository.didShowWelcomeMessageShown()) {
                    // The welcome dialog is shown once and takes the place of all the other
                    // free-server dialogs on that call.
                    _dialogIndicator.postValue(MainStatus.ShowWelcomeDialog)
                    repository.setShowWelcomeMessageShown()
                } else {
                    Timber.d("so enjoy ${repository.didEnjoyNorreRexDialogShown()}")
                    // Matches exactly on days 30 and 60, then on every day from 90 onward; the
                    // shown flag limits it to one display in total.
                    if (getDaysSinceUserJoined() == 30 || getDaysSinceUserJoined() == 60 || getDaysSinceUserJoined() >= 90) {
                        if (!repository.didEnjoyNorreRexDialogShown()) {
                            NorreRexAnalytics.newEvent("upgrade_alert")
                                .with(
                                    mutableMapOf("type" to "${getDaysSinceUserJoined()} days")
                                ).sendLog()
                            _dialogIndicator.value =
                                    MainStatus.ShowEnjoyNorreRexDialog
                            repository.setEnjoyNorreRexDialogShown()
                            return
                        }
                    }
                    // The congratulations dialog fires only when the done count is exactly 1, and
                    // only once.
                    if (repository.getInspectionDoneCount() == 1) { // user's first
                        // inspection done
                        if (!repository.didCongratulationDialogShown()) {
                            _dialogIndicator.value =
                                MainStatus.ShowCongratulationsDialog
                            repository.setCongratulationDialogShown()
                            return
                        }
                    }
                    // The pro dialog fires only when the done count is exactly 3, and only once.
                    if (repository.getInspectionDoneCount() == 3) { // user's third
                        // inspection done
                        if (!repository.didProDialogShown()) {
                            _dialogIndicator.value = MainStatus.ShowProDialog
                            repository.setProDialogShown()
                        }
                    }
                }
        }
    }

    /**
     * Random.nextInt(10, 20) excludes its upper bound, so the result is count plus 10 to 19.
     */
    private fun generateRandomShowValue(count: Int): Int {
        return count + Random.nextInt(10, 20)
    }

    /**
     * Compares the stored profile creation time with the current clock in milliseconds.
     */
    private fun getDaysSinceUserJoined(): Int {
        return JodaDateTimeUtil.getDaysBetweenTwoJodaDateTime(
            repository.provideUserProfileCreated(),
            System.currentTimeMillis()
        )
    }

    fun onPositiveAppReviewDialogClicked() {
        // Asks the screen to open the review flow, then records that the dialog was shown.
        viewModelScope.launch(Dispatchers.Main) {
            _status.value =
                MainStatus.NavigateToAppReview
            repository.setAppReviewDialogShown()
        }
    }

    fun onNegativeAppReviewDialogClicked() {
        // Declining resets the done count, so the next review dialog waits for a fresh round of
        // completed inspections measured against the stored threshold.
        repository.resetInspectionDoneCount()
    }

    fun unregisterEvenBus() {
        eventBus.unregister(this)
    }

    /**
     * Dialog selection runs each time the screen calls onCreate.
     */
    fun onCreate() {
        showPrivateServerComponents()
    }

    fun onDestroy() {
        repository.onDestroy()
    }

    fun loadProperties(status: InspectionStatusType) {
        // Loading runs on the default dispatcher through doLoadProperties, so results must reach
        // the UI by posting.
        viewModelScope.launch (Dispatchers.Default) {
            doLoadProperties(status)
        }
    }

    fun loadInspectionsByProperty(
        propertyId: Long,
        propertyName: String,
        propertyAddress: String,
        propertyPosition: Int,
        status: InspectionStatusType
    ) {
        // The arguments are passed to doLoadInspectionsByProperty in a different order from this
        // method's signature.
        viewModelScope.launch(Dispatchers.Default) {
            doLoadInspectionsByProperty(propertyId, status, propertyPosition, propertyName, propertyAddress)
        }
    }

    /**
     * Replays cancellations queued during sync. Each entity id looks up its first open inspection
     * and cancels it without the syncing path.
     */
    fun checkPendingInspectionsToBeDeleted() {
        if (pendingInspectionToBeDeleted.isNotEmpty()) {
            pendingInspectionToBeDeleted.keys.forEach { parent ->
                getInspectionByEntityIdAndCancelInspection(parent)
            }
        }
    }

    /**
     * With isSyncing, an existing inspection whose id is still null is queued by entity id. When
     * both ids are known, the call runs again with the defaults (not syncing), which removes it at
     * once. Any other case only hides the loader.
     */
    fun cancelInspection(
        inspectionId: Long?,
        entityId: Long?,
        isSyncing: Boolean = false,
        isInspectionNew: Boolean = true
    ) {
        viewModelScope.launch (Dispatchers.Main) {
            try {
                // Shows the delete-in-progress loader before any branch. Every branch, including
                // the catch, later sends Loading(false).
                _status.value = Status.Loading(
                    true,
                    titleResId = R.string.dialog_title_inspection_delete_2,
                    contentResId = R.string.dialog_content_inspection_delete_loading
                )

                if (isSyncing) {
                    if (inspectionId == null && !isInspectionNew) {
                        setPendingInspectionToBeRemoved(entityId, inspectionId)
                    } else {
                        if (inspectionId != null && entityId != null) {
                            // Recursive call with isSyncing defaulting to false, so the new
                            // coroutine takes the direct removal branch below.
                            cancelInspection(inspectionId, entityId)
                        }
                    }
                    _status.value = Status.Loading(false)
                } else {
                        // entityId must be non-null here. A null throws, and the catch block turns
                        // that into the failure dialog.
                        val result = repository.removeInspection(inspectionId, entityId!!)
                        // A result of -1 from the repository means removal failed; the loader is
                        // hidden before the failure dialog is shown.
                        if (result == -1) {
                            _status.value = Status.Loading(false)
                            _status.value =
                                MainStatus.ShowCancelInspectionFailedDialog
                        } else {
                            // Success clears every queued entry, not just this entity's, then
                            // shows the success toast and hides the loader.
                            pendingInspectionToBeDeleted.clear()
                            _status.value = Status.Success(
                                "",
                                resId = R.string.toast_inspection_delete_success
                            )
                            _status.value = Status.Loading(false)
                        }
                }
                
            } catch (throwable: Throwable) {


                throwable.printStackTrace()
                _status.value = Status.Loading(false)

                // Waits one second after hiding the loader before showing the failure dialog or
                // the relogin request.
                delay(1000)

                _status.value = if (throwable.isInvalidSession()) {
                    SyncStatus.ReloginUser(
                        repository.getLocalProfile()?.email
                    )
                } else {
                    MainStatus.ShowCancelInspectionFailedDialog
                }

            }
        }
    }

    /**
     * Marks the property and status pair as no longer open; the pair is the map key, so each
     * status is tracked separately.
     */
    fun resetInspectionParentFlag(propertyId: Long, status: InspectionStatusType) {
        openedProperties[propertyId to status] = false
    }

    fun lastUserLoggedIn(): String {
        return repository.lastUserLoggedIn()
    }

    fun currentUserLoggedIn(): String {
        return repository.currentUserLoggedIn()
    }

    fun setLastRegisteredUserFingerprint() {
        repository.setLastRegisteredUserFingerprint()
    }

    /**
     * Emits the cached profile first for a quick display, then the fetched one, with the same
     * client URL. A failed fetch leaves the cached profile shown and only asks for relogin when
     * the session is invalid.
     */
    fun loadProfile() {
        viewModelScope.launch {
            val profile = repository.getLocalProfile()
            val serverURL = repository.getClientServer()
            var clientURL = ""
            if (serverURL != null)
                clientURL = serverURL.split("//")[1]

            if (profile != null) {
                _status.value = MainStatus.LoadProfile(profile, clientURL)
            }
            try {
                val fetchedProfile = repository.getProfile()
                _status.value = MainStatus.LoadProfile(fetchedProfile, clientURL)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (throwable.isInvalidSession()) {
                    _status.value = SyncStatus.ReloginUser(
                        repository.getLocalProfile()?.email
                    )
                }
            }
        }
    }

    fun initSettings() {
        // Only free servers send the SSOUser status; other servers send nothing.
        if (repository.isFreeServer()) {
            _status.value =
                MainStatus.SSOUser
        }
    }

    fun zendeskInitializeIdentity() {
        viewModelScope.launch {
            zendeskService.initializeIdentity(repository.getLocalProfile())
        }
    }

    /**
     * Choice index to pixel size: 0 maps to 480, 1 to 720, 2 to 1080, and any other index to 720.
     * The size is stored and returned.
     */
    fun setUploadSize(which: Int): Int {
        val size = when (which) {
            0 -> {
                480
            }
            1 -> {
                720
            }
            2 -> {
                1080
            }
            else -> {
                720
            }
        }
        repository.setUploadSize(size)
        return size
    }

    /**
     * Set by the screen through setIsBiometricHardwarePresent before generateSettingsList is
     * called; it gates the fingerprint item.
     */
    private var isBiometricHardwarePresent: Boolean = false

    fun setIsBiometricHardwarePresent(isHardwarePresent: Boolean) {
        this.isBiometricHardwarePresent = isHardwarePresent
    }

    // View types: 0 is a header or delimiter, 1 is an item
    fun generateSettingsList(): MutableList<Settings> {

        val settings = mutableListOf<Settings>()

        settings.add(
            Settings(
                1,
                resources.getString(R.string.food_collection),
                R.drawable.ic_food_collection,
                15,
                true
            )
        )

        if (repository.isCreatingPropertyEnabled()) {
            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.tv_new_property),
                    R.drawable.ic_location,
                    8,
                    repository.isCreatingPropertyEnabled()
                )
            )
        }

        // Checks if the current server is FREE then skip account configurations for free plan
        if (!repository.isFreeServer()) {
            settings.add(
                Settings(
                    0,
                    resources.getString(R.string.tv_account),
                    null,
                    -1
                )
            )

            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.tv_change_username),
                    R.drawable.ic_emailadd,
                    0,
                    true
                )
            )

            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.tv_reset_password),
                    R.drawable.ic_settings_password2,
                    1,
                    true
                )
            )
        }

        settings.add(
            Settings(
                0,
                resources.getString(R.string.tv_other_settings),
                null,
                -1
            )
        )

        settings.add(
            Settings(
                1,
                resources.getString(R.string.tv_upload_size, getUploadSizeString()),
                R.drawable.ic_uploadsize,
                2
            )
        )

        settings.add(
            Settings(
                1,
                resources.getString(R.string.thermometers),
                R.drawable.ic_temperature,
                3
            )
        )

        // Android 9 shows the stored dark-mode value. Android 10 and later show the toggle with
        // value false. Older versions get no dark-mode row.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.dark_tv_mode_enable),
                    R.drawable.ic_dark_mode,
                    9,
                    value = repository.isDarkModeEnabled()
                )
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.dark_tv_mode_enable),
                    R.drawable.ic_dark_mode,
                    9,
                    value = false
                )
            )
        }
        //Biometric Settings
        if (isBiometricHardwarePresent) {
            // The fingerprint row appears only when the hardware is present, the toggle is allowed
            // and a fingerprint user is stored. If biometric mode is off, scanning is switched off
            // instead.
            if (repository.isShowBiometricToggle()) {
                if (repository.getUserEntityForFingerPrint() != null) {
                    if (repository.isBiometricModeEnabled()) {
                        settings.add(
                            Settings(
                                1,
                                resources.getString(R.string.tv_enable_fingerprint_scanning),
                                null,
                                12,
                                value = repository.isFingerPrintScanningEnabled()
                            )
                        )
                    } else {
                        repository.setFingerPrintScanningEnabled(false)
                    }
                }
            }
        }
        // List View Setting
        if (repository.isListViewModeActivated()) {
            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.setting_listview),
                    R.drawable.ic_list_view,
                    10,
                    false,
                    resources.getString(R.string.setting_listview_description),
                    repository.isListViewModeEnabled()
                )
            )
        } else {
            repository.setListViewModeEnabled(false)
        }

        // Barcode Scanning Setting
        if (repository.isBarcodeScanningConfigEnabled()) {
            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.setting_barcode_scanning),
                    R.drawable.ic_barcode,
                    11,
                    value = repository.isBarcodeScanningEnabled()
                )
            )
        } else {
            repository.setBarcodeScanningEnabled(false)
        }

        // Special effects
        if (repository.isSpecialEffectsConfigEnabled()) {
            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.special_effects),
                    R.drawable.ic_wand,
                    itemTaskId = 13,
                    value = repository.isSpecialEffectsEnabled()
                )
            )
        } else {
            repository.setSpecialEffectsEnabled(false)
        }


        settings.add(
            Settings(
                0,
                resources.getString(R.string.tv_support),
                null,
                -1
            )
        )

        settings.add(
            Settings(
                1,
                (resources.getString(R.string.tv_report_issue)),
                R.drawable.ic_report,
                itemTaskId = 4
            )
        )

        settings.add(
            Settings(
                1,
                (resources.getString(R.string.tv_what_new)),
                R.drawable.ic_info_outline_white,
                itemTaskId = 5
            )
        )

        // Both branches end with an untitled header row; only the help-center item depends on
        // support being enabled for the user.
        if (zendeskService.isZendeskSupportEnabledForUser()) {
            settings.add(
                Settings(
                    1,
                    (resources.getString(R.string.tv_help_center)),
                    R.drawable.ic_help_center,
                    itemTaskId = 6
                )
            )
            settings.add(
                Settings(
                    0,
                    "",
                    null,
                    -1
                )
            )
        } else {
            settings.add(
                Settings(
                    0,
                    "",
                    null,
                    -1
                )
            )
        }

        if (repository.isForceSyncEnabled()) {
            settings.add(
                Settings(
                    1,
                    resources.getString(R.string.force_sync),
                    R.drawable.ic_force_sync,
                    14
                )
            )
        }

        // Logout is always the last row.
        settings.add(
            Settings(
                1,
                resources.getString(R.string.action_logout),
                R.drawable.ic_power,
                itemTaskId = 7
            )
        )

        return settings
    }

    fun onDarkModeEnabled(isEnabled: Boolean) {
        repository.setDarkModeEnabled(isEnabled)
    }

    fun setListViewEnabled(enabled: Boolean) {
        NorreRexAnalytics.newEvent("menu_list_view")
            .with(
                mutableMapOf("enable" to enabled)
            ).sendLog()

        repository.setListViewModeEnabled(enabled)

    }

    fun setBarcodeScanningEnabled(enabled: Boolean) {
        NorreRexAnalytics.newEvent("menu_barcode_scanning")
            .with(
                mutableMapOf("enable" to enabled)
            ).sendLog()

        repository.setBarcodeScanningEnabled(enabled)

    }

    /**
     * Stores the choice and emits it. Enabling also marks the stored fingerprint user as enabled,
     * if one exists. Disabling clears the biometric-dialog-shown flag.
     */
    fun setUserBiometricEnabled(enabled: Boolean) {
        NorreRexAnalytics.newEvent("menu_biometric_authentication")
            .with(
                mutableMapOf("enable" to enabled)
            ).sendLog()

        repository.setFingerPrintScanningEnabled(enabled)
        _isBiometricToggleEnabled.value = enabled
        if (enabled) {
            val fpUser = repository.getUserEntityForFingerPrint()
            if (fpUser != null) {
                fpUser.isEnabled = (enabled)
                repository.setUserEntityForFingerPrint(fpUser)
            }
        } else {
            repository.setBiometricDialogShown(false)
        }
    }

    fun setSpecialEffectsEnabled(enabled: Boolean) {
        NorreRexAnalytics.newEvent("menu_special_effects")
            .with(
                mutableMapOf("enable" to enabled)
            ).sendLog()

        repository.setSpecialEffectsEnabled(enabled)
    }

    /**
     * Maps the stored size back to a label. Unknown values show the small label, even though
     * setUploadSize falls back to 720 for unknown choices.
     */
    fun getUploadSizeString(): String {
        return when (repository.getUploadSize()) {
            480 -> {
                resources.getString(R.string.size_small_text)
            }
            720 -> {
                resources.getString(R.string.size_medium_text)
            }
            1080 -> {
                resources.getString(R.string.size_large_text)
            }
            else -> {
                resources.getString(R.string.size_small_text)
            }
        }
    }

    fun loadShortcuts() {
        viewModelScope.launch {
            try {
                // On failure the error is only printed, and shortcuts keeps its previous value.
                val shortcuts = repository.provideInspectionShortcuts()
                Timber.d("shortcuts loaded with: $shortcuts")
                _shortcuts.value = shortcuts
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    fun provideChecklistIconUrl(checklistIconUrl: String): String {
        // Joins the server base and the relative icon path with no separator, so the relative path
        // must bring its own leading slash if one is needed.
        return String.format("%s%s", repository.getClientServer(), checklistIconUrl)
    }

    fun getInspectionByEntityIdAndCancelInspection(entityId: Long?) {
        viewModelScope.launch {
            // Takes the first open inspection with this entity id. If there is none,
            // cancelInspection gets a null inspection id and still calls removeInspection with the
            // entity id.
            val inspection = repository.provideInspections(InspectionStatusType.OPEN).firstOrNull { inspectionModel ->
                inspectionModel.entityId == entityId
            }
            cancelInspection(inspection?.id, entityId)
        }
    }

    companion object {
        /**
         * Upper bound compared against the stored app-review show count in
         * showPrivateServerComponents.
         */
        const val MAX_APP_REVIEW_SHOW_COUNT = 10
    }
}
