/*
 * Acts as the main screen's data gateway. Most methods read or write values kept by
 * PreferenceHelper, some return remote configuration switches, and the rest delegate to the
 * building, checklist, inspection and user-group repositories or to the network API. deleteData
 * turns each cleanup step into a Flowable<Boolean> and runs them one after another on the IO
 * scheduler: local caches, the newsfeed store, the checklist service, the Firebase instance id,
 * sign-out and Zendesk push unregistering. logout calls the server, starts that chain without
 * waiting for it, then wipes preferences. Suspending reads switch to the IO or Default dispatcher
 * themselves.
 */
package com.norrerex.app.main.repository

import android.content.Context
import android.content.res.Resources
import com.norrerex.app.core.RemoteConfiguration
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.data.InspectionCacheService
import com.norrerex.app.core.database.InspectionDb
import com.norrerex.app.core.domain.SchedulerProvider
import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.entities.inspection.InspectionEntity
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.login.data.LoginCacheService
import com.norrerex.app.login.domain.FirebaseAuthService
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.model.Building
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.Profile
import com.norrerex.app.model.UserCredentials
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService
import com.norrerex.app.service.InspectionChecklistService
import com.norrerex.app.service.ZendeskService
import com.norrerex.app.util.PreferenceHelper
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber

/**
 * All collaborators are field-injected lateinit properties, so the injector must fill them before
 * any method runs; touching one earlier throws UninitializedPropertyAccessException.
 */
class MainRepositoryImpl @Inject constructor() : MainRepository{

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    @Inject
    internal lateinit var remoteConfiguration: RemoteConfiguration

    @Inject
    internal lateinit var inspectionDb: InspectionDb

    @Inject
    internal lateinit var newsfeedDatabaseService: NewsFeedDatabaseService

    @Inject
    internal lateinit var schedulerProvider: SchedulerProvider

    @Inject
    internal lateinit var firebaseAuthService: FirebaseAuthService

    @Inject
    internal lateinit var inspectionChecklistService: InspectionChecklistService

    @Inject
    internal lateinit var loginCacheService: LoginCacheService

    @Inject
    internal lateinit var inspectionCacheService: InspectionCacheService

    @Inject
    internal lateinit var norrerexDatabase: NorreRexDatabase

    @Inject
    internal lateinit var buildingRepository: BuildingRepository

    @Inject
    internal lateinit var checklistRepository: ChecklistRepository

    @Inject
    internal lateinit var inspectionRepository: InspectionRepository

    @Inject internal lateinit var userGroupRepository: UserGroupRepository

    @Inject internal lateinit var resources : Resources

    @Inject internal lateinit var context : Context

    /**
     * Computed on every access through NetworkModule with the current preferenceHelper, rather
     * than stored in a field.
     */
    private val api: API
        get() = NetworkModule.getInstance().provideAPI(preferenceHelper)

    override fun cancelVolleyRequest() {
    }

    override fun onDestroy() {
    }

    override fun isBiometricDialogShown(): Boolean {
        return preferenceHelper.isBiometricDialogShown
    }

    override fun setBiometricDialogShown(value: Boolean) {
        preferenceHelper.isBiometricDialogShown = value
    }

    override fun getNextAppReviewShow(): Int {
        return preferenceHelper.nextAppReviewShow
    }

    /**
     * Each call both stores the next showing value and counts one more showing, e.g. a stored
     * count of 2 becomes 3, so the count tracks how often the next showing was rescheduled.
     */
    override fun setNextAppReviewShow(value: Int) {
        preferenceHelper.nextAppReviewShow = value
        preferenceHelper.setAppReviewShowCount(getAppReviewShowCount() + 1)
    }

    override fun getAppReviewShowCount(): Int {
        return preferenceHelper.appReviewShowCount
    }

    override fun getClientServer(): String {
        return preferenceHelper.clientHost
    }

    override fun getUploadSize(): Int {
        return preferenceHelper.imageSize
    }

    override fun setUploadSize(value: Int) {
        preferenceHelper.imageSize = value
    }

    /**
     * Both the local preference and the user group's create permission must be true; either one
     * false disables creating a property.
     */
    override fun isCreatingPropertyEnabled(): Boolean {
        return preferenceHelper.isCreatePropertyEnabled && userGroupRepository.hasCreatePermission()
    }

