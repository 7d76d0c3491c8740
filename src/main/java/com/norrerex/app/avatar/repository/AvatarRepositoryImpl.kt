/*
 * Fetches the avatar list, updates and uploads a profile picture, saves its URL into the cached
 * login and sets S3 credentials. Suspending calls move to the IO dispatcher and wrap their network
 * work in retryIO(2). Collaborators are injected into lateinit fields, so they must be set before
 * any method runs.
 */
package com.norrerex.app.avatar.repository

import com.norrerex.app.core.domain.SchedulerProvider
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.login.data.LoginCacheService
import com.norrerex.app.login.domain.LoginEntity
import com.norrerex.app.model.Avatar
import com.norrerex.app.synchronization.data.UploadService
import com.norrerex.app.util.AmazonS3TransferUtil
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.Utils
import com.norrerex.app.util.retryIO

import io.reactivex.functions.Consumer

import java.io.File
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AvatarRepositoryImpl @Inject constructor() : AvatarRepository {

    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var cacheService: LoginCacheService
    @Inject lateinit var amazonS3TransferUtil: AmazonS3TransferUtil
    @Inject lateinit var uploadService: UploadService
    @Inject lateinit var preferenceHelper: PreferenceHelper

    /**
     * Built anew on each read, so it reflects preferenceHelper's state at call time.
     */
    val api: API
        get() = NetworkModule.instance.provideAPI(preferenceHelper)

    override suspend fun provideAvatars(): List<Avatar> = withContext(Dispatchers.IO) {
        retryIO(2) {
            api.getAvatars()
        }.apply {
            // Runs once after the retried fetch succeeds, setting every avatar's server to the
            // current clientHost; apply returns the same list.
            forEach { it.server = preferenceHelper.clientHost }
        }
    }

    override suspend fun updateProfilePicture(photoUrl: String) {
        withContext(Dispatchers.IO) {
            val userId = preferenceHelper.agentId
            retryIO(2) { api.updateAccountAvatar(userId, photoUrl) }
        }
    }

    override suspend fun uploadProfilePicture(
        fileName: String,
        file: File
    ): String = withContext(Dispatchers.IO) {
        retryIO(2) { uploadService.upload(fileName, file, 256, true) }
    }

    override fun savePhotoUrl(url: String) {
        // Returns at once; the URL is written and stored only after load emits the cached entity,
        // and load errors are just printed.
        cacheService.load(null)
            .subscribe(
                Consumer<LoginEntity> { entityVal ->
                    entityVal.session.profile!!.icon = url

                    cacheService.store(entityVal, null)
                },
                Consumer<Throwable> { e -> e.printStackTrace() }
            )
    }

    override suspend fun requestS3Credentials() {
        withContext(Dispatchers.IO) {
            retryIO(2) {
                val credentials = api.getS3Credential()
                // Fetch and setClient share one retry block, so a retry fetches credentials again.
                amazonS3TransferUtil.setClient(credentials)
            }
        }
    }

    override fun generateShaKey(fileName: String): String? {
        try {
            // The prefix is the SHA-1 of the current millisecond, so "photo.jpg" gets a different
            // key each millisecond; the method returns null if hashing throws.
            val sha1Key = Utils.SHA1("" + System.currentTimeMillis().toString())
            return "$sha1Key/$fileName"
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    override suspend fun getResourceUrl(key: String) = withContext(Dispatchers.IO) { amazonS3TransferUtil.getResourceUrl(key) }
}
