/*
 * Uploads images and videos to an S3 bucket and reports each outcome as a status string instead of
 * throwing. Each public suspend method runs on the IO dispatcher and loads the client from
 * AmazonS3TransferUtil into the shared client field. It then builds a request through
 * createRequest and calls putObject, which blocks until the transfer ends. Images are resized and
 * re-encoded into an in-memory stream, while videos are copied into a temporary cache file that is
 * deleted afterwards. Problems found before upload go through handleOnUploadError, and caught
 * exceptions are sent as "error_media_upload" analytics events.
 */
package com.norrerex.app.synchronization.data

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.amazonaws.AmazonClientException
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.PutObjectRequest
import com.amazonaws.util.IOUtils
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.util.AmazonS3TransferUtil
import com.norrerex.app.util.UploadUtil
import com.norrerex.app.util.Utils
import com.norrerex.app.util.generateId
import io.reactivex.Emitter
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Dependencies are field-injected, so context and amazonS3TransferUtil must be set before any
 * method runs.
 */
class UploadService @Inject constructor() {
    @Inject
    lateinit var context: Context

    /**
     * Reassigned at the start of every upload call, and the later non-null assertions rely on the
     * null check made just before them in the same call.
     */
    private var client: AmazonS3Client? = null

    @Inject
    lateinit var amazonS3TransferUtil: AmazonS3TransferUtil

    /**
     * Receives upload errors only after it has been initialized; handleOnUploadError checks this
     * first.
     */
    private lateinit var subscriber: Emitter<in String>