    override fun isDarkModeEnabled(): Boolean {
        return preferenceHelper.isDarkModeEnabled
    }

    override fun setDarkModeEnabled(value: Boolean) {
        preferenceHelper.isDarkModeEnabled = value
    }

    /**
     * Wraps the Firebase call, which blocks, so it runs on whatever scheduler the subscriber
     * chooses. On success it emits a single true and completes. Only IOException is turned into
     * onError; other exceptions are not caught here.
     */
    override fun deleteFirebaseInstanceId(): Flowable<Boolean> {
        return Flowable.create({ emitter ->
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
                Timber.d("removed firebase instance ID")
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: IOException) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Each suspending clearCache becomes a Single through rxSingle, is mapped to true so all steps
     * share the Boolean type, and is then turned into a Flowable so it can be concatenated with
     * the Flowable-based steps.
     */
    override fun deleteData(): Flowable<Boolean> {
        val deleteDataList: MutableList<Flowable<Boolean>> = mutableListOf()
        deleteDataList.add(
            rxSingle { inspectionRepository.clearCache() }
                .map { true }
                .toFlowable()
        )
        deleteDataList.add(
            rxSingle { buildingRepository.clearCache() }
                .map { true }
                .toFlowable()
        )
        deleteDataList.add(
            rxSingle { checklistRepository.clearCache() }
                .map { true }
                .toFlowable()
        )
        deleteDataList.add(newsfeedDatabaseService.clear())
        deleteDataList.add(
            rxSingle { clearCache() }
                .map { true }
                .toFlowable()
        )
        deleteDataList.add(deleteFirebaseInstanceId())
        deleteDataList.add(firebaseAuthService.signOut())
        // Last in the list; because that Flowable swallows its own errors, this final step cannot
        // end the chain with an error.
        deleteDataList.add(unregisterZendeskPushNotification())


        // concatArray subscribes to each source only after the previous one completes, so the list
        // order is the run order. An error from any step stops the chain, and the steps after it
        // never run. subscribeOn moves the start of the chain to the IO scheduler, keeping the
        // blocking Firebase call off the caller's thread.
        return Flowable.concatArray(*deleteDataList
            .toTypedArray()
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * Suspending only so deleteData can wrap it with rxSingle like the repository cleanups.
     */
    private suspend fun clearCache() {
        inspectionChecklistService.terminate()
    }

    /**
     * If Zendesk does not answer within 5 seconds, or fails in any other way, the stack trace is
     * printed and a single true is emitted instead, so callers always see success.
     */
    override fun unregisterZendeskPushNotification(): Flowable<Boolean> {
        return ZendeskService.unregisterZendeskPushNotification()
            .timeout(5, TimeUnit.SECONDS)
            .onErrorResumeNext { err: Throwable ->
                err.printStackTrace()
                Flowable.just(true)
            }
    }

    /**
     * If api.logout throws, neither local deletion nor preference clearing happens. deleteData is
     * only subscribed here, not awaited, so clearPreferences runs right after the chain starts,
     * not after it finishes, and errors from the chain are only printed.
     */
    override suspend fun logout() {
        api.logout()
        deleteData().subscribe({
        }, { throwable ->
            throwable.printStackTrace()
        })
        preferenceHelper.clearPreferences()
    }

    /**
     * Only NEW and OPEN are supported; any other status throws IllegalArgumentException.
     */
    override suspend fun provideInspections(inspectionStatusType: InspectionStatusType): List<InspectionEntity> {
        return when (inspectionStatusType) {
            InspectionStatusType.NEW -> inspectionRepository.loadNewInspection()
            InspectionStatusType.OPEN -> inspectionRepository.loadOpenInspection()
            else -> throw IllegalArgumentException("Unsupported inspection status $inspectionStatusType")
        }

    }

    /**
     * Loads the profile on the IO dispatcher. An icon path without "http" anywhere in it is
     * treated as relative and prefixed with the client host, e.g. host "H" and icon "/img/a.png"
     * give "H/img/a.png". The adjusted profile is then cached in preferences for getLocalProfile.
     */
    override suspend fun getProfile(): Profile = withContext(Dispatchers.IO){
        val profile = api.getAccountProfile()
        if (profile.icon != null && !profile.icon!!.contains("http")) {
            profile.icon = preferenceHelper.clientHost + profile.icon
        }
        preferenceHelper.setClientProfile(profile)
        profile
    }


    /**
     * Returns the copy cached by getProfile, without a network call.
     */
    override suspend fun getLocalProfile(): Profile = withContext(Dispatchers.Default){
        preferenceHelper.clientProfile
    }

    /**
     * A null inspectionId means the inspection exists only locally, so only the local entity is
     * deleted. Otherwise the server delete runs first; if it throws, the local row is kept.
     */
    override suspend fun removeInspection(inspectionId: Long?, entityId: Long): Int {
        if (inspectionId == null ) {
            return inspectionRepository.deleteInspection(entityId)
        }
        api.deleteInspection(inspectionId)
        return inspectionRepository.deleteInspection(entityId)
    }

    /**
     * May return null when the repository has no building for the id.
     */
    override suspend fun getBuilding(id: Long): Building? {
        return buildingRepository.load(id)
    }

    override suspend fun getChecklist(id: Long): ChecklistEntity {
        return checklistRepository.load(id)
    }

    /**
     * Same status rule as provideInspections, limited to one building.
     */
    override suspend fun loadInspections(buildingId: Long, status: InspectionStatusType): List<InspectionEntity> {
        return when (status) {
            InspectionStatusType.NEW -> inspectionRepository.loadNewInspectionByBuildingId(buildingId)
            InspectionStatusType.OPEN -> inspectionRepository.loadOpenInspectionByBuildingId(buildingId)
            else -> throw IllegalArgumentException("Unsupported inspection status $status")
        }
    }

    /**
     * Validity is decided entirely by the user group repository.
     */
    override suspend fun isShortcutValid(shortcut: InspectionShortcut): Boolean {
        return userGroupRepository.checkShortcutValidity(shortcut)

    }

    /**
     * Read together with resetInspectionDoneCount, which sets the value back to 0.
     */
    override fun getInspectionDoneCount(): Int {
        return preferenceHelper.userInspectionsDoneCount
    }

    override fun isAppReviewDialogShown(): Boolean {
        return preferenceHelper.didAppReviewShow()
    }

    override fun setAppReviewDialogShown() {
        preferenceHelper.setDidAppReviewShow(true)
    }

    /**
     * Only logged-in users can be on a free server. When logged in, clientHost must be non-null,
     * or the !! throws NullPointerException.
     */
    override fun isFreeServer(): Boolean {
        return if (preferenceHelper.isLoggedIn) {
            val clientHost = preferenceHelper.clientHost
            isFreeServer(clientHost!!)
        } else {
            false
        }
    }

    override fun resetInspectionDoneCount() {
        preferenceHelper.setUserInspectionsDoneCount(0)
    }

    /**
     * The set methods for these dialog flags only ever write true; nothing in this class sets them
     * back to false.
     */
    override fun didEnjoyNorreRexDialogShown(): Boolean {
        return preferenceHelper.didEnjoyNorreRexShow()
    }

    override fun setEnjoyNorreRexDialogShown() {
        preferenceHelper.setDidEnjoyNorreRexShow(true)
    }

    override fun didProDialogShown(): Boolean {
        return preferenceHelper.didShowProDialog()
    }

    override fun setProDialogShown() {
        preferenceHelper.setDidShowProDialog(true)
    }

    override fun didShowWelcomeMessageShown(): Boolean {
        return preferenceHelper.didShowWelcomeMessage()
    }

    override fun setShowWelcomeMessageShown() {
        preferenceHelper.setDidShowWelcomeMessage(true)
    }

    override fun didCongratulationDialogShown(): Boolean {
        return preferenceHelper.didShowCongratulationsDialog()
    }

    override fun setCongratulationDialogShown() {
        preferenceHelper.setDidShowCongratulationsDialog(true)
    }

    /**
     * Delegated to the login cache rather than read from preferences.
     */
    override fun provideUserProfileCreated(): Long {
        return loginCacheService.provideUserProfileCreated()
    }

    override fun lastUserLoggedIn(): String {
        return preferenceHelper.lastRegisteredUserFingerprint
    }

    /**
     * Builds the identity as "<clientHost>/user/<agentId>", e.g. host "H" and agent 7 give
     * "H/user/7", in the same format setLastRegisteredUserFingerprint stores, so the two can be
     * compared.
     */
    override fun currentUserLoggedIn(): String {
        return "${preferenceHelper.clientHost}/user/${preferenceHelper.agentId}"
    }

    override fun setLastRegisteredUserFingerprint() {
        // Stores the current identity string so a later lastUserLoggedIn call can be checked
        // against currentUserLoggedIn.
        preferenceHelper.setLastRegisteredUserFingerprint("${preferenceHelper.clientHost}/user/${preferenceHelper.agentId}")

    }

    override fun isListViewModeEnabled(): Boolean {
        return preferenceHelper.listViewModeEnabled
    }

    override fun setListViewModeEnabled(value: Boolean) {
        preferenceHelper.setListViewModeEnabled(value)
    }

    /**
     * Unlike isListViewModeEnabled, which reads the user's local choice, this reads the remote
     * configuration switch.
     */
    override fun isListViewModeActivated(): Boolean {
        return remoteConfiguration.isListViewModeEnabled()
    }

    /**
     * The remote switch for biometrics; the user's own setting is read by
     * isFingerPrintScanningEnabled.
     */
    override fun isBiometricModeEnabled(): Boolean {
        return remoteConfiguration.isBiometricScanningEnabled()
    }

    override fun isBarcodeScanningEnabled(): Boolean {
        return preferenceHelper.barcodeScanningEnabled
    }

    override fun setBarcodeScanningEnabled(value: Boolean) {
        preferenceHelper.setBarcodeScanningEnabled(value)
    }

    /**
     * Remote switch, paired with the local barcode setting above.
     */
    override fun isBarcodeScanningConfigEnabled(): Boolean {
        return remoteConfiguration.isBarcodeScanningEnabled()
    }

    override fun isFingerPrintScanningEnabled(): Boolean {
        return preferenceHelper.biometricScanningEnabled
    }

    override fun setFingerPrintScanningEnabled(value: Boolean) {
        preferenceHelper.setBiometricScanningEnabled(value)
    }

    override fun getUserEntityForFingerPrint(): UserCredentials {
        return preferenceHelper.userBiometricEntity
    }

    override fun setUserEntityForFingerPrint(entity: UserCredentials) {
        preferenceHelper.setUserBiometricEntity(entity)
    }

    override fun isShowBiometricToggle(): Boolean {
        return preferenceHelper.showBiometricToggle
    }

    /**
     * Remote switch, paired with the local special effects setting below.
     */
    override fun isSpecialEffectsConfigEnabled(): Boolean {
        return remoteConfiguration.isSpecialEffectsEnabled()
    }

    override fun isSpecialEffectsEnabled(): Boolean {
        return preferenceHelper.specialEffectsEnabled
    }

    override fun setSpecialEffectsEnabled(value: Boolean) {
        preferenceHelper.setSpecialEffectsEnabled(value)
    }

    // The first entry is always an empty shortcut, followed by the stored ones.
    override suspend fun provideInspectionShortcuts(): List<InspectionShortcut> = withContext(Dispatchers.Default){
        // Inserts into the list object returned by preferenceHelper.shortcuts, e.g. two stored
        // shortcuts give three entries. When nothing is stored, a one-element list is returned
        // instead.
        preferenceHelper.shortcuts?.also { mutableList ->
            mutableList.add(0, InspectionShortcut())
        } ?: listOf(InspectionShortcut())
    }

    /**
     * Read straight from remote configuration; no local override exists here.
     */
    override fun isForceSyncEnabled(): Boolean {
        return remoteConfiguration.isForceSyncEnabled()
    }

    companion object {
        const val FREE_DEV_SERVER = "free.dev.coinspectapp"
        const val FREE_SERVER = "free.coinspectapp"
        const val FREE_STG_SERVER = "free.stg.coinspectapp"
        /**
         * Matches by substring anywhere in the host, so any host containing one of the three
         * markers, such as one containing free.stg.coinspectapp, counts as free.
         */
        fun isFreeServer(clientHost: String): Boolean {
            return clientHost.contains(FREE_DEV_SERVER) || clientHost.contains(FREE_SERVER) ||
                    clientHost.contains(FREE_STG_SERVER)
        }
    }
}
