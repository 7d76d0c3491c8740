package com.norrerex.app.synchronization

import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.network.NetworkResponseErrorException
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Checklist
import com.norrerex.app.synchronization.di.DaggerSynchronizationComponent
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.synchronization.di.SynchronizationModule
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import com.norrerex.app.util.AmazonS3TransferUtil
import com.norrerex.app.util.PrintTimeDebug
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.isInvalidSession
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber

class SyncViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {
    companion object {
        const val INSPECTION_SUCCESS_CODE = 0
        const val INSPECTION_FAIL_CODE = -999
        private const val INSPECTION_FAIL_REASON_INVALID_SESSION = "Session was invalid while syncing the inspection"
        private const val INSPECTION_FAIL_REASON_SERVER_RESPONSE_FAIL =
            "Server responded FAILED when syncing inspection"
        private const val INSPECTION_SUCCESS_SYNC = "Inspections are synced successfully"
    }

    @Inject
    internal lateinit var context: Context

    @Inject
    internal lateinit var repository: SynchronizationRepository

    @Inject
    internal lateinit var amazonS3TransferUtil: AmazonS3TransferUtil

    private val _status = MutableLiveData<Status>()
    val status: LiveData<Status> get() = _status

    private val _forceSyncStatus = SingleLiveEvent<Status>()
    val forceSyncStatus: LiveData<Status> get() = _forceSyncStatus

    private var isFromLogin = false
    fun isFromLogin() = isFromLogin
    fun setFromLogin(isFromLogin: Boolean) {
        this.isFromLogin = isFromLogin
    }

    private var appNeedsSync = false
    fun getAppNeedsSync() = appNeedsSync

    fun setAppNeedsSync(appNeedsSync: Boolean) {
        this.appNeedsSync = appNeedsSync
    }

    /**
     * Readable from outside but only changed inside this class.
     */
    var isSyncing = false
        private set
    private var isUploading = false
    private var unknownHostCount = 0
    private var uploadCallCount = 0

    private var nonLogoutUploadJob: Job? = null
    private var syncJob: Job? = null

    init {
        initiateComponentInjection()
    }

    /**
     * Property initializers and init blocks run in declaration order, so injection above happens
     * before this is created; initiateComponentInjection must not use printTimeDebug.
     */
    private val printTimeDebug = PrintTimeDebug(this.javaClass.name + "")

    override fun initiateComponentInjection() {
        DaggerSynchronizationComponent
            .builder()
            .coreComponent(coreComponent)
            .synchronizationModule(SynchronizationModule())
            .build()
            .inject(this)
    }

    fun sync(force: Boolean = false) {
        // Runs on the main dispatcher, and syncJob keeps only the most recent launch.
        syncJob = viewModelScope.launch(Dispatchers.Main) {
            syncCoroutine(this@SyncViewModel, force)
        }
    }

    private suspend fun updateChecklist(checklist: Checklist) {
        // From API 24 on, the update runs in its own coroutine and prefetches the checklist images afterwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewModelScope.launch {
                try {
                    val checklistToUpdate = repository.requestChecklistToBeUpdated(checklist.id)
                    Timber.d("checklist to be updated: $checklistToUpdate")
                    repository.updateChecklistDraft(checklistToUpdate)
                    prefetchImages(checklist)
                } catch (t: Throwable) {
                    Timber.e(t, "Something went wrong while updating checklist")
                    val networkException = NetworkResponseErrorException(t)
                    // Only invalid session and bad request are acted on; every other failure is
                    // logged and dropped.
                    when (networkException.state) {
                        NetworkResponseErrorException.NetworkResponseErrorState.INVALID_SESSION -> {
                            _status.value = SyncStatus.ReloginUser(repository.email)
                        }
                        NetworkResponseErrorException.NetworkResponseErrorState.BAD_REQUEST -> {
                            // On a bad request the local checklist passed in is kept as the draft
                            // instead of the server copy.
                            repository.updateChecklistDraft(checklist)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Returning here means the caller resumes before the update and prefetch finish on API
            // 24 and up; their errors stay inside the launched coroutine.
            return
        }
        // Below API 24 the update runs inline, so the caller waits for the draft to be stored, and
        // no image prefetch follows.
        try {
            val checklistToUpdate = repository.requestChecklistToBeUpdated(checklist.id)
            Timber.d("checklist to be updated: $checklist")
            repository.updateChecklistDraft(checklistToUpdate)
        } catch (t: Throwable) {
            Timber.e(t, "Something went wrong while updating checklist")
            val networkException = NetworkResponseErrorException(t)
            when (networkException.state) {
                NetworkResponseErrorException.NetworkResponseErrorState.INVALID_SESSION -> {
                    _status.value = SyncStatus.ReloginUser(repository.email)
                }
                NetworkResponseErrorException.NetworkResponseErrorState.BAD_REQUEST -> {
                    repository.updateChecklistDraft(checklist)
                }
                else -> {
                }
            }
        }
    }

    fun forceUploadInspection() {
        Timber.d("force upload inspection")
        viewModelScope.launch {
            try {
                forceUploadInspectionInternal()
            } catch (t: Throwable) {
                t.printStackTrace()

                // Force-sync status is only emitted for errors other than an invalid session; that
                // case goes to re-login instead.
                if (!isInvalidSession(t)) {
                    // HTTP errors are retried through Firestore; any other error is sent to
                    // analytics and reporting waits 2 seconds.
                    if (t is HttpException) {
                        retryStoreInFirestore()
                    } else {
                        NorreRexAnalytics.newEvent(
                            "force_sync",
                            mutableMapOf("error" to "something went wrong while force syncing. Cause: ${t.message}")
                        ).sendLog()
                        delay(2000L)
                    }
                    _forceSyncStatus.value = SyncStatus.ForceSyncResponse(exception = t)
                    _status.value = SyncStatus.EndSync(throwable = t)
                } else {
                    // Retry the Firestore store, then wait 5 seconds before asking the user to log
                    // in again with the stored email.
                    retryStoreInFirestore()
                    delay(5000L)
                    _status.value = SyncStatus.ReloginUser(repository.email)
                }
            }
        }
    }

}
