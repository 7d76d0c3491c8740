/*
 * Uploads one photo file through uploadPhotoStatus, wrapped in retryIO with times = 2, then marks
 * the given Photo as uploaded and saves it through the inspection repository.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.Photo
import com.norrerex.app.util.retryIO
import timber.log.Timber
import java.io.File

suspend fun uploadPhotoRequest(repository: SynchronizationRepositoryImpl,
                               key: String,
                               file: File,
                               imageSize: Int,
                               isProfilePicture: Boolean,
                               photo: Photo): String {
    Timber.d("sync: requesting upload photos...")
    val status = retryIO(
        times = 2
    ) {
        uploadPhotoStatus(repository, key, file, imageSize, isProfilePicture)
    }
    Timber.d("sync: requesting upload photos... done")
    // Only the exact string fail skips the update; any other status, even an empty one, marks the
    // photo uploaded. The status is returned either way.
    if (status != "fail") {
        photo.uploaded = true
        repository.inspectionRepository.updatePhoto(photo)
    }
    return status
}
