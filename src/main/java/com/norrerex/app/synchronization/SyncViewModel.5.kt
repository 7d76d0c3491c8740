package com.norrerex.app.synchronization

import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.MutableLiveData
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionItem
import com.norrerex.app.model.Photo
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import java.io.File
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.util.Date
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

class SyncViewModel : BaseViewModel() {

    @Inject
    lateinit var repository: SynchronizationRepository

    private val syncException = MutableLiveData<SynchronizeException>()

    private var partnerId: Long? = null
    val inspections = ArrayList<Inspection>()
    val allItems: ArrayList<InspectionItem?> = ArrayList()
    var inspectionListSnapshot = ArrayList<Inspection>()

    /**
     * java.nio.file exists only from API 26, so older devices fall back to the last-modified time.
     */
    private fun getLastUpdatedDate(file: File): Date {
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
     * Prefers the EXIF capture time and falls back to the file's own date when the tag is absent.
     */
    private fun getCorrectCaptureDate(file: File): Date {
        val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        if (fileExtension.contains(".jpg", true)) {
            val attrs: String? =
                ExifInterface(file.absolutePath).getAttribute(ExifInterface.TAG_DATETIME)
            if (attrs != null) {
                return DateTime(attrs).toDate()
            }
        }
        return getLastUpdatedDate(file)
    }

    /**
     * A null file counts as missing.
     */
    fun isFileExist(file: File?): Boolean {
        file?.let {
            return it.exists()
        }
        return false
    }

    /**
     * Uploads one photo, retrying with the same arguments after refreshing S3 credentials whenever
     * the repository returns "fail" or anything throws; it returns only after an attempt succeeds.
     */
    suspend fun upload(
        key: String,
        uriPath: String,
        index: Int,
        totalUpload: Int,
        photo: Photo
    ) {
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

            // "fail" is the repository's failure marker; any other result counts as success and
            // marks the photo uploaded.
            if (ret != "fail") {
                Timber.d("photo upload success")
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
            } else {
                repository.requestS3Credentials()
                upload(
                    key, uriPath, index, totalUpload, photo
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
            //refresh credentials
            repository.requestS3Credentials()
            upload(
                key, uriPath, index, totalUpload, photo
            )
        }
    }

}
