/*
 * Declares the suspend operations a synchronization layer works through. These cover counting,
 * reading and uploading unsynced inspections; fetching remote buildings, inspections, checklists,
 * user-group permissions, mobile settings and S3 credentials; updating or removing checklists; and
 * uploading photos. Every function is suspend, so callers must run them from a coroutine. The
 * read-only properties expose configuration values, while appNeedsSync is the one flag callers can
 * also write.
 */
package com.norrerex.app.synchronization.repository

import android.net.Uri
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.model.AmazonS3Credentials
import com.norrerex.app.model.Building
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.Photo
import com.norrerex.app.model.Setting
import com.norrerex.app.model.UserGroup
import com.norrerex.app.synchronization.SyncViewModel
import java.io.File

interface SynchronizationRepository {
    suspend fun getUnSyncedCount(): Int
    suspend fun getUnSyncedInspections(): List<Inspection>
    /**
     * The result type is nested in SyncViewModel, so this contract depends on that view model
     * class.
     */
    suspend fun uploadInspections(inspections: List<Inspection>): SyncViewModel.SyncUploadResult
    suspend fun sendEmailToDev(
        client: String,
        date: String,
        reason: String,
    )

    suspend fun updateChecklistArchive(checklistId: Long, archive: Boolean): Int

    suspend fun loadInspectionsWithProgress(lastLimitCount: Int): List<Inspection>
    /**
     * The return type is nullable, so callers must handle a checklist that is not found for the
     * id.
     */
    suspend fun loadChecklistById(withId: Long): ChecklistEntity?

    suspend fun requestProperties(): List<Building>

    suspend fun requestLatestInspections(): List<Inspection>
    suspend fun requestInspectionTrends(): List<InspectionShortcut>
    suspend fun requestChecklistMeta(): List<Checklist>
    suspend fun requestChecklist(checklistId: Long): Checklist
    suspend fun requestChecklistToBeUpdated(checklistId: Long): Checklist
    suspend fun requestUserGroupPermissions(): List<UserGroup>
    /**
     * Unlike requestUserGroupPermissions, this returns permissions as a map from String keys to
     * lists of Long instead of UserGroup objects.
     */
    suspend fun requestUserGroupPermissionsV2(): Map<String, List<Long>>
    suspend fun getUserGroups(): List<UserGroup>
    suspend fun requestS3Credentials(): AmazonS3Credentials

    suspend fun updateChecklistDraft(checklist: Checklist)
    /**
     * The signature does not tie the two list sizes together, so any pairing of inspections with
     * ids is left to the implementation.
     */
    suspend fun updateInspectionIds(inspections: List<Inspection>, ids: List<Long>)
    suspend fun removeChecklist(checklistId: Long): Int
    suspend fun removeChecklists(checklistIds: MutableList<Long>): Int
    suspend fun isChecklistValidIUserGroup(checklistId: Long): Boolean
    suspend fun requestMobileSettings(): Setting
    /**
     * Uploads from a content Uri, while uploadPhoto below does the same from a File; both return a
     * String.
     */
    suspend fun upload(
        key: String,
        uri: Uri,
        imageSize: Int,
        isProfilePicture: Boolean,
        photo: Photo
    ): String

    suspend fun uploadPhoto(
        key: String,
        file: File,
        imageSize: Int,
        isProfilePicture: Boolean,
        photo: Photo
    ): String

    val inspectionBatchCount: Long
    val clientHost: String
    val imageSize: Int
    val isLoggedInToFirebase: Boolean
    /**
     * This is the only writable property; every other member here is read-only.
     */
    var appNeedsSync: Boolean
    val email: String?
    val isSpecialEffectsEnabled: Boolean
}
