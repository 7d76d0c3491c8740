/*
 * Signs a non-SSO user in through the repository with the session profile's email and the given
 * password, without prompting. If that sign-in throws, it pushes the same password to the account
 * through the repository instead, syncing the stored password with it. Each path sends analytics
 * events and Timber logs. Nothing is returned, and errors are logged rather than thrown, except
 * cancellation of the first attempt.
 */
package com.norrerex.app.auth

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.login.domain.LoginEntity
import kotlin.coroutines.cancellation.CancellationException

import timber.log.Timber

class SilentLoginTask(
    private val viewModel: AuthViewModel,
    private val password: String,
    private val entity: LoginEntity,
) {

    suspend operator fun invoke() {
        try {
            NorreRexAnalytics.newEvent("login_silent").sendLog()

            // A missing profile or email throws here. The outer catch then sends it into the
            // update path, where the same lookup fails again and is logged as a failure.
            val firebaseEmail = entity.session.profile!!.email!!
            viewModel.repository.signInWithEmailPassword(firebaseEmail, password)
            NorreRexAnalytics.newEvent("login_silent_complete")
                .with(mutableMapOf("success" to true)).sendLog()
            Timber.d("silent login: non-sso user login success")
        } catch (error: Throwable) {
            // Cancellation is rethrown so the coroutine stops. Any other error falls through to
            // the password update.
            if (error is CancellationException) throw error
            error.printStackTrace()
            Timber.e(error, "silent login: non-sso user login fail -- attempting to refresh password")

            try {
                NorreRexAnalytics.newEvent("login_silent_update_password").with(
                    mutableMapOf(
                        "error" to (error.message ?: "There was an error of type ${error::class.java.name}"),
                    ),
                ).sendLog()

                val agentId = entity.session.agentId!!
                val firebaseEmail = entity.session.profile!!.email!!
                // the sign-in failed, so sync the Firebase password with the one just entered
                viewModel.repository.updateFirebasePassword(agentId, firebaseEmail, password)

                NorreRexAnalytics.newEvent("login_silent_complete")
                    .with(mutableMapOf("success" to true)).sendLog()
            } catch (updateError: Throwable) {
                // This catch also takes CancellationException, so cancellation during the update
                // is logged as a failure instead of propagating.
                updateError.printStackTrace()
                Timber.e(updateError, "silent login: non-sso user login fail")
                NorreRexAnalytics.newEvent("login_silent_complete").with(
                    mutableMapOf(
                        "error" to (updateError.message ?: "There was an error of type ${updateError::class.java.name}"),
                        "success" to false
                    ),
                ).sendLog()
            }

        }
    }
}
