/*
 * Manages this view model's background sync and its upload of inspections and their media, and
 * reports progress through a status LiveData and a single-shot force-sync event. sync() starts a
 * sync on the main dispatcher and keeps its job. uploadInspections() either runs a normal upload,
 * or cancels work and pushes pending inspections in batches for logout. For each batch,
 * forceUploadInspectionInternal first sends every pending photo and video to S3 through
 * uploadImagesInternal, upload and uploadVideo, which set URLs and uploaded flags on the shared
 * Photo objects, and only then sends the batch. Failed or forced batches can be copied to
 * Firestore.
 */
package com.norrerex.app.synchronization

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.network.NetworkResponseErrorException
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionItem
import com.norrerex.app.model.MyTimeZone
import com.norrerex.app.model.Photo
import com.norrerex.app.model.PhotoMeta
import com.norrerex.app.synchronization.di.DaggerSynchronizationComponent
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.synchronization.di.SynchronizationModule
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import com.norrerex.app.util.AmazonS3TransferUtil
import com.norrerex.app.util.PrintTimeDebug
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.Utils
import com.norrerex.app.util.generateNumberId
import com.norrerex.app.util.isInvalidSession
import com.norrerex.app.util.retrieveVideoFrameFromVideoUrl
import com.norrerex.app.util.save
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.mewe.norrerex.R
import retrofit2.HttpException
import timber.log.Timber

/**
 * Dagger injection runs from the init block, so context, repository and amazonS3TransferUtil are
 * set before any method of this class can use them.
 */
class SyncViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {
    companion object {
        /**
         * Same value the batch loop in forceUploadInspectionInternal compares resultCode against
         * to treat a batch as synced.
         */
        const val INSPECTION_SUCCESS_CODE = 0
        /**
         * Same value the batch loop treats as a failed batch.
         */
        const val INSPECTION_FAIL_CODE = -999
        /**
         * Same text retryStoreInFirestore attaches to each batch it writes to Firestore.
         */
        private const val INSPECTION_FAIL_REASON_INVALID_SESSION = "Session was invalid while syncing the inspection"
        /**
         * Same text the batch loop uses when a batch has no error of its own and resultCode is not
         * 0.
         */
        private const val INSPECTION_FAIL_REASON_SERVER_RESPONSE_FAIL =
            "Server responded FAILED when syncing inspection"
        private const val INSPECTION_SUCCESS_SYNC = "Inspections are synced successfully"
    }

    /**
     * Used to resolve content URIs to file paths, to read video frames, to save the snapshot
     * bitmap and to load the fallback logo.
     */
    @Inject
    internal lateinit var context: Context

    /**
     * Source of every network request, the S3 credentials and uploads, and the local inspection
     * data read and updated here.
     */
    @Inject
    internal lateinit var repository: SynchronizationRepository

    /**
     * Its client and bucket name build the media URLs. The client is dereferenced with !!, so it
     * must be set before any media upload.
     */
    @Inject
    internal lateinit var amazonS3TransferUtil: AmazonS3TransferUtil

    /**
     * Every sync, upload and logout state change goes through value on the main thread. A LiveData
     * keeps only the latest value, so observers can miss intermediate states.
     */
    val _status = MutableLiveData<Status>().apply { value = Status.IDLE }
    val status: LiveData<Status> get() = _status

    /**
     * Carries only ForceSyncResponse results, separate from status, so the outcome of a force
     * upload is delivered once.
     */
    private val _forceSyncStatus = SingleLiveEvent<Status>()
    val forceSyncStatus: LiveData<Status> get() = _forceSyncStatus

    /**
     * Within this class, this flag and appNeedsSync below change only through their setters.
     */
    internal var isFromLogin = false
    fun isFromLogin() = isFromLogin
    fun setFromLogin(isFromLogin: Boolean) {
        this.isFromLogin = isFromLogin
    }

    internal var appNeedsSync = false
    fun getAppNeedsSync() = appNeedsSync

    fun setAppNeedsSync(appNeedsSync: Boolean) {
        this.appNeedsSync = appNeedsSync
    }

    /**
     * Readable from outside but only changed inside this module.
     */
    var isSyncing = false
        internal set
    /**
     * Read at the start of a normal upload to skip a second one. Every upload path in this class
     * sets it back to false when it ends.
     */
    var isUploading = false
        internal set
    /**
     * Allows up to three logout retries after UnknownHostException. Nothing in this class resets
     * it, so the limit covers the whole life of the view model.
     */
    internal var unknownHostCount = 0
    /**
     * Set back to 0 after every logout upload, whether it succeeds or fails.
     */
    internal var uploadCallCount = 0

