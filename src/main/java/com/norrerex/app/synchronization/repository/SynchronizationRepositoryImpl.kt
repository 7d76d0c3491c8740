/*
 * Implements the synchronization repository by handing work to injected local repositories, the
 * preference helper, remote configuration and network helpers. All dependencies arrive by field
 * injection after construction, so no member can be used until the injector has run. Network
 * requests and most database reads are moved onto the IO dispatcher with withContext and passed to
 * request helpers that receive this instance, which lets them reach the injected fields and the
 * api getter. Properties read preferences or remote configuration on every access instead of
 * caching them.
 */
package com.norrerex.app.synchronization.repository

import android.net.Uri
import com.norrerex.app.core.RemoteConfiguration
import com.norrerex.app.core.domain.building.BuildingRepository
import com.norrerex.app.core.domain.checklist.ChecklistRepository
import com.norrerex.app.core.domain.inspection.InspectionRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.login.domain.FirebaseAuthService
import com.norrerex.app.model.AmazonS3Credentials
import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.Photo
import com.norrerex.app.model.Setting
import com.norrerex.app.model.UserGroup
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.synchronization.data.UploadService
import com.norrerex.app.util.AmazonS3TransferUtil
import com.norrerex.app.util.PreferenceHelper
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SynchronizationRepositoryImpl @Inject constructor() : SynchronizationRepository {

    /**
     * Fields are lateinit, so reading any of them before injection throws
     * UninitializedPropertyAccessException rather than returning null.
     */
    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    @Inject
    internal lateinit var inspectionRepository: InspectionRepository

    @Inject
    internal lateinit var buildingRepository: BuildingRepository

    @Inject
    internal lateinit var checklistRepository: ChecklistRepository

    @Inject
    internal lateinit var amazonS3TransferUtil: AmazonS3TransferUtil

    @Inject
    internal lateinit var remoteConfig: RemoteConfiguration

    @Inject
    internal lateinit var userGroupRepository: UserGroupRepository

    @Inject
    internal lateinit var firebaseAuthService: FirebaseAuthService

    @Inject
    internal lateinit var uploadService: UploadService

    /**
     * A getter with no backing field, so every read asks the NetworkModule singleton for an API
     * built with the current preference helper.
     */
    internal val api: API
        get() = NetworkModule.getInstance().provideAPI(preferenceHelper)

    override val imageSize: Int get() = preferenceHelper.getImageSize()

    /**
     * The remote switch overrides the user choice: remote disabled with the preference on gives
     * false, and true needs both to be enabled.
     */
    override val isSpecialEffectsEnabled: Boolean get() =
        if (remoteConfig.isSpecialEffectsEnabled()) {
            preferenceHelper.getSpecialEffectsEnabled()
        } else {
            false
        }

    override var appNeedsSync: Boolean
        get() {
            // Reading this property has a side effect: when a sync is pending and the camera flag
            // is set, the camera flag is cleared before the value is returned.
            if (preferenceHelper.getAppNeedsSync()) {
                if (preferenceHelper.getDidAccessCamera()) {
                    preferenceHelper.setDidAccessCamera(false)
                }
            }
            // The preference is read again here rather than reusing the first check, and the
            // setter below only writes the sync flag, never the camera flag.
            return preferenceHelper.getAppNeedsSync()
        }
        set(value) {
            preferenceHelper.setAppNeedsSync(value)
        }

    override val email: String? get() = preferenceHelper.getClientProfile()?.email

    /**
     * Comes from remote configuration, not local preferences, so its value can change between
     * reads.
     */
    override val inspectionBatchCount: Long get() = remoteConfig.getForceSyncBatchCount()

    override val clientHost: String get() = preferenceHelper.getClientHost()

    override val isLoggedInToFirebase: Boolean get() = firebaseAuthService.isSignedIn()

    /**
     * The helper takes this repository and is run through its invoke operator inside the IO
     * context; the checklist request helpers below are called the same way.
     */
    override suspend fun requestInspectionTrends(): List<InspectionShortcut> = withContext(Dispatchers.IO) {
        RequestInspectionTrendsCoroutine(this@SynchronizationRepositoryImpl)()
    }

    override suspend fun requestProperties(): List<Building> = withContext(Dispatchers.IO) {
        fetchProperties()
    }

    override suspend fun requestLatestInspections(): List<Inspection> = withContext(Dispatchers.IO) {
        fetchLatestInspections()
    }

    override suspend fun requestMobileSettings(): Setting = withContext(Dispatchers.IO) {
        fetchMobileSettings()
    }

    override suspend fun requestUserGroupPermissions(): List<UserGroup> = withContext(Dispatchers.IO) {
        fetchUserGroupPermissions()
    }

    override suspend fun requestUserGroupPermissionsV2(): Map<String, List<Long>> = withContext(Dispatchers.IO) {
        fetchUserGroupPermissionsV2()
    }

    override suspend fun requestS3Credentials(): AmazonS3Credentials = withContext(Dispatchers.IO) {
        fetchS3Credentials()
    }

    /**
     * The result type belongs to SyncViewModel, so upload outcomes pass straight back to it
     * without any mapping here.
     */
    override suspend fun uploadInspections(inspections: List<Inspection>): SyncViewModel.SyncUploadResult = withContext(Dispatchers.IO) {
        uploadInspectionsRequest(this@SynchronizationRepositoryImpl, inspections)
    }

    /**
     * Not wrapped in withContext, so the update runs in whatever context the caller is using.
     */
    override suspend fun updateInspectionIds(
        inspections: List<Inspection>,
        ids: List<Long>
    ) {
        inspectionRepository.updateIds(inspections, ids)
    }

    override suspend fun uploadPhoto(
        key: String,
        file: File,
        imageSize: Int,
        isProfilePicture: Boolean,
        photo: Photo
    ): String = withContext(Dispatchers.IO) {
        uploadPhotoRequest(this@SynchronizationRepositoryImpl, key, file, imageSize, isProfilePicture, photo)
    }

    /**
     * Same arguments as uploadPhoto except that the source is a content Uri instead of a File.
     */
    override suspend fun upload(
        key: String,
        uri: Uri,
        imageSize: Int,
        isProfilePicture: Boolean,
        photo: Photo
    ): String = withContext(Dispatchers.IO) {
        sendUpload(photo, key, uri, imageSize, isProfilePicture)
    }

    override suspend fun getUnSyncedCount(): Int = withContext(Dispatchers.IO) {
        inspectionRepository.getUnSyncedCount()
    }

    override suspend fun getUnSyncedInspections(): List<Inspection> =
        withContext(Dispatchers.IO) {
            inspectionRepository.loadUnSyncedInspections()
        }

    /**
     * Uses the Default dispatcher rather than IO, unlike the other loads in this class.
     */
    override suspend fun getUserGroups(): List<UserGroup> = withContext(Dispatchers.Default) {
        userGroupRepository.load()
    }

    /**
     * The Int returned by the checklist repository is passed back unchanged, and no dispatcher
     * switch takes place.
     */
    override suspend fun removeChecklists(checklistIds: MutableList<Long>): Int =
        checklistRepository.delete(checklistIds)

    override suspend fun removeChecklist(checklistId: Long): Int =
        checklistRepository.delete(checklistId)

    override suspend fun requestChecklistMeta(): List<Checklist> = withContext(Dispatchers.IO) {
        RequestChecklistMetaCoroutine(this@SynchronizationRepositoryImpl)()
    }

    override suspend fun requestChecklist(checklistId: Long): Checklist =
        withContext(Dispatchers.IO) {
            RequestChecklistCoroutine(this@SynchronizationRepositoryImpl, checklistId)()
        }

    override suspend fun updateChecklistArchive(
        checklistId: Long,
        archive: Boolean
    ): Int = withContext(Dispatchers.IO) {
        checklistRepository.updateChecklistArchive(checklistId, archive)
    }

    override suspend fun updateChecklistDraft(checklist: Checklist): Unit = withContext(Dispatchers.IO) {
        checklistRepository.updateChecklistDraft(checklist)
    }

    override suspend fun loadChecklistById(withId: Long): ChecklistEntity? = withContext(Dispatchers.IO) {
        checklistRepository.loadChecklistById(withId)
    }

    override suspend fun requestChecklistToBeUpdated(checklistId: Long): Checklist =
        withContext(Dispatchers.IO) {
            RequestChecklistToBeUpdatedCoroutine(this@SynchronizationRepositoryImpl, checklistId)()
        }

    /**
     * Runs in the caller's context; lastLimitCount is passed through to the inspection repository
     * unchanged.
     */
    override suspend fun loadInspectionsWithProgress(lastLimitCount: Int): List<Inspection> =
        inspectionRepository.loadCompleteInspectionsWithProgress(lastLimitCount)

    override suspend fun sendEmailToDev(
        client: String,
        date: String,
        reason: String
    ) {
        val agentId: Long = preferenceHelper.getAgentId()
        // Chooses the display name first, then the email, and otherwise builds a name from the
        // client and agent id, so client "demo" with agent 42 gives "demo-user-42".
        val userName = preferenceHelper.getClientProfile()?.displayName
            ?: preferenceHelper.getClientProfile()?.email
            ?: "$client-user-$agentId"

        // Inside with, the five-argument call resolves to the functions API's own sendEmailToDev,
        // not to this three-parameter override, so no recursion occurs.
        with(NetworkModule.getInstance().provideFirebaseFunctionsAPI()) {
            sendEmailToDev(client, date, agentId, userName, reason)
        }
    }

    /**
     * Checks whether the checklist is valid for the user groups by asking the user group
     * repository, with no dispatcher switch.
     */
    override suspend fun isChecklistValidIUserGroup(checklistId: Long) = userGroupRepository.isChecklistValid(checklistId)
}
