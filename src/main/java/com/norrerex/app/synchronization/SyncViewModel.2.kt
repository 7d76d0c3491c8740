package com.norrerex.app.synchronization

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Inspection
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import com.norrerex.app.util.SingleLiveEvent
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

class SyncViewModel : BaseViewModel() {

    @Inject
    internal lateinit var repository: SynchronizationRepository

    private val _status = MutableLiveData<Status>()

    private val _forceSyncStatus = SingleLiveEvent<Status>()

    /**
     * Uploads pending inspections batch by batch. A forced run also records each batch in
     * Firestore and reports through the force-sync event, but does not write server ids back.
     */
    private suspend fun forceUploadInspectionInternal(
        forceSync: Boolean = false,
        inspectionLimit: Int
    ) {
        Timber.d("upload status: force upload inspection internal")

        val loadInspectionsWitProgress = repository.loadInspectionsWithProgress(inspectionLimit)
        val allProgressList = loadInspectionsWitProgress

        val count = repository.getInspectionBatchCount()

        val failedIds = mutableListOf<String>()
        // chunked needs a size above zero, so a batch count of zero or less throws here; e.g. 25
        // inspections with a count of 10 give batches of 10, 10 and 5.
        val inspectionsByBatch =
            withContext(Dispatchers.Default) { allProgressList.chunked(count.toInt()) }

        // With nothing pending, a normal run returns without emitting StartSync or EndSync, and a
        // forced run reports plain success.
        if (allProgressList.isEmpty()) {
            if (forceSync) {
                _forceSyncStatus.value = SyncStatus.ForceSyncResponse()
            }

            return
        } else {
            // LiveData value assignment must happen on the main thread, so this must be called
            // from the main dispatcher.
            _status.value = SyncStatus.StartSync

            for (inspectionList in inspectionsByBatch) {

                inspectionList.forEach {
                    Timber.d("sync problem: photo logout $it")
                    if (it.hasPhoto == true) {
                        try {
                            uploadImagesInternal(it)
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }
                    }

                }

                Timber.d("upload status: uploading ${inspectionList.size} inspections")
                val uploadInspections = repository.uploadInspections(inspectionList)
                val message = if (uploadInspections.resultCode == 0) "Inspections are synced successfully" else (uploadInspections.error
                    ?: "Server responded FAILED when syncing inspection")
                if (forceSync) {
                    storeInFirestore(inspectionList, message)
                }

                // -999 marks a failed batch; each distinct failure message is reported once
                if (uploadInspections.resultCode == -999) {
                    if (!failedIds.contains(message)) {
                        failedIds.add(message)
                    }
                } else {
                    Timber.d("upload status: force upload result ok")
                    if (!forceSync)
                        repository.updateInspectionIds(
                            inspectionList,
                            uploadInspections.resultIds
                        )
                }
            }
        }
        // EndSync is emitted even when some batches failed.
        _status.value = SyncStatus.EndSync()
        if (forceSync) {
            if (failedIds.isNotEmpty()) {
                // Distinct failure messages joined in order, e.g. "A" and "B" become "A,B".
                val exceptionText = failedIds.joinToString(",")
                _forceSyncStatus.value =
                    SyncStatus.ForceSyncResponse(SyncUploadException(exceptionText))
            } else {
                _forceSyncStatus.value = SyncStatus.ForceSyncResponse()
            }
        }
    }

    @Inject
    lateinit var context: Context

    private fun storeInFirestore(list: List<Inspection>, message: String) {
        // UTC dates give every device the same daily document key.
        val date = DateTime.now(DateTimeZone.UTC).toString("yyyy-MM-dd")
        val clientHost = repository.clientHost
        // Without a client host, nothing is written.
        clientHost?.let {
            // client name is the first label of the host
            val host = clientHost.replace("https://", "")
                .split(".")[0]
            list.forEach {
                // This mutates the caller's inspection objects.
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


    private fun retryStoreInFirestore() {

        GlobalScope.launch(Dispatchers.IO) {

            if (!repository.isLoggedInToFirebase())
                return@launch

            val loadInspections = repository.loadInspectionsWithProgress(0)
            val allProgressList = loadInspections

            val count = repository.getInspectionBatchCount()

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
     * The Throwable message stays null; the text is only in reason.
     */
    class SyncUploadException(val reason: String) : Throwable()

}
