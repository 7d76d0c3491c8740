package com.norrerex.app.synchronization

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Inspection
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import com.norrerex.app.util.isInvalidSession
import com.norrerex.app.util.prefetchImages
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.mewe.norrerex.R
import retrofit2.HttpException
import timber.log.Timber

class SyncViewModel : BaseViewModel() {
    @Inject
    internal lateinit var repository: SynchronizationRepository
    private val _status = MutableLiveData<Status>()
    private var syncJob: Job? = null
    var isUploading = false
        private set
    private var uploadCallCount = 0
    private var nonLogoutUploadJob: Job? = null
    private var unknownHostCount = 0
    /**
     * Requests a sync: inspection trends, user group permissions, properties, checklists,
     * mobile settings and user group permissions v2, one after another.
     */
    private suspend fun parallelSync() {
        Timber.d("status: parallelSync() running on thread: ${Thread.currentThread().name}")

        val trends = repository.requestInspectionTrends()

        _status.value = SyncStatus.UpdateShortcuts

        val groupPermissions = repository.requestUserGroupPermissions()

        val properties = repository.requestProperties()

        val checklists = repository.requestChecklistMeta()

        checklistDownload(checklists)

        val setting = repository.requestMobileSettings()
        _status.value = SyncStatus.MobileSettingsSync(setting)

        val permissionsV2 = repository.requestUserGroupPermissionsV2()
    }

    /**
     * Requests the download of the specified checklists using repository.
     * On API 24 and above every checklist is downloaded in its own coroutine,
     * otherwise one by one. Failed downloads are ignored.
     *
     * @param checklists checklists to download from the server.
     */
    private suspend fun checklistDownload(checklists: List<Checklist>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Timber.d("status: checklistDownload running parallel")
            checklists.forEach { meta ->
                viewModelScope.launch {
                    // A failed checklist is dropped so the remaining downloads still run.
                    runCatching {
                        repository.requestChecklist(meta.id)
                    }
                }
            }
        } else {
            Timber.d("status: checklistDownload one by one.")
            for (meta in checklists) {
                runCatching {
                    repository.requestChecklist(meta.id)
                }
            }
        }
    }

    /**
     * Prefetches the images of the given [checklist] and [inspection] on the IO dispatcher.
     *
     * @param checklist checklist model
     * @param inspection inspection model
     */
    private fun prefetchImages(checklist: Checklist? = null, inspection: Inspection? = null) {
        // Either argument may be null; a null one is skipped.
        viewModelScope.launch(Dispatchers.IO) {
            checklist?.prefetchImages()
            inspection?.prefetchImages()
        }
    }

    /**
     * Uploads inspections.
     *
     * On logout the running sync and upload jobs are cancelled, the remaining inspections
     * are uploaded and the logout result is reported.
     */
    fun uploadInspections(isLogout: Boolean = false) {
        Timber.d("upload status: upload called: is logout: $isLogout")

        if (isLogout) {
            syncJob?.cancel("logging out...")
        }

        if (!isLogout) {
            nonLogoutUploadJob = viewModelScope.launch {
                // an upload is already running
                if (isUploading) return@launch
                isUploading = true
                try {
                    forceUploadInspectionInternal(isLogout, 3)
                } catch (e: Throwable) {
                    Timber.e(e, "status: inspection upload error")
                } finally {
                    // Reset on error and on cancellation too, so a cancelled upload does not block
                    // later ones.
                    isUploading = false
                }
            }
        } else {
            //cancel any running uploads.
            nonLogoutUploadJob?.cancel("upload status: cancelling current upload job")
            nonLogoutUploadJob = null
            viewModelScope.launch {
                try {
                    Timber.d("upload status: logout")
                    _status.value = Status.Loading(
                        true, R.string.action_logout,
                        dialogContent = R.string.dialog_content_logout_loading
                    )
                    // The logout upload runs even while isUploading is true and does not set the
                    // flag itself.
                    forceUploadInspectionInternal(false, 3)
                    isUploading = false
                    Timber.d("upload status: finish logout upload")
                    NorreRexAnalytics.newEvent("sync_upload_stop")
                        .with(mutableMapOf("success" to true, "error" to ""))
                        .sendLog()
                    //reset counter
                    uploadCallCount = 0
                    _status.value = SyncStatus.LogoutSuccess()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Timber.e(e, "status: inspection upload error")
                    NorreRexAnalytics.newEvent("sync_upload_stop")
                        .with(
                            mutableMapOf(
                                "success" to false,
                                "error" to (e.message ?: "There was an error of type ${e::class.java.name}")
                            )
                        )
                        .sendLog()
                    isUploading = false
                    //reset counter
                    uploadCallCount = 0
                    // The counter is not reset here, so at most three retries happen: counts 0, 1
                    // and 2 retry, and the fourth failure ends the sync.
                    if (e is UnknownHostException && unknownHostCount < 3) {
                        uploadInspections(isLogout)
                        unknownHostCount++
                    } else {
                        // The loading dialog is closed before EndSync is posted.
                        _status.value = Status.Loading(false)
                        _status.value = SyncStatus.EndSync()
                    }
                    // This check runs whether or not a retry was started above.
                    if (isInvalidSession(e)) {
                        retryStoreInFirestore()
                        delay(5000)
                        _status.value = SyncStatus.ReloginUser(repository.getEmail())
                    } else {
                        // TODO: handle retry strategy
                        if (e is HttpException) {
                            retryStoreInFirestore()
                        }
                        // kotlinx CancellationException is this same JVM class, so a cancelled
                        // logout coroutine reports no LogoutSuccess.
                        if (e !is CancellationException) {
                            _status.value = SyncStatus.LogoutSuccess(e)
                        }
                    }
                }
            }
        }
    }
}
