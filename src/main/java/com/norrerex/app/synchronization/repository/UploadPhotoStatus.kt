/*
 * Forwards the key, file, image size and profile flag unchanged to the repository's uploadService
 * and returns the status string it gives back.
 */
package com.norrerex.app.synchronization.repository

import java.io.File

suspend fun uploadPhotoStatus(repository: SynchronizationRepositoryImpl,
                              key: String,
                              file: File,
                              imageSize: Int,
                              isProfilePicture: Boolean): String {
    return repository.uploadService.upload(
        key,
        file,
        imageSize,
        isProfilePicture
    )
}