    /**
     * Uploads an image file from a filesystem path. AmazonClientException and
     * IllegalStateException (thrown by createUploadStream when no bitmap can be produced) are
     * logged and turned into "fail". Any other exception reaches the caller.
     */
    suspend fun upload(key: String, file: File, imageSize: Int, isProfilePicture: Boolean): String = withContext(Dispatchers.IO) {
        client = amazonS3TransferUtil.client
        if (client == null) {
            handleOnUploadError("AmazonS3Client is null")
            return@withContext "fail"
        } else {
            try {
                // Passing a null Uri means only the file branch of createUploadStream can produce
                // a stream.
                val imageStream: ByteArrayInputStream = createUploadStream(file, null, imageSize, isProfilePicture)
                imageStream.let { stream ->
                    val putObjectRequest = createRequest(key, stream, null)
                    if (putObjectRequest != null) {
                        // Returns only after the transfer ends, and the progress listener from
                        // createRequest fires during this call.
                        client!!.putObject(putObjectRequest)
                    } else {
                        handleOnUploadError("PutObjectRequestObject is null")
                        return@withContext "fail"
                    }
                }
            } catch (e: AmazonClientException) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "image"
                    )).sendLog()
                return@withContext "fail"
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "image"
                    )).sendLog()
                return@withContext "fail"
            }
            // Reached only when putObject returned normally.
            return@withContext "success, successfully uploaded photo"
        }

    }

    /**
     * Same flow as upload, but the image comes from a content Uri. This adds an IOException catch
     * because opening and copying the descriptor can fail.
     */
    suspend fun uploadPhoto(key: String, uri: Uri, imageSize: Int, isProfilePicture: Boolean): String = withContext(Dispatchers.IO) {
        client = amazonS3TransferUtil.client
        if (client == null) {
            handleOnUploadError("AmazonS3Client is null")
            return@withContext "fail"
        } else {
            try {
                val imageStream: ByteArrayInputStream = createUploadStream(null, uri, imageSize, isProfilePicture)
                imageStream.let { stream ->
                    val putObjectRequest = createRequest(key, stream, null)
                    if (putObjectRequest != null) {
                        client!!.putObject(putObjectRequest)
                    } else {
                        handleOnUploadError("PutObjectRequestObject is null")
                        return@withContext "fail"
                    }
                }
            } catch (e: AmazonClientException) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "image"
                    )).sendLog()
                return@withContext "fail"
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "image"
                    )).sendLog()
                return@withContext "fail"
            } catch (e: IOException) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "image"
                    )).sendLog()
                return@withContext "fail"
            }
            return@withContext "success, successfully uploaded photo"
        }

    }

    /**
     * Builds a public-read request for either an in-memory stream or a file, and the stream wins
     * when both are given. Returns null after reporting an error when both inputs are null or the
     * bucket name is null or empty.
     */
    private fun createRequest(key: String, inputStream: InputStream?, videoFile: File?): PutObjectRequest? {
        if (null == inputStream && videoFile == null) {
            handleOnUploadError("ByteArrayInputStream is null")
            return null
        }
        return amazonS3TransferUtil.bucketName?.let { bucketName ->
            if (bucketName.isNotEmpty()) {
                val putObjectRequest: PutObjectRequest = if (null != inputStream) {
                    // Metadata is passed as null, so no content length or type is set on the
                    // request here.
                    PutObjectRequest(bucketName, key, inputStream, null)
                } else {
                    PutObjectRequest(bucketName, key, videoFile)
                }
                putObjectRequest.cannedAcl = CannedAccessControlList.PublicRead
                // Failed and cancelled transfers are reported as upload errors
                putObjectRequest.generalProgressListener = ProgressListener { progressEvent ->
                    when (progressEvent.eventCode) {
                        // Failed and cancelled events also invalidate the client through
                        // handleOnUploadError; every other event code is only logged.
                        ProgressEvent.FAILED_EVENT_CODE -> {
                            Timber.e("UploadService: failed")
                            handleOnUploadError("upload failed")
                        }
                        ProgressEvent.CANCELED_EVENT_CODE -> {
                            Timber.e("UploadService: cancelled")
                            handleOnUploadError("upload cancelled")
                        }
                        ProgressEvent.COMPLETED_EVENT_CODE -> Timber.d("UploadService: success")
                        else -> Timber.d("UploadService: unknown")
                    }
                }

                putObjectRequest
            } else {
                handleOnUploadError("bucket name not present")
                // Because let is inline, this return exits createRequest itself rather than the
                // lambda.
                return null
            }
        } ?: run {
            // Reached when bucketName is null.
            handleOnUploadError("bucket name not present")
            return null
        }

    }

    /**
     * Always invalidates the client, so the next upload loads a fresh one from the transfer util.
     * The isInitialized check prevents an UninitializedPropertyAccessException.
     */
    private fun handleOnUploadError(message: String) {
        amazonS3TransferUtil.invalidateClient()
        if (::subscriber.isInitialized) subscriber.onError(Throwable(message))
    }

    /**
     * The file branch is tried first. If it yields no bitmap, control falls through to the Uri
     * branch, and if that also yields nothing the method throws. For example, "photo.png" is
     * encoded as PNG at quality 100 and "photo.jpg" as JPEG at quality 70. Because the test is
     * contains(".png"), "a.png.jpg" also counts as PNG.
     */
    private fun  createUploadStream(file: File?, uri: Uri?, imageSize: Int, isProfilePicture: Boolean): ByteArrayInputStream {
        val baos = ByteArrayOutputStream()
        file?.let {
            val bitmap: Bitmap? = UploadUtil.imageResizeForUpload(it.absolutePath, imageSize, isProfilePicture)
            bitmap?.let { b ->
                if (it.name.contains(".png")) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val bytes = baos.toByteArray()
                    return ByteArrayInputStream(bytes)
                } else {
                    b.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                    val bytes = baos.toByteArray()
                    return ByteArrayInputStream(bytes)
                }
            }

        }

        uri?.let {
            // A null descriptor skips this block and leads to the IllegalStateException below.
            context.contentResolver.openFileDescriptor(it, "r", null)?.use { pfd ->
                // Copy the content into a cache file so it can be resized by path
                val file = File(Utils.getPath(context, it))
                val fd = pfd.fileDescriptor
                val fis = FileInputStream(fd)
                // The cache file keeps the source extension, so a source ending in "png" gives
                // "<id>.png", which drives the PNG check below.
                val fileUri = File(context.cacheDir, "${String.generateId()}.${file.extension}")
                val fos = FileOutputStream(fileUri)
                // The nested use calls close both streams after the copy, and the descriptor
                // itself is closed by the outer pfd.use.
                fis.use { fos.use { IOUtils.copy(fis, fos) } }

                val bitmap: Bitmap? = UploadUtil.imageResizeForUpload(fileUri.absolutePath, imageSize, isProfilePicture)
                // The temporary copy is deleted right after decoding, because the resized bitmap
                // already holds the pixels and only the path string is still used.
                fileUri.delete()
                bitmap?.let { b ->
                    if (fileUri.absolutePath.contains(".png")) {
                        b.compress(Bitmap.CompressFormat.PNG, 100, baos)
                        val bytes = baos.toByteArray()
                        return ByteArrayInputStream(bytes)
                    } else {
                        b.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                        val bytes = baos.toByteArray()
                        return ByteArrayInputStream(bytes)
                    }
                }
            }
        }
        throw IllegalStateException("File might be null or bitmap might be null")
    }

    /**
     * Copies the content Uri into a cache file with an .mp4 name and uploads that file. "success"
     * is returned only from inside the try; every other path, including a null descriptor or a
     * null request, falls through to the final "fail".
     */
    suspend fun uploadVideo(key: String, uri: Uri): String = withContext(Dispatchers.IO) {
        client = amazonS3TransferUtil.client
        if (client == null) {
            handleOnUploadError("AmazonS3Client is null")
            return@withContext "fail"
        } else {
            try {
                context.contentResolver.openFileDescriptor(uri, "r", null)?.use { pfd ->
                    val fd = pfd.fileDescriptor
                    val fis = FileInputStream(fd)
                    // The extension is always mp4, whatever the source type.
                    val fileUri = File(context.cacheDir, "${String.generateId()}.mp4")
                    try {
                        val fos = FileOutputStream(fileUri)
                        fis.use { fos.use { IOUtils.copy(fis, fos) } }

                        val putObjectRequest = createRequest(key, null, fileUri)
                        if (putObjectRequest != null) {
                            client!!.putObject(putObjectRequest)
                            // The finally block deletes the cache file first, then pfd.use closes
                            // the descriptor, and only then does the value leave withContext.
                            return@withContext "success"
                        } else {
                            handleOnUploadError("PutObjectRequestObject is null")
                        }
                    } finally {
                        // Runs on success, on a null request and on any exception, so the cache
                        // copy never outlives the call.
                        fileUri.delete()
                    }

                }
            } catch (e: AmazonClientException) {
                // Caught exceptions are logged with type "video" but do not call
                // handleOnUploadError, so the client is not invalidated here.
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "video"
                    )).sendLog()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "video"
                    )).sendLog()
            } catch (e: IOException) {
                e.printStackTrace()
                NorreRexAnalytics.newEvent("error_media_upload")
                    .with(mutableMapOf(
                        "error" to (e.message ?: "There was an error of type ${e.javaClass.name}"),
                        "type" to "video"
                    )).sendLog()
            }
        }

        "fail"
    }

    /**
     * Reads the whole content of a Uri into memory. It returns null when the resolver gives no
     * stream, and it wraps the stream in a buffer unless it is already a BufferedInputStream.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    @Throws(IOException::class)
    private fun readBytes(context: Context, uri: Uri): ByteArray? =
        context.contentResolver.openInputStream(uri)?.let { gs ->
            (gs as? BufferedInputStream ?: BufferedInputStream(gs)).use {
                // Reads to the end of the stream, and use closes it even if reading throws.
                it.readBytes()
            }
        }
}
