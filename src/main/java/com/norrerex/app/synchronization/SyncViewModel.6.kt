package com.norrerex.app.synchronization

import android.net.Uri
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.model.Photo
import com.norrerex.app.model.PhotoMeta
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import com.norrerex.app.util.AmazonS3TransferUtil
import com.norrerex.app.util.PrintTimeDebug
import com.norrerex.app.util.generateNumberId
import javax.inject.Inject
import timber.log.Timber

class SyncViewModel : BaseViewModel() {

    companion object

    // NorreRex API stuff
    @Inject
    lateinit var amazonS3TransferUtil: AmazonS3TransferUtil

    private val printTimeDebug = PrintTimeDebug()

    @Inject
    lateinit var repository: SynchronizationRepository

    data class SyncUploadResult(val resultCode: Int, val error: String?, val resultIds : List<Long>)
    class SyncUploadException(val reason: String?) : Throwable()

    // Uploads a video; on a "fail" result or any error, S3 credentials are refreshed and the upload is retried
    suspend fun uploadVideo(key: String, uriPath: String, index: Int, totalUpload: Int, photo: Photo): Unit {
        try {
            // Generating video url
            photo.meta = PhotoMeta(
                videoUrl = createMediaS3Url(key),
                serverId = Long.generateNumberId(),
                localId = photo.entityId)
            val u = Uri.parse(uriPath)

            // Any result other than "fail" is treated as a successful upload.
            when (repository.upload(key, u, repository.imageSize, false, photo)) {
                "fail" -> {
                    // Credentials are refreshed first so the retried upload runs with new ones.
                    repository.requestS3Credentials()
                    uploadVideo(key, uriPath, index, totalUpload, photo)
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
            repository.requestS3Credentials();
            uploadVideo(key, uriPath, index, totalUpload, photo)
        }
    }

    fun sendPrintTimeAnalytics() {
        printTimeDebug.send()
    }

    private fun createUploadStream(p: Photo, key: String) {
        p.url = createMediaS3Url(key)
    }

    private fun createMediaS3Url(key: String): String {
        // A null client throws here, inside uploadVideo's try, which refreshes S3 credentials and
        // retries.
        return amazonS3TransferUtil.client!!.getResourceUrl(
            amazonS3TransferUtil.bucketName, key
        )
    }

    override fun onCleared() {}
}