    /**
     * Kept so a logout can cancel a normal upload that is still running.
     */
    private var nonLogoutUploadJob: Job? = null
    /**
     * Only the job from the most recent sync() call is kept, so a logout cancels that one alone.
     */
    internal var syncJob: Job? = null

    private val syncException = MutableLiveData<SynchronizeException>()

    private var partnerId: Long? = null
    val inspections = ArrayList<Inspection>()
    val allItems: ArrayList<InspectionItem?> = ArrayList()
    var inspectionListSnapshot = ArrayList<Inspection>()

    /**
     * Kotlin runs property initializers and init blocks in source order, so printTimeDebug below
     * is created after injection.
     */
    init {
        initiateComponentInjection()
    }

    /**
     * Collects timing data under the class name. sendPrintTimeAnalytics sends it.
     */
    internal val printTimeDebug = PrintTimeDebug(this.javaClass.name + "")

    override fun initiateComponentInjection() {
        DaggerSynchronizationComponent
            .builder()
            .coreComponent(coreComponent)
            .synchronizationModule(SynchronizationModule())
            .build()
            .inject(this)
    }

    /**
     * Each call starts a new coroutine and replaces syncJob. An earlier job is not cancelled here.
     */
    fun sync(force: Boolean = false) {
        syncJob = viewModelScope.launch(Dispatchers.Main) {
            syncCoroutine(force)
        }
    }

    internal fun onSyncStarted() {
        // Launched before syncCoroutine decides: only a sync that runs (and ends with EndSync) hides the menu.
        if (isSyncing) _status.value = SyncStatus.InvalidateOptionsMenu(true)
    }

    /**
     * Pairs with onSyncStarted: posts false once checklists are synced.
     */
    internal fun onChecklistsSynced() {
        _status.value = SyncStatus.InvalidateOptionsMenu(false)
    }

    /**
     * Hands the checklist and this view model to ChecklistDownloadItem, which runs the download
     * and the draft creation.
     */
    internal suspend fun syncChecklistItem(checklist: Checklist) {
        ChecklistDownloadItem(checklist, this).startChecklistDownloadAndFormDraft()
    }

