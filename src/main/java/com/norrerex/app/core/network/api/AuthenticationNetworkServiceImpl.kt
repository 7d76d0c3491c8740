/*
 * Runs login and account calls on the IO dispatcher using field-injected settings. Each call
 * builds its Retrofit client from NetworkModule with the injected PreferenceHelper. Both login
 * paths first get the Firebase instance token through getAppId, register it for Zendesk push, send
 * it with the request, and wrap the returned Session into a LoginEntity. The injected fields must
 * be set before any method runs, because reading an unset lateinit throws.
 */
package com.norrerex.app.core.network.api

import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.login.data.LoginCacheService
import com.norrerex.app.login.domain.LoginEntity
import com.norrerex.app.model.LoginRequest
import com.norrerex.app.model.LoginSocialRequest
import com.norrerex.app.service.ZendeskService
import com.norrerex.app.util.PreferenceHelper
import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AuthenticationNetworkServiceImpl @Inject constructor() {
    @Inject
    @field:Named("appVersion")
    lateinit var appVersion: String

    @Inject
    internal lateinit var loginCacheService: LoginCacheService

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    suspend fun login(usernameOrEmail: String,
                      password: String
    ): LoginEntity =
            withContext(Dispatchers.IO) {
                val retrofit = NetworkModule.getInstance().retrofit(preferenceHelper)
                val appId = getAppId()
                val loginRequest = LoginRequest(
                        usernameOrEmail,
                        password,
                        deviceId = appId, appVersion = appVersion)
                // Registration happens before the login request, so it runs even when the login
                // then fails.
                ZendeskService.registerZendeskPushNotification(appId)
                val loginService = retrofit.create(AuthenticationNetworkService::class.java)
                val session = loginService.login(loginRequest)
                LoginEntity.create(session, appId)
            }

    /**
     * In this variant the Firebase ID token takes the place of username and password, and the
     * instance token is sent as appId rather than deviceId.
     */
    suspend fun login(firebaseIdToken: String): LoginEntity = withContext(Dispatchers.IO) {
        val retrofit = NetworkModule.getInstance().retrofit(preferenceHelper)
        val appId = getAppId()
        val request = LoginSocialRequest(
                firebaseIdToken,
                appId = appId, appVersion = appVersion)
        ZendeskService.registerZendeskPushNotification(appId)

        val service = retrofit.create(AuthenticationNetworkService::class.java)
        val session = service.loginSocial(request)
        LoginEntity.create(session, appId)
    }

    suspend fun accountStatus() = withContext(Dispatchers.IO) {
        val retrofit = NetworkModule.getInstance().retrofit(preferenceHelper)
        val service = retrofit.create(AuthenticationNetworkService::class.java)
        service.accountStatus()
    }

    /**
     * Unlike the other calls this does not switch to Dispatchers.IO, so it runs on the caller's
     * dispatcher.
     */
    suspend fun updateFiresbasePassword(agentId: Long, email: String, password: String) {
        NetworkModule.getInstance().provideAPI(preferenceHelper).updateFirebasePassword(email, password, agentId)
    }
    internal suspend fun getAppId(): String {
        var appId = ""

        // Suspends until the Firebase task completes, then resumes with the token. When the task
        // fails or has no result it resumes with an empty string instead, so login still goes
        // ahead with an empty id.
        return suspendCancellableCoroutine<String> { continuation ->
            try {
                FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val result = task.result
                        if (result != null) {
                            appId = result.token
                            continuation.resume(appId)
                        } else {
                            continuation.resume("")
                        }
                    } else {
                        task.exception?.printStackTrace()
                        continuation.resume("")
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                // Cancelling with the exception makes the waiting caller throw instead of
                // receiving a token.
                continuation.cancel(ex)
            }
        }
    }
}
