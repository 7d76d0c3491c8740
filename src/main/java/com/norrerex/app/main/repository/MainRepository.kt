/*
 * Declares what the main screen relies on for data and settings: inspection, shortcut, checklist,
 * building and profile lookups, session teardown, and many flags and counters with matching
 * getters and setters. Lookups are suspend functions, so callers need a coroutine. The teardown
 * calls for push notifications, the instance id and data return RxJava Flowable<Boolean> streams
 * instead. The remaining flag and counter methods are ordinary blocking calls.
 */
package com.norrerex.app.main.repository

import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.entities.inspection.InspectionEntity
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.model.Building
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.Profile
import com.norrerex.app.model.UserCredentials
import io.reactivex.Flowable

interface MainRepository {
    suspend fun provideInspections(inspectionStatusType: InspectionStatusType): List<InspectionEntity>
    suspend fun loadInspections(buildingId: Long, status: InspectionStatusType): List<InspectionEntity>
    /**
     * inspectionId may be null while entityId is always required, so implementations must handle
     * an entity that has no inspection id.
     */
    suspend fun removeInspection(inspectionId: Long?, entityId: Long): Int
    suspend fun provideInspectionShortcuts():List<InspectionShortcut>
    suspend fun isShortcutValid(shortcut: InspectionShortcut):Boolean
    suspend fun getChecklist(id: Long): ChecklistEntity
    /**
     * Unlike getChecklist, the result is nullable, so callers must handle a building that is not
     * found.
     */
    suspend fun getBuilding(id: Long): Building?
    fun currentUserLoggedIn(): String
    suspend fun getProfile(): Profile
    suspend fun getLocalProfile():Profile
    fun getUploadSize(): Int
    fun isDarkModeEnabled(): Boolean
    fun isBarcodeScanningEnabled(): Boolean
    fun isFingerPrintScanningEnabled(): Boolean
    fun isSpecialEffectsEnabled(): Boolean
    fun isFreeServer(): Boolean
    fun getNextAppReviewShow(): Int
    fun getAppReviewShowCount(): Int
    fun isBiometricDialogShown():Boolean
    fun isBiometricModeEnabled():Boolean
    fun isShowBiometricToggle():Boolean
    fun isAppReviewDialogShown(): Boolean
    fun didShowWelcomeMessageShown(): Boolean
    fun didProDialogShown(): Boolean
    fun didCongratulationDialogShown(): Boolean
    fun didEnjoyNorreRexDialogShown(): Boolean
    fun setLastRegisteredUserFingerprint()
    /**
     * Paired with setUserEntityForFingerPrint below; callers must handle a null result.
     */
    fun getUserEntityForFingerPrint(): UserCredentials?
    fun cancelVolleyRequest()
    /**
     * These three teardown calls return a Flowable<Boolean> rather than suspending, so they are
     * combined through RxJava, while logout below is a suspend function.
     */
    fun unregisterZendeskPushNotification(): Flowable<Boolean>
    fun deleteFirebaseInstanceId(): Flowable<Boolean>
    fun deleteData(): Flowable<Boolean>
    suspend fun logout()
    fun lastUserLoggedIn(): String
    fun setUploadSize(uploadSize: Int)
    fun getClientServer(): String?
    fun onDestroy()
    fun getInspectionDoneCount(): Int
    fun isCreatingPropertyEnabled(): Boolean
    fun isForceSyncEnabled(): Boolean
    fun isListViewModeEnabled(): Boolean
    fun isListViewModeActivated(): Boolean
    fun isBarcodeScanningConfigEnabled(): Boolean
    fun isSpecialEffectsConfigEnabled(): Boolean
    /**
     * Pairs with getInspectionDoneCount above to reset that counter.
     */
    fun resetInspectionDoneCount()
    fun setNextAppReviewShow(nextAppReviewShow: Int)
    fun setAppReviewDialogShown()
    fun setShowWelcomeMessageShown()
    fun setProDialogShown()
    fun setCongratulationDialogShown()
    fun setEnjoyNorreRexDialogShown()
    fun setDarkModeEnabled(enabled: Boolean)
    fun setBarcodeScanningEnabled(enabled: Boolean)
    fun setFingerPrintScanningEnabled(enabled: Boolean)
    fun setListViewModeEnabled(enabled: Boolean)
    fun setSpecialEffectsEnabled(enabled: Boolean)
    fun setBiometricDialogShown(isBiometricDialogShown: Boolean)
    fun setUserEntityForFingerPrint(userEntityForFingerPrint:UserCredentials)

    fun provideUserProfileCreated(): Long
}
