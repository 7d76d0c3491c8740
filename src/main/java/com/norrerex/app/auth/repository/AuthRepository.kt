/*
 * Declares the authentication contract for the auth flow: Firebase sign-in and account creation,
 * backend login returning LoginEntity, profile creation and update, biometric settings and stored
 * credentials, and username and password changes. The suspend members must be called from a
 * coroutine. Sign-out, the biometric flags, the stored-credential getters and the login-state and
 * last-auth-option setters are plain synchronous calls.
 */
package com.norrerex.app.auth.repository

import android.net.Uri
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.login.domain.LoginEntity
import com.norrerex.app.model.SuccessErrorMessage
import com.norrerex.app.model.UserCredentials
import com.google.firebase.auth.AuthCredential

interface AuthRepository {

    suspend fun signInUserWithCredential(credential: AuthCredential): String
    suspend fun signInWithEmailPassword(email: String, password: String): String
    suspend fun createUserWithEmailPassword(email: String, password: String): String
    suspend fun needsPasswordChange(): Boolean
    suspend fun login(usernameOrEmail: String, password: String): LoginEntity
    /**
     * Social counterpart of login: it takes a Firebase ID token instead of a username or email and
     * a password.
     */
    suspend fun loginSocial(firebaseIdToken: String): LoginEntity
    /**
     * photoUri defaults to null, so a profile can be created without a photo.
     */
    suspend fun createUserProfile(firstName: String, lastName: String, photoUri: Uri? = null): String

    suspend fun updateProfile(
        firstName: String,
        lastName: String,
        url: String?
    )

    fun signOut()
    fun showBiometricToggle(show: Boolean)
    fun isBiometricScanningEnabled(): Boolean
    fun setBiometricScanningEnabled(enabled: Boolean)
    suspend fun updateFirebasePassword(
        agentId: Long,
        email: String,
        password: String
    )

    fun getUserCredentialsForBiometric(): UserCredentials?
    fun getCurrentUserProviderIds(): List<String>
    fun getGetLoginCredentials(): String
    fun getEncryptedInitializationVector(): String
    fun getEncryptedUsernamePassword(): String


    /**
     * forBiometric defaults to true, so a call that omits it stores the password for biometric
     * use.
     */
    suspend fun storePassword(
        emailOrUsername: String, password: String,
        forBiometric: Boolean = true
    ): Boolean
    suspend fun removePassword(emailOrUsername: String): Boolean
    fun setLoggedIn(isLoggedIn: Boolean)
    fun setLastAuthOption(authOption: AuthViewModel.AuthOptions)
    fun getLastAuthOption(): AuthViewModel.AuthOptions
    fun isBiometricModeEnabled(): Boolean
    fun updateBiometricCredentials(usernameOrPassword: String, isUsername: Boolean)
    suspend fun changeUsername(
        newUsername: String,
        confirmUsername: String,
        password: String
    ): SuccessErrorMessage

    suspend fun changePassword(
        newPassword: String,
        confirmPassword: String,
        oldPassword: String
    ): SuccessErrorMessage
}
