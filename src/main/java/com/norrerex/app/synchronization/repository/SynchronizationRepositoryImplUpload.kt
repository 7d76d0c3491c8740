package com.norrerex.app.synchronization.repository

import android.net.Uri
import com.norrerex.app.model.Photo
import com.norrerex.app.util.retryIO
import timber.log.Timber

/**
 * Uploads a photo or video
 * @param photo photo to upload
 * @param key key passed to the upload service
 * @param uri uri of photo in local storage
 * @param imageSize image size passed to the photo upload
 * @param isProfilePicture marks the file as a profile picture
 */
internal suspend fun SynchronizationRepositoryImpl.sendUpload(
    photo: Photo,
    key: String,
    uri: Uri,
    imageSize: Int,
    isProfilePicture: Boolean
): String {
    Timber.d("sync: requesting upload video...")
    val status = retryIO(2) {
        // Only a non-null type other than "image" counts as video; a null type is uploaded as a
        // photo.
        if (photo.type != null && photo.type != "image") {
            uploadService.uploadVideo(key, uri)
        } else {
            uploadService.uploadPhoto(key, uri, imageSize, isProfilePicture)
        }
    }
    Timber.d("sync: requesting upload video... done")
    // On "fail", photo.uploaded stays unchanged and nothing is written to inspectionRepository.
    if (status == "fail") return status
    // The flag is set before updatePhoto so the saved record includes it.
    photo.uploaded = true
    inspectionRepository.updatePhoto(photo)
    photo.meta?.let { inspectionRepository.updatePhotoMeta(it) }
    return status
}
