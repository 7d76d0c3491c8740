/*
 * Declares the sign-in operations: checking sign-in state and provider ids, a remote switch for
 * the auth UI, two sign-out entry points, and suspending account calls that each return a String.
 */
package com.norrerex.app.login.domain

import android.net.Uri
import com.google.firebase.auth.AuthCredential
import io.reactivex.Flowable

interface FirebaseAuthService {

  fun isSignedIn(): Boolean

  fun isFirebaseAuthUIEnabled(): Boolean

  fun getCurrentUserProviderIds(): List<String>

  fun signOut2()

  fun signOut(): Flowable<Boolean>

  suspend fun createUserWithEmailPassword(email: String, password: String): String

  /**
   * photoUri defaults to null here, and overrides inherit that default, so callers may leave it
   * out.
   */
  suspend fun createUserProfile(firstName: String, lastName: String, photoUri: Uri? = null): String

  suspend fun signInUserWithCredential(credential: AuthCredential): String

  suspend fun signInWithEmailPassword(email: String, password: String): String

}
