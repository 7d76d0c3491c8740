package com.norrerex.app.synchronization

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.MyTimeZone
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import com.norrerex.app.util.retrieveVideoFrameFromVideoUrl
import com.norrerex.app.util.save
import com.norrerex.app.util.Utils
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.UUID
import javax.inject.Inject
import org.mewe.norrerex.R
import timber.log.Timber

class SyncViewModel : BaseViewModel() {

    companion object

    val _status = MutableLiveData<Status>().apply { value = Status.IDLE }

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var repository: SynchronizationRepository


    /**
     * Uploads the pending pictures of every criterion in every result, one after another in list
     * order. Only the two caught exceptions are turned into an error status; any other exception
     * leaves this function.
     */
    private suspend fun uploadImagesInternal(inspection: Inspection) {

        inspection.insResult.forEach { insResult ->
            insResult.insCriteria.forEach { criteria ->
                val total = criteria.pictures.size
                // A content URI cannot be checked with File, so it is kept without an existence
                // check. Uploaded, deleted or path-less pictures are skipped.
                val filter = criteria.pictures.filter { !it.uploaded }.filter { it.localUrl != null }
                    .filter { it.deletedAt == null }
                    .filter { isFileExist(File(it.localUrl!!)) || it.localUrl!!.startsWith("content") }
                // photos already uploaded are counted before the first pending one
                val start = total - filter.size
                filter.withIndex()
                    .forEach { (index, photo) ->

                        val response = repository.requestS3Credentials()
                        // With 5 pictures and 2 pending, start is 3 and the uploads report indexes
                        // 3 and 4 of 5.
                        val uploadIndex = start + index
                        // Only image entries (type null or "image") with a plain file path are
                        // used as they are. Videos and content URIs are resolved through
                        // Utils.getPath.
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
                        // Only the exact type "video" takes the video branch. Every other type is
                        // uploaded as a photo.
                        val isVideoUploaded = photo.type == "video"
                        val file = File(path)
                        try {
                            // A fresh salt for each picture keeps keys distinct even when capture
                            // dates match.
                            val salt = Utils.SHA1(System.currentTimeMillis().toString() + UUID.randomUUID().toString())
                            if (isVideoUploaded) {

                                Timber.d("status: isVideo uploaded")

                                val date = MyTimeZone.getUTCForDateString(getCorrectCaptureDate(file))
                                // The key has the form "<salt>/video/<date>.<ext>".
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
                                val bitmap = retrieveVideoFrameFromVideoUrl(videoUrl = photo.localUrl!!, context = context)?.let {
                                    it
                                } ?: BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo_svg)
                                val localUrl = bitmap.save(context, false)

                                // The snapshot shares the salt and date with its video and differs
                                // only by lacking the "/video" segment.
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
                                // Paths containing "signature" give keys like
                                // "<salt>/signature/<date>.png".
                                val isSignature = if (file.absolutePath.contains("signature")) "/signature" else ""
                                var fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
                                // With no extension readable from the path, png is assumed.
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
                            e.printStackTrace()
                            _status.value =
                                Status.Error(
                                    messageId = R.string.uploading_photos_error
                                )
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                            _status.value =
                                Status.Error(
                                    messageId = R.string.uploading_photos_error
                                )
                        }
                    }

            }
        }


    }

}
