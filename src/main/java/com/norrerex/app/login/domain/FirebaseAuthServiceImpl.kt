/*
 * Implements the sign-in operations on top of FirebaseAuth, with its three collaborators supplied
 * by field injection, so injection must finish before any method is called. Each suspending method
 * waits for a Firebase Task on a fixed dispatcher, checks that a user came back, then forces a
 * fresh ID token and returns it. A missing user or token throws instead of returning null. Sign-in
 * state and provider ids are read from auth.currentUser at the moment of each call.
 */
package com.norrerex.app.login.domain

import android.content.Context
import android.net.Uri
import com.norrerex.app.core.RemoteConfiguration
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class FirebaseAuthServiceImpl @Inject constructor() : FirebaseAuthService {

  companion object {

    /**
     * Used as the exception message when createUserProfile finds no signed-in user.
     */
    const val FIREBASE_AUTH_NO_USER = "com.norrerex.app.service.firebase.no.user"
  }

  @Inject
  lateinit var auth: FirebaseAuth

  @Inject
  lateinit var context: Context

  @Inject
  lateinit var remoteConfiguration: RemoteConfiguration

  override fun isSignedIn(): Boolean = auth.currentUser != null

  override fun isFirebaseAuthUIEnabled(): Boolean = remoteConfiguration.isAuthUIEnabled()

  /**
   * Throws instead of returning an empty list when no user is signed in, so callers check
   * isSignedIn first.
   */
  override fun getCurrentUserProviderIds(): List<String> = auth.currentUser?.providerData?.map { it.providerId }
      ?: throw NullPointerException("User not found")

  override fun signOut(): Flowable<Boolean> = Flowable.create({ emitter ->
    emitter.onNext(true)
    emitter.onComplete()
  }, BackpressureStrategy.BUFFER)

  override fun signOut2() {
     // Clears the current user, after which isSignedIn returns false.
     auth.signOut()
  }

  override suspend fun createUserWithEmailPassword(email: String, password: String): String
      = withContext(Dispatchers.Main) {

    val authResult = auth.createUserWithEmailAndPassword(email, password).await()
    val firebaseUser = authResult.user
        ?: throw IllegalStateException("Cannot create user with with this email and password")
    // Passing true forces the token to be fetched from the server instead of reusing a cached one.
    return@withContext firebaseUser.getIdToken(true).await().token
        ?: throw NullPointerException("No Id token retrieved from user")
  }

  override suspend fun createUserProfile(firstName: String, lastName: String, photoUri: Uri?): String
      = withContext(Dispatchers.IO) {

    // Needs a user who is already signed in, for example one just made by
    // createUserWithEmailPassword.
    val firebaseUser = auth.currentUser ?: throw NullPointerException(FIREBASE_AUTH_NO_USER)
    val profileUpdates = UserProfileChangeRequest.Builder()
        .setDisplayName("$firstName $lastName")
        .setPhotoUri(photoUri)
        .build()
    firebaseUser.updateProfile(profileUpdates).await()
    // The token is fetched only after the profile update has completed.
    return@withContext firebaseUser.getIdToken(true).await().token
        ?: throw NullPointerException("No Id token retrieved from user")
  }

  override suspend fun signInUserWithCredential(credential: AuthCredential): String
      = withContext(Dispatchers.IO) {

    val firebaseUser = auth.signInWithCredential(credential).await().user
        ?: throw IllegalStateException("Cannot sign in user with this credentials")
    return@withContext firebaseUser.getIdToken(true).await().token
        ?: throw NullPointerException("No Id token retrieved from user")
  }

  override suspend fun signInWithEmailPassword(email: String, password: String): String
      = withContext(Dispatchers.IO) {

    val firebaseUser = auth.signInWithEmailAndPassword(email, password).await().user
        ?: throw IllegalStateException("Cannot sign in user with these credentials")
    return@withContext firebaseUser.getIdToken(true).await().token
        ?: throw NullPointerException("No Id token retrieved from user")
  }
}
