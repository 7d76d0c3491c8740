/*
 * Implements the authentication repository by delegating to five injected fields: a backend
 * authentication service, a Firebase auth wrapper, a login cache, remote configuration and a
 * preference store. Backend username logins are retried through retryIO, and every login result is
 * written to the login cache before it is returned. Username, password and profile changes go
 * through an API obtained from NetworkModule on each access. Credential storage and Firebase calls
 * run inside withContext on the Default or IO dispatcher, and the two storage helpers turn any
 * exception into a false result. Field injection must finish before any method is called, because
 * the lateinit fields are read directly.
 */
package com.norrerex.app.auth.repository

import android.net.Uri
import android.os.Bundle
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.core.RemoteConfiguration
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.network.api.AuthenticationNetworkServiceImpl
import com.norrerex.app.login.data.LoginCacheService
import com.norrerex.app.login.domain.FirebaseAuthService
import com.norrerex.app.login.domain.LoginEntity
import com.norrerex.app.model.SuccessErrorMessage
import com.norrerex.app.model.UserCredentials
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.retryIO
import com.google.firebase.auth.AuthCredential
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthRepositoryImpl @Inject constructor() : AuthRepository {

    /**
     * Set by field injection after construction, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var authApiService: AuthenticationNetworkServiceImpl

    @Inject
    lateinit var remoteConfiguration: RemoteConfiguration

    @Inject
    internal lateinit var firebaseAuthService: FirebaseAuthService

    @Inject
    internal lateinit var loginCacheService: LoginCacheService

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    override fun getCurrentUserProviderIds(): List<String> {
        return firebaseAuthService.getCurrentUserProviderIds()
    }

    override fun getGetLoginCredentials(): String {
        return loginCacheService.getCredentials()
    }

    /**
     * Reads the remote configuration flag, which is separate from isBiometricScanningEnabled
     * below, which reads the local preference.
     */
    override fun isBiometricModeEnabled(): Boolean {
        return remoteConfiguration.isBiometricScanningEnabled()
    }

    override fun isBiometricScanningEnabled(): Boolean {
        return preferenceHelper.biometricScanningEnabled
    }

    override fun setBiometricScanningEnabled(value: Boolean) {
        preferenceHelper.biometricScanningEnabled = value
    }

    /**
     * When no option has been stored, the result defaults to EMPLOYEE_ID.
     */
    override fun getLastAuthOption(): AuthViewModel.AuthOptions {
        return preferenceHelper.lastAuthOptionSelected?.let { AuthViewModel.AuthOptions.from(it) }
            ?: AuthViewModel.AuthOptions.EMPLOYEE_ID
    }

    override fun setLastAuthOption(value: AuthViewModel.AuthOptions) {
        preferenceHelper.lastAuthOptionSelected = value.option
    }

    /**
     * Fetched from NetworkModule on every read, and nothing is cached in this class.
     */
    val api: API
        get() = NetworkModule.instance.provideAPI(preferenceHelper)

    override fun getUserCredentialsForBiometric(): UserCredentials? {
        return preferenceHelper.userBiometricEntity
    }

    override fun getEncryptedUsernamePassword(): String {
        return preferenceHelper.encryptedUsernamePassword
    }

    override fun getEncryptedInitializationVector(): String {
        return preferenceHelper.encryptionIV
    }

    override suspend fun login(usernameOrEmail: String, password: String): LoginEntity {
        // Only the network call sits inside retryIO(2). Caching runs once afterwards with an empty
        // Bundle. An exception from retryIO propagates before store runs, so nothing is cached.
        val result = retryIO(2) { authApiService.login(usernameOrEmail, password) }
        loginCacheService.store(result, Bundle())
        return result
    }

    override suspend fun loginSocial(firebaseIdToken: String): LoginEntity {
        // Unlike the username login, this call is not retried, but its result is cached the same
        // way.
        val result = authApiService.login(firebaseIdToken)
        loginCacheService.store(result, Bundle())
        return result
    }

    override suspend fun needsPasswordChange(): Boolean {
        // Returns true if any status entry has type CHANGE_PASSWORD. An empty status list gives
        // false.
        return withContext(Dispatchers.Default) {
            authApiService.accountStatus().any {
                it.type == "CHANGE_PASSWORD"
            }
        }
    }

    override suspend fun storePassword(
        emailOrUsername: String,
        password: String,
        forBiometric: Boolean
    ): Boolean {
        return withContext(Dispatchers.Default) {
            return@withContext try {
                // The biometric path replaces the username and password but keeps the existing
                // isEnabled flag, which defaults to false when no entity is stored yet.
                if (forBiometric) {
                    val isEnabled =
                        preferenceHelper.userBiometricEntity?.isEnabled
                            ?: false
                    preferenceHelper.userBiometricEntity =
                        UserCredentials(
                            emailOrUsername,
                            password,
                            isEnabled
                        )
                } else {
                    // The non-biometric path uses the helper's general credential store instead of
                    // the biometric entity.
                    preferenceHelper.saveCredential(emailOrUsername, password)
                }
                true
            } catch (ex: Exception) {
                false
            }
        }
    }

    override suspend fun removePassword(emailOrUsername: String): Boolean {
        return withContext(Dispatchers.Default) {
            return@withContext try {
                preferenceHelper.removeCredentials(emailOrUsername)
                true
            } catch (ex: Exception) {
                false
            }
        }
    }

    override suspend fun createUserWithEmailPassword(email: String, password: String): String {
        // Firebase calls here and below are moved to the IO dispatcher, and their String result is
        // passed through unchanged.
        return withContext(Dispatchers.IO) {
            return@withContext firebaseAuthService.createUserWithEmailPassword(email, password)
        }
    }

    override suspend fun createUserProfile(
        firstName: String,
        lastName: String,
        photoUri: Uri?
    ): String {
        return withContext(Dispatchers.IO) {
            return@withContext firebaseAuthService.createUserProfile(firstName, lastName, photoUri)
        }
    }

    override suspend fun signInUserWithCredential(credential: AuthCredential): String {
        return withContext(Dispatchers.IO) {
            return@withContext firebaseAuthService.signInUserWithCredential(credential)
        }
    }

    override suspend fun signInWithEmailPassword(email: String, password: String): String {
        return withContext(Dispatchers.IO) {
            return@withContext firebaseAuthService.signInWithEmailPassword(email, password)
        }
    }

    override fun signOut() {
        firebaseAuthService.signOut2()
    }

    override suspend fun updateFirebasePassword(agentId: Long, email: String, password: String) {
        authApiService.updateFiresbasePassword(agentId, email, password)
    }

    override fun showBiometricToggle(show: Boolean) {
        preferenceHelper.showBiometricToggle = show
    }

    override suspend fun updateProfile(firstName: String, lastName: String, url: String?) {
        // Obtains a fresh API the same way the api property does.
        NetworkModule.instance.provideAPI(preferenceHelper)
            .updateAccountProfile(firstName, lastName, url)
    }

    override fun setLoggedIn(isLoggedIn: Boolean) {
        preferenceHelper.isLoggedIn = isLoggedIn
    }

    override fun updateBiometricCredentials(usernameOrPassword: String, isUsername: Boolean) {
        val userBiometricEntity = preferenceHelper.userBiometricEntity
        // Nothing happens when no biometric entity is stored. Otherwise one field is mutated and
        // the whole entity is assigned back, so the preference store receives the change.
        if (userBiometricEntity != null) {
            if (isUsername) {
                userBiometricEntity.username = usernameOrPassword
                preferenceHelper.userBiometricEntity = userBiometricEntity
            } else {
                userBiometricEntity.password = usernameOrPassword
                preferenceHelper.userBiometricEntity = userBiometricEntity
            }
        }
    }

    override suspend fun changeUsername(
        newUsername: String,
        confirmUsername: String,
        password: String
    ): SuccessErrorMessage {
        // Retried like login, and the SuccessErrorMessage is returned as-is.
        return retryIO(2) { api.updateUsername(newUsername, confirmUsername, password) }
    }

    override suspend fun changePassword(
        newPassword: String,
        confirmPassword: String,
        oldPassword: String
    ): SuccessErrorMessage {
        // Arguments are passed to resetPassword in the order new, confirm, old, matching this
        // method's parameters.
        return retryIO(
            2
        ) { api.resetPassword(newPassword, confirmPassword, oldPassword) }
    }
}
