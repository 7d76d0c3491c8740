/*
 * Runs one pass of uploading unsynced inspections as an extension on SyncViewModel, sharing its
 * isUploading flag, its uploadCallCount and unknownHostCount counters, and its _status stream.
 * When nothing is unsynced, it replays any queued requests and publishes EndSync. Otherwise it
 * uploads the photos for each inspection, posts the inspections, and hands the response to
 * uploadInspectionIds on an IO coroutine without waiting for it. A queued request starts another
 * uploadInspections call before the delayed EndSync, and failures reset the shared state before
 * retrying, asking for relogin or ending the sync.
 */
package com.norrerex.app.synchronization

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.isInvalidSession
import com.google.gson.Gson
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber

internal suspend fun SyncViewModel.uploadInspectionsBody(isLogout: Boolean) {

    try {
        // A request that arrives during a running pass only raises uploadCallCount, and the
        // running pass uses up that count later.
        if (isUploading) {
            // Another upload is running; remember the request so it is replayed afterwards.
            uploadCallCount++
            return
        }

        val inspectionCount = repository.getUnSyncedCount().toInt()

        Timber.d("status: inspection count: $inspectionCount")
        Timber.d("upload status: inspection count: $inspectionCount")
        Timber.d("sync problem: before start sync ${repository.getUnSyncedCount().toInt()}")

        // A count of zero or less ends the pass here, without any network upload.
        if (inspectionCount <= 0) {
            if (uploadCallCount > 0) {
                Timber.d("sync problem: no unsync count with upload call count $uploadCallCount")
                Timber.d("upload status: has pending upload calls: $uploadCallCount")
                forceUploadInspectionInternal(false, uploadCallCount)
                uploadCallCount = 0
            }

            // The EndSync flag starts from appNeedsSync and is forced true when coming from login
            // or already syncing. Logout is checked last and forces it false, so isFromLogin true
            // with isLogout true gives EndSync(false).
            var syncCounts = repository.appNeedsSync

            if (isFromLogin || isSyncing) {
                syncCounts = true
            }

            if (isLogout) {
                syncCounts = false
            }

            val endSyncState = SyncStatus.EndSync(syncCounts)
            _status.value = endSyncState
            Timber.d("sync problem: no unsync count end sync")

            isUploading = false
            uploadCallCount = 0
            return
        } else {
            Timber.d("upload status: start upload")
        }

        // The flag is set before any suspending network work, so overlapping calls are queued by
        // the check at the top.
        isUploading = true

        NorreRexAnalytics.newEvent("sync_upload_start").sendLog()
        Timber.d("status: has inspections")

        _status.value = SyncStatus.StartSync
        Timber.d("sync problem: start sync ${repository.getUnSyncedCount().toInt()} $isUploading")
        if (isUploading) {
            val inspections = repository.getUnSyncedInspections()

            Timber.d("sync problem: start sync unsync inspections ${repository.getUnSyncedInspections()}")

            for (inspection in inspections) {
                if (inspection.hasPhoto == true) {
                    try {
                        // A NullPointerException from one inspection's photo upload is printed and
                        // the loop moves on to the next inspection; any other exception goes to
                        // the outer catch.
                        uploadImagesInternal(inspection)
                    } catch (ex: NullPointerException) {
                        ex.printStackTrace()
                    }
                }
            }

            Timber.d("sync problem: start sync unsync uploaded inspections ${Gson().toJson(inspections)}")

            // do sync
            Timber.d("upload inspections: ${Gson().toJson(inspections)}")
            val uploadInspectionsResponse = repository.uploadInspections(inspections)
            printTimeDebug.timeSplit("⏱⏱⏱ upload inspection api done")
            Timber.d("sync problem: start sync error $uploadInspectionsResponse")
            // A resultCode of -999 stores the inspections and the error message in Firestore. Only
            // a logout pass stops here; otherwise the pass goes on to the id handling.
            if (uploadInspectionsResponse.resultCode == -999) {
                val errorMessage =
                    uploadInspectionsResponse.error
                        ?: "Server responded FAILED when syncing inspection"
                storeInFirestore(inspections, errorMessage)
                if (isLogout) {
                    isUploading = false
                    _status.value = SyncStatus.EndSync(isSyncing, SyncViewModel.SyncUploadException(errorMessage))
                    return
                }
            }

            // This line is reached only when the upload call did not throw, so the unknown-host
            // retry budget resets to zero.
            unknownHostCount = 0

            // The coroutine is not joined, so the id step runs alongside the rest of this pass and
            // its exceptions are only logged.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    uploadInspectionIds(this@uploadInspectionsBody, inspections, uploadInspectionsResponse)
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
            // END SYNC

            isUploading = false
            Timber.d("upload status: finish upload")
            NorreRexAnalytics.newEvent("sync_upload_stop")
                .with(
                    mutableMapOf(
                        "success" to true,
                        "error" to "",
                    ),
                )
                .sendLog()

            _status.value = SyncStatus.UpdateNewsFeed
            Timber.d("sync problem: start sync update newsfeed after sync")

            // Each pass uses up one queued request: a count of 2 becomes 1 and a new upload
            // starts. The delay and EndSync below are then skipped and left to that later pass.
            if (uploadCallCount > 0) {
                Timber.d("upload status: has pending upload calls: $uploadCallCount")
                uploadCallCount--
               uploadInspections(isLogout)
                return
            } else {
                Timber.d("upload status: upload finished 2")
            }

            delay(2500)

            // EndSync(true) is published only when the pass is neither logging out nor already
            // syncing.
            val shouldNotLogout = !isLogout && !isSyncing

            Timber.d("upload status: end sync.. continue: $shouldNotLogout")

            val endSyncState = SyncStatus.EndSync(shouldNotLogout)
            _status.value = endSyncState

            Timber.d("sync problem: start sync ... ending sync.... ")
        }

        Timber.d("status: inspection upload done")
    } catch (th: Throwable) {
        th.printStackTrace()
        Timber.e(th, "status: inspection upload error")

        NorreRexAnalytics.newEvent("sync_upload_stop")
            .with(
                mutableMapOf(
                    "success" to false,
                    "error" to (
                            th.message
                                ?: "There was an error of type ${th.javaClass.name}"
                            ),
                ),
            )
            .sendLog()

        // The catch resets the flag and queue, so a failed pass never leaves later calls blocked
        // or queued.
        isUploading = false
        uploadCallCount = 0

        Timber.d("sync problem: sync catch error thrown ${th.message}")

        // uploadInspections runs before the counter rises, so the counts 0, 1 and 2 allow three
        // retries. Execution then still falls through to publish EndSync below.
        if (th is UnknownHostException && unknownHostCount < 3) {
            uploadInspections(isLogout)
            unknownHostCount += 1
        } else if (th.isInvalidSession()) {
            retryStoreInFirestore()
            delay(5000)
            _status.value = SyncStatus.ReloginUser(repository.email)
            return
        } else if (th is HttpException) {
            retryStoreInFirestore()
        }

        // A cancellation publishes nothing. During logout the throwable is attached to EndSync so
        // the caller can see the cause.
        if (th !is CancellationException) {
            if (isLogout) {
                _status.value = SyncStatus.EndSync(isSyncing, th)
            } else {
                _status.value = SyncStatus.EndSync(isSyncing)
            }
        }
    }
}