    internal suspend fun updateChecklist(checklist: Checklist) {
        // From API 24 on, the update runs in its own coroutine and prefetches the checklist images afterwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This coroutine is not awaited, so the suspend call returns at once, and its errors
            // are handled inside it.
            viewModelScope.launch {
                try {
                    // Fetches the server copy of the checklist and stores it as the draft. Images
                    // are prefetched only after both steps succeed.
                    val checklistToUpdate = repository.requestChecklistToBeUpdated(checklist.id)
                    Timber.d("checklist to be updated: $checklistToUpdate")
                    repository.updateChecklistDraft(checklistToUpdate)
                    prefetchImages(checklist)
                } catch (t: Throwable) {
                    Timber.e(t, "Something went wrong while updating checklist")
                    // Wraps the throwable so its state picks the reaction: relogin for an invalid
                    // session, the local checklist kept as draft for a bad request, and nothing
                    // for any other state.
                    val networkException = NetworkResponseErrorException(t)
                    when (networkException.getState()) {
                        NetworkResponseErrorException.NetworkResponseErrorState.INVALID_SESSION -> {
                            _status.value = SyncStatus.ReloginUser(repository.email)
                        }
                        NetworkResponseErrorException.NetworkResponseErrorState.BAD_REQUEST -> {
                            // Stores the checklist passed in, not a server copy, because the
                            // request for the server copy failed.
                            repository.updateChecklistDraft(checklist)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Stops the inline path below from running a second update on API 24 and above.
            return
        }
        // Below API 24 the same steps run inline, so the caller waits for them, and no images are
        // prefetched.
        try {
            val checklistToUpdate = repository.requestChecklistToBeUpdated(checklist.id)
            Timber.d("checklist to be updated: $checklist")
            repository.updateChecklistDraft(checklistToUpdate)
        } catch (t: Throwable) {
            Timber.e(t, "Something went wrong while updating checklist")
            val networkException = NetworkResponseErrorException(t)
            when (networkException.getState()) {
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
                // Force mode: every batch is written to Firestore, server ids are not written
                // back, and forceSyncStatus reports the result.
                forceUploadInspectionInternal(true, 0)
            } catch (t: Throwable) {
                t.printStackTrace()

                // Any failure other than an invalid session ends with an error ForceSyncResponse
                // and an error EndSync. HttpException first copies pending inspections to
                // Firestore. Other errors are logged to analytics, and the statuses follow two
                // seconds later.
                if (!t.isInvalidSession()) {
                    if (t is HttpException) {
                        retryStoreInFirestore()
                    } else {
                        NorreRexAnalytics.newEvent(
                            "force_sync",
                            mutableMapOf("error" to "something went wrong while force syncing. Cause: ${t.message}")
                        ).sendLog()
                        delay(2000L)
                    }
                    _forceSyncStatus.value = SyncStatus.ForceSyncResponse(error = t)
                    _status.value = SyncStatus.EndSync(error = t)
                } else {
                    // The Firestore copy runs in GlobalScope, so clearing this view model does not
                    // cancel it. The relogin status is posted five seconds later.
                    retryStoreInFirestore()
                    delay(5000L)
                    _status.value = SyncStatus.ReloginUser(repository.email)
                }
            }
        }
    }


    internal suspend fun forceUploadInspectionInternal(
        forceSync: Boolean = false,
        inspectionLimit: Int
    ) {
        Timber.d("upload status: force upload inspection internal")

        // inspectionLimit is passed on to the repository unchanged: 0 from forceUploadInspection
        // and retryStoreInFirestore, 3 from the logout upload.
        val loadInspectionsWitProgress = repository.loadInspectionsWithProgress(inspectionLimit)
        val allProgressList = loadInspectionsWitProgress

        // The batch size must be positive, because chunked throws IllegalArgumentException for
        // zero or less, even on an empty list. For example, 7 inspections with a count of 3 give
        // batches of 3, 3 and 1.
        val count = repository.inspectionBatchCount

        val failedIds = mutableListOf<String>()
        val inspectionsByBatch =
            withContext(Dispatchers.Default) { allProgressList.chunked(count.toInt()) }

        // With nothing to upload, no StartSync or EndSync is posted. Only force mode reports an
        // empty, successful response.
        if (allProgressList.isEmpty()) {
            if (forceSync) {
                _forceSyncStatus.value = SyncStatus.ForceSyncResponse()
            }

            return
        } else {
            _status.value = SyncStatus.StartSync

            for (inspectionList in inspectionsByBatch) {

                // Media goes first because upload and createUploadStream change the same Photo
                // objects this batch holds, so the inspections then sent carry the new URLs and
                // uploaded flags.
                inspectionList.forEach {
                    Timber.d("sync problem: photo logout $it")
                    if (it.hasPhoto == true) {
                        // A NullPointerException skips the rest of this inspection's media, for
                        // example when the S3 client is null, and the batch is still sent. Any
                        // other exception stops the whole upload.
                        try {
                            uploadImagesInternal(it)
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                    }

                }

                Timber.d("upload status: uploading ${inspectionList.size} inspections")
                val uploadInspections = repository.uploadInspections(inspectionList)
                // A batch without error text gets the default failure text. A resultCode that is
                // neither 0 nor -999 takes that text here but the success branch below.
                val message = if (uploadInspections.resultCode == 0) "Inspections are synced successfully" else (uploadInspections.error
                    ?: "Server responded FAILED when syncing inspection")
                // In force mode every batch is copied to Firestore, whether it succeeded or not.
                if (forceSync) {
                    storeInFirestore(inspectionList, message)
                }

                // -999 marks a failed batch; each distinct failure message is reported once
                if (uploadInspections.resultCode == -999) {
                    // failedIds holds messages, not ids. For example, batches failing with "A",
                    // "A" and "B" end as "A,B" below.
                    if (!failedIds.contains(message)) {
                        failedIds.add(message)
                    }
                } else {
                    Timber.d("upload status: force upload result ok")
                    // Only the normal path writes the server's resultIds back onto the local
                    // inspections.
                    if (!forceSync)
                        repository.updateInspectionIds(
                            inspectionList,
                            uploadInspections.resultIds
                        )
                }
            }
        }
        // Posted once after all batches, even when some failed. Failures are reported only through
        // forceSyncStatus.
        _status.value = SyncStatus.EndSync()
        if (forceSync) {
            if (failedIds.isNotEmpty()) {
                val exceptionText = failedIds.joinToString(",")
                _forceSyncStatus.value =
                    SyncStatus.ForceSyncResponse(SyncUploadException(exceptionText))
            } else {
                _forceSyncStatus.value = SyncStatus.ForceSyncResponse()
            }
        }
    }

    internal fun storeInFirestore(list: List<Inspection>, message: String) {
        // Date in UTC, such as "2020-01-31", used as the document name, so all failures of one UTC
        // day share one document.
        val date = DateTime.now(DateTimeZone.UTC).toString("yyyy-MM-dd")
        val clientHost = repository.clientHost
        // Nothing is written when clientHost is null.
        clientHost?.let {
            // client name is the first label of the host
            val host = clientHost.replace("https://", "")
                .split(".")[0]
            list.forEach {
                // Each inspection is changed in place before it is written, and document() picks a
                // new id, so repeated calls add new documents rather than overwrite old ones.
                it.failedDate = date
                it.client = host

                Firebase.firestore.collection("fail_sync")
                    .document(date)
                    .collection(host)
                    .document()
                    .set(it)
                    .addOnSuccessListener { }
            }

            GlobalScope.launch(Dispatchers.IO) {
            }
        }

    }


    internal fun retryStoreInFirestore() {

        // Runs in GlobalScope on IO, so it keeps running after this view model is cleared.
        GlobalScope.launch(Dispatchers.IO) {

            // Returns without writing anything unless the repository reports a Firebase login.
            if (!repository.isLoggedInToFirebase)
                return@launch

            // Loads pending inspections with limit 0 and writes them batch by batch, using the
            // same batch count as the upload loop.
            val loadInspections = repository.loadInspectionsWithProgress(0)
            val allProgressList = loadInspections

            val count = repository.inspectionBatchCount

            val inspectionsByBatch =
                withContext(Dispatchers.Default) { allProgressList.chunked(count.toInt()) }

            inspectionsByBatch.forEach { list: List<Inspection> ->
                Timber.d("force upload inspections: ${Gson().toJson(list)}")
                storeInFirestore(
                    list,
                    "Session was invalid while syncing the inspection"
                )
            }

        }
    }

    /**
     * reason holds the comma-joined failure messages. No message is passed to Throwable, so
     * message stays null.
     */
    class SyncUploadException(val reason: String) : Throwable()

    /**
     * Requests a sync: inspection trends, user group permissions, properties, checklists,
     * mobile settings and user group permissions v2, one after another.
     */
    internal suspend fun parallelSync() {
        Timber.d("status: parallelSync() running on thread: ${Thread.currentThread().name}")

        /**
         * Requests run one after another, and an exception from any of them stops the rest and
         * reaches the caller. UpdateShortcuts is posted once the trends arrive.
         */
        val trends = repository.requestInspectionTrends()

        _status.value = SyncStatus.UpdateShortcuts

        val groupPermissions = repository.requestUserGroupPermissions()

        val properties = repository.requestProperties()

        val checklists = repository.requestChecklistMeta()

        /**
         * From API 24 on, this returns before the checklists finish downloading, so the mobile
         * settings request may overlap them.
         */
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
            // These coroutines are children of viewModelScope, not of the caller, so cancelling
            // syncJob does not stop them. runCatching also swallows cancellation.
            checklists.forEach { meta ->
                viewModelScope.launch {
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
    internal fun prefetchImages(checklist: Checklist? = null, inspection: Inspection? = null) {
        // Runs on IO in viewModelScope, so the caller does not wait for the prefetch.
        viewModelScope.launch(Dispatchers.IO) {
            this.prefetchImages(checklist = checklist)
            this.prefetchImages(inspection = inspection)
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
            // Cancels only the latest sync job kept by sync().
            syncJob?.cancel("logging out...")
        }

        if (!isLogout) {
            // The job is kept so a later logout can cancel this upload.
            nonLogoutUploadJob = viewModelScope.launch {
                // an upload is already running
                if (isUploading) return@launch
                try {
                    // Uploads what is pending, then ends with EndSync(continuation) so that a
                    // sync follows after login or when the app needs one.
                    uploadInspectionsBody(isLogout)
                } catch (e: Throwable) {
                    // Errors of a normal upload are only logged, and the finally block below
                    // always clears isUploading.
                    Timber.e(e, "status: inspection upload error")
                } finally {
                    isUploading = false
                }
            }
        } else {
            //cancel any running uploads.
            nonLogoutUploadJob?.cancel("upload status: cancelling current upload job")
            // Cleared so a later logout does not cancel the same job again.
            nonLogoutUploadJob = null
            viewModelScope.launch {
                try {
                    Timber.d("upload status: logout")
                    _status.value = Status.Loading(
                        true, R.string.action_logout,
                        contentResId = R.string.dialog_content_logout_loading
                    )
                    // Not force mode, so server ids are written back and forceSyncStatus is left
                    // alone.
                    forceUploadInspectionInternal(false, 3)
                    isUploading = false
                    Timber.d("upload status: finish logout upload")
                    NorreRexAnalytics.newEvent("sync_upload_stop")
                        .with(mutableMapOf("success" to true, "error" to ""))
                        .sendLog()
                    //reset counter
                    uploadCallCount = 0
                    // LogoutSuccess without an error is posted only after every batch was sent.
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
                    // The retry launches a new logout upload and returns before any of the
                    // statuses below. For example, counts 0, 1 and 2 each allow a retry, and at 3
                    // the error goes to the else branch.
                    if (e is UnknownHostException && unknownHostCount < 3) {
                        uploadInspections(isLogout)
                        unknownHostCount++
                        return@launch
                    } else {
                        // Posted before the session check, so the loading dialog closes before any
                        // relogin or logout result.
                        _status.value = Status.Loading(false)
                        _status.value = SyncStatus.EndSync()
                    }
                    // This check runs only when no retry was started above.
                    if (e.isInvalidSession()) {
                        retryStoreInFirestore()
                        delay(5000)
                        _status.value = SyncStatus.ReloginUser(repository.email)
                    } else {
                        // TODO: handle retry strategy
                        if (e is HttpException) {
                            retryStoreInFirestore()
                        }
                        // On the JVM, coroutine cancellation throws this exception type, so a
                        // cancelled logout posts no LogoutSuccess.
                        if (e !is CancellationException) {
                            _status.value = SyncStatus.LogoutSuccess(e)
                        }
                    }
                }
            }
        }
    }

    internal suspend fun uploadImagesInternal(inspection: Inspection) {

        inspection.insResult.forEach { insResult ->
            insResult.insCriteria.forEach { criteria ->
                val total = criteria.pictures.size
                // A photo is pending only when it is not uploaded, has a local URL, is not
                // deleted, and its file exists or its URL is a content URI.
                val filter = criteria.pictures.filter { !it.uploaded }.filter { it.localUrl != null }
                    .filter { it.deletedAt == null }
                    .filter { isFileExist(File(it.localUrl!!)) || it.localUrl!!.startsWith("content") }
                // photos already uploaded are counted before the first pending one
                val start = total - filter.size
                filter.withIndex()
                    .forEach { (index, photo) ->

                        val response = repository.requestS3Credentials()
                        val uploadIndex = start + index
                        // A plain file path of an image is used as it is. Content URIs and videos
                        // are resolved through Utils.getPath to find the file used for the key's
                        // date and extension.
                        val path = when {
                            (photo.type == null || photo.type == "image") && photo.localUrl != null && !photo.localUrl!!.startsWith(
                                "content"
                            ) -> {
                                photo.localUrl!!
                            }
                            else -> {
                                Utils.getPath(context, Uri.parse(photo.localUrl!!))
                            }
                        }
                        val isVideoUploaded = photo.type == "video"
                        val file = File(path)
                        try {
                            // The salt, a hash of the current time and a random UUID, makes each
                            // key unique, even for two files with the same date.
                            val salt = Utils.SHA1(System.currentTimeMillis().toString() + UUID.randomUUID().toString())
                            if (isVideoUploaded) {

                                Timber.d("status: isVideo uploaded")

                                // Key form "<salt>/video/<date>.<ext>". The video's URL goes into
                                // photo.meta.videoUrl inside uploadVideo.
                                val date = MyTimeZone.getUTCForDateString(getCorrectCaptureDate(file))
                                val videoKey = "$salt/video/" + date + "." + MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)

                                Timber.d("video key $videoKey")

                                uploadVideo(
                                    key = videoKey,
                                    uriPath = photo.localUrl!!,
                                    index = uploadIndex,
                                    totalUpload = total,
                                    photo = photo
                                )

                                // falls back to the app logo when no frame can be read from the video
                                val bitmap = photo.localUrl!!.retrieveVideoFrameFromVideoUrl(context)?.let {
                                    it
                                } ?: BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo_svg)
                                // The frame or the logo is saved as a local image and uploaded
                                // under "<salt>/<date>.<ext>". Its URL becomes photo.url, so a
                                // video's photo.url points to its snapshot.
                                val localUrl = bitmap.save(context, false)

                                val videoSnapshotKey = "$salt/" + date + "." + MimeTypeMap.getFileExtensionFromUrl(
                                    File(localUrl).absolutePath
                                )


                                Timber.d("photo key $videoSnapshotKey")
                                createUploadStream(photo, videoSnapshotKey)

                                upload(
                                    key = videoSnapshotKey,
                                    uriPath = localUrl,
                                    index = uploadIndex,
                                    totalUpload = total,
                                    photo = photo
                                )
                            } else {
                                // A path containing "signature" adds "/signature" to the key. For
                                // example, with salt "ab12" a signature file without an extension
                                // gives "ab12/signature/<date>.png".
                                val isSignature = if (file.absolutePath.contains("signature")) "/signature" else ""
                                var fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
                                if (fileExtension.isEmpty()){
                                    fileExtension = "png"
                                }
                                val date = MyTimeZone.getUTCForDateString(getCorrectCaptureDate(file))
                                val key =
                                    "$salt$isSignature/" + date + "." + fileExtension


                                Timber.d("photo key $key")
                                createUploadStream(photo, key)

                                upload(
                                    key = key,
                                    uriPath = photo.localUrl!!,
                                    index = uploadIndex,
                                    totalUpload = total,
                                    photo = photo
                                )

                            }

                        } catch (e: NoSuchAlgorithmException) {
                            // These hash errors post an error status for this photo, and the loop
                            // goes on with the next one. Other exceptions reach the caller.
                            e.printStackTrace()
                            _status.value =
                                Status.Error(
                                    resId = R.string.uploading_photos_error
                                )
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                            _status.value =
                                Status.Error(
                                    resId = R.string.uploading_photos_error
                                )
                        }
                    }

            }
        }


    }

    private fun getLastUpdatedDate(file: File): Date {
        // From API 26 on, the file's creation time is read through NIO. Older versions use
        // lastModified, which is 0, the epoch, for a missing file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attr: BasicFileAttributes = Files.readAttributes(
                FileSystems.getDefault().getPath(file.absolutePath),
                BasicFileAttributes::class.java
            )
            return Date(attr.creationTime().toMillis())
        }
        return Date(file.lastModified())
    }

    /**
     * Prefers the EXIF capture time and falls back to the file's own date when the tag is absent
     * or unreadable.
     */
    private fun getCorrectCaptureDate(file: File): Date {
        val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        // Only "jpg" in any case, such as "IMG.JPG", is checked for EXIF. A "jpeg" or any other
        // extension always uses the file's own date.
        if (fileExtension.equals("jpg", true)) {
            val attrs: String? =
                ExifInterface(file.absolutePath).getAttribute(ExifInterface.TAG_DATETIME)
            if (attrs != null) {
                try {
                    // EXIF stores dates like "2020:01:31 14:05:00". Joda parses them in the
                    // default time zone.
                    return DateTimeFormat.forPattern("yyyy:MM:dd HH:mm:ss").parseDateTime(attrs).toDate()
                } catch (e: IllegalArgumentException) {
                    // a malformed EXIF date falls back to the file's own date below
                    Timber.e(e, "unreadable EXIF capture date: $attrs")
                }
            }
        }
        return getLastUpdatedDate(file)
    }

    fun isFileExist(file: File?): Boolean {
        // A null file counts as missing.
        file?.let {
            return it.exists()
        }
        return false
    }

    /**
     * Uploads one photo, retrying with the same arguments after refreshing S3 credentials whenever
     * the repository returns "fail" or anything throws. After the third failed attempt it returns
     * with the photo still not marked uploaded.
     */
    suspend fun upload(
        key: String,
        uriPath: String,
        index: Int,
        totalUpload: Int,
        photo: Photo,
        attempt: Int = 1
    ) {
        // Content URIs go through repository.upload with a Uri. Any other string is treated as a
        // file path.
        try {
            val ret: String =
                if (uriPath.startsWith("content")) {
                    val uri = Uri.parse(uriPath)
                    repository.upload(
                        key,
                        uri,
                        repository.imageSize, false, photo
                    )
                } else {
                    repository.uploadPhoto(
                        key,
                        File(uriPath),
                        repository.imageSize, false, photo
                    )
                }

            // Any result other than "fail" counts as success.
            if (ret != "fail") {
                Timber.d("photo upload success")
                // Once flagged, the photo is left out of later passes of uploadImagesInternal.
                photo.uploaded = true
                NorreRexAnalytics.newEvent("sync_upload_media")
                    .with(
                        mutableMapOf(
                            "success" to true,
                            "error" to "",
                            "type" to "image",
                            "url" to (photo.url ?: "Warning: No URL generated for this media.")
                        )
                    ).sendLog()
            } else if (attempt < 3) {
                repository.requestS3Credentials()
                upload(
                    key, uriPath, index, totalUpload, photo, attempt + 1
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("photo upload fail")
            NorreRexAnalytics.newEvent("sync_upload_media")
                .with(
                    mutableMapOf(
                        "success" to false,
                        "error" to (e.message
                            ?: ("There was an error of type " + e.javaClass.name))
                    )
                ).sendLog()
            // An exception counts toward the same three-attempt limit as a "fail" result.
            if (attempt >= 3) return
            //refresh credentials
            repository.requestS3Credentials()
            upload(
                key, uriPath, index, totalUpload, photo, attempt + 1
            )
        }
    }

    /**
     * Holds a result code, optional error text and a list of ids, the same three fields the batch
     * loop reads from the result of repository.uploadInspections.
     */
    data class SyncUploadResult(val resultCode: Int, val error: String?, val resultIds : List<Long>)

    // Uploads a video; on a "fail" result or any error, S3 credentials are refreshed and the upload is retried,
    // up to three attempts in all, after which it returns with the video still not marked uploaded
    suspend fun uploadVideo(key: String, uriPath: String, index: Int, totalUpload: Int, photo: Photo, attempt: Int = 1): Unit {
        try {
            // Generating video url
            photo.meta = PhotoMeta(
                videoUrl = createMediaS3Url(key),
                entityId = Long.generateNumberId(),
                photoInspectionEntityId = photo.entityId)
            // uriPath is always parsed as a Uri, whether it holds a content URI or a file path.
            val u = Uri.parse(uriPath)

            // Each attempt first replaces photo.meta with a new entity id and the same video URL.
            // Any result other than "fail" marks the video uploaded.
            when (repository.upload(key, u, repository.imageSize, false, photo)) {
                "fail" -> if (attempt < 3) {
                    repository.requestS3Credentials()
                    uploadVideo(key, uriPath, index, totalUpload, photo, attempt + 1)
                }
                else -> {
                    photo.uploaded = true
                    Timber.d("status: video upload success")
                    NorreRexAnalytics
                        .newEvent("sync_upload_media")
                        .with(mutableMapOf<String, Any>(
                            "success" to true,
                            "error" to "",
                            "type" to "video",
                            "url" to (photo.meta?.videoUrl ?: "Warning: No URL generated for this media.")
                        ))
                        .sendLog()
                    return
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("photo upload fail -- retrying")
            NorreRexAnalytics
                .newEvent("sync_upload_media")
                .with(mutableMapOf<String, Any>(
                    "success" to false,
                    "error" to (e.message ?: "There was an error of type ${e::class.java.name}"),
                    "type" to "video"
                ))
                .sendLog()
            // Returns with the video not marked uploaded after the third failed attempt. The
            // snapshot upload in uploadImagesInternal still follows.
            if (attempt >= 3) return
            repository.requestS3Credentials();
            uploadVideo(key, uriPath, index, totalUpload, photo, attempt + 1)
        }
    }

    fun sendPrintTimeAnalytics() {
        printTimeDebug.send()
    }

    private fun createUploadStream(p: Photo, key: String) {
        // The URL is set before the upload runs, so photo.url is filled in even when every upload
        // attempt fails.
        p.url = createMediaS3Url(key)
    }

    private fun createMediaS3Url(key: String): String {
        // A null client throws NullPointerException. In uploadImagesInternal this happens outside
        // the retry loop of upload and ends that inspection's media. In uploadVideo it is caught
        // and retried like any other error.
        return amazonS3TransferUtil.client!!.getResourceUrl(
            amazonS3TransferUtil.bucketName, key
        )
    }

    override fun onCleared() {}
}
