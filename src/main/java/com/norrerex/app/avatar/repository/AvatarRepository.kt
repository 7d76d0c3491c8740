/*
 * Declares the avatar data operations: listing avatars, updating and uploading the profile
 * picture, requesting S3 credentials, resolving resource URLs, generating a key and saving a photo
 * URL.
 */
package com.norrerex.app.avatar.repository

import com.norrerex.app.model.Avatar
import java.io.File

interface AvatarRepository {
    suspend fun provideAvatars(): List<Avatar>
    suspend fun updateProfilePicture(photoUrl: String)
    suspend fun uploadProfilePicture(fileName: String, file: File) : String
    suspend fun requestS3Credentials()
    suspend fun getResourceUrl(key: String): String
    fun generateShaKey(fileName: String) : String?
    fun savePhotoUrl(url: String)
}
