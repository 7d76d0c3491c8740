/*
 * Keeps the login session in PreferenceHelper and rebuilds it on demand. store writes the
 * session's fields and sets the logged-in flag, clear blanks them, and load or loadSync read them
 * back into a LoginEntity tagged with the injected app id, but only while that flag is set. When
 * the user is logged out, load returns a Flowable that completes without emitting, and loadSync
 * returns null. Further helpers expose the remembered credentials, a saved crash log and the
 * Firebase account creation time. The lateinit fields must be injected before any method runs.
 */
package com.norrerex.app.login.data

import android.os.Bundle
import com.norrerex.app.core.data.ApiService
import com.norrerex.app.core.data.CacheServiceImpl
import com.norrerex.app.login.domain.LoginEntity
import com.norrerex.app.model.Session
import com.norrerex.app.util.PreferenceHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import io.reactivex.Flowable
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

class LoginCacheService @Inject constructor() : CacheServiceImpl<LoginEntity, Bundle>(),
    ApiService<LoginEntity, Bundle> {

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    @field:Named("appid_sync")
    @Inject
    lateinit var appId: String

    @Inject
    lateinit var auth: FirebaseAuth

    private val gson: Gson = Gson()

    fun isUserLoggedIn(): Boolean {
        return preferenceHelper.isLoggedIn
    }

    fun isRememberPasswordEnabled(): Boolean {
        return preferenceHelper.isRememberPasswordEnabled
    }

    /**
     * Missing credentials are returned as an empty string rather than null.
     */
    fun getCredentials(): String {
        val cred = preferenceHelper.credentials
        return cred ?: ""
    }

    fun getCrashLog(): String? {
        Timber.d("getting previous crash")
        return preferenceHelper.crashLog
    }

    override fun load(params: Bundle?): Flowable<LoginEntity> {
        return if (preferenceHelper.isLoggedIn) {
            val session = Session()
            session.secretKey = preferenceHelper.secretKey
            session.publicKey = preferenceHelper.publicKey
            session.server = preferenceHelper.clientHost
            session.agentId = preferenceHelper.agentId
            session.profile = preferenceHelper.clientProfile
            // versionCode is only read here, because store and clear leave appVersionCode
            // untouched.
            session.versionCode = preferenceHelper.appVersionCode
            Flowable.just(LoginEntity.create(session, appId))
        } else Flowable.empty()
    }

    fun loadSync(params: Bundle): LoginEntity? {
        return if (preferenceHelper.isLoggedIn) {
            val session = Session()
            session.secretKey = preferenceHelper.secretKey
            session.publicKey = preferenceHelper.publicKey
            session.server = preferenceHelper.clientHost
            session.agentId = preferenceHelper.agentId
            session.profile = preferenceHelper.clientProfile
            session.versionCode = preferenceHelper.appVersionCode
            LoginEntity.create(session, appId)
        } else null
    }

    override fun clear(params: Bundle) {
        preferenceHelper.isLoggedIn = false
        preferenceHelper.secretKey = null
        preferenceHelper.publicKey = null
        preferenceHelper.clientHost = null
        preferenceHelper.agentId = -1
        preferenceHelper.clientProfile = null
    }

    override fun store(entity: LoginEntity?, params: Bundle?) {
        // A null entity is ignored, which leaves any stored session in place.
        if (entity != null) {
            val session = entity.session
            preferenceHelper.isLoggedIn = true
            preferenceHelper.secretKey = session.secretKey
            preferenceHelper.publicKey = session.publicKey
            preferenceHelper.clientHost = session.server
            // Throws NullPointerException if the session has no agentId, and by that point
            // isLoggedIn and the keys above are already written.
            preferenceHelper.agentId = session.agentId!!
            preferenceHelper.clientProfile = session.profile
        }
    }

    fun removeCrashLog() {
        preferenceHelper.crashLog = null
    }

    fun provideUserProfileCreated(): Long {
        // Returns -1 when no user is signed in or the metadata is missing. Otherwise it returns
        // the creation timestamp Firebase reports, in milliseconds since the epoch.
        return auth.currentUser?.metadata?.creationTimestamp ?: -1
    }

}
