/*
 * Logs a user in through AuthViewModel and reports each stage through _status. Input checks run
 * first and return early with an error status. Then either the employee-ID path or the email
 * sign-in path runs, depending on lastAuthOption. Each path sends analytics events, updates the
 * stored password according to the remember-me flag and posts a navigation status. Any throwable
 * goes to one handler, which picks the best error text it can find and posts it.
 */
package com.norrerex.app.auth

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.di.AuthStatus
import com.norrerex.app.core.v2.Status
import com.norrerex.app.util.isValidEmail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.mewe.norrerex.R
import retrofit2.HttpException
import timber.log.Timber

/**
 * Suspending extension, so it must be called from a coroutine. It posts Loading(true) first, then
 * either an Error or Loading(false) followed by a navigation or error status.
 */
suspend fun AuthViewModel.loginWithEmailOrUsernameFlow(
    emailOrUsername: String,
    password: String,
    storeCredentials: Boolean
) {
    _status.postValue(Status.Loading(true))

    // Email-format and empty-password checks apply only when the last option was EMAIL and the
    // sign-in toggle is on.
    if (lastAuthOption == AuthViewModel.AuthOptions.EMAIL && lastToggleSignInValue()) {
        if (!emailOrUsername.isValidEmail()) {
            _status.postValue(Status.Error(resId = R.string.error_invalid_email))
            return
        }
        if (password.isEmpty()) {
            _status.postValue(Status.Error(resId = R.string.password_empty))
            return
        }
    }

    // For any other option with the toggle on, a blank field gets the generic message. For
    // example, EMPLOYEE_ID with an empty password posts username_password_invalid.
    if (lastToggleSignInValue() && (emailOrUsername.isEmpty() || password.isEmpty())) {
        _status.postValue(Status.Error(resId = R.string.username_password_invalid))
        return
    }

    try {
        // The lowercased name is used for login and password storage alike, so "Alice" and "alice"
        // share one stored entry.
        val username = emailOrUsername.lowercase()

        if (lastAuthOption == AuthViewModel.AuthOptions.EMPLOYEE_ID) {
            Timber.d("repository.isUserLoggedIn here 1")
            val response = repository.login(username, password)

            // The silent login runs on IO in viewModelScope and is not awaited. Navigation below
            // can be posted before it finishes.
            viewModelScope.launch(Dispatchers.IO) {
                SilentLoginTask(this@loginWithEmailOrUsernameFlow, password, response)()
            }

            val result: MutableMap<String, Any> = mutableMapOf()
            result["success"] = true
            NorreRexAnalytics.newEvent("login_login_complete").with(result).sendLog()

            // Read before the stored passwords change.
            val isPasswordChangeRequired: Boolean =
                repository.needsPasswordChange()

            // The call with true always runs. The call with false runs only when storeCredentials
            // is set; otherwise that username's password is removed.
            repository.storePassword(username, password, true)
            if(storeCredentials) {
                repository.storePassword(username, password, false)
            } else {
                repository.removePassword(username)
            }
            NorreRexAnalytics.newEvent("login_email_remember_me").with(mutableMapOf("enable" to storeCredentials)).sendLog()

            _status.postValue(Status.Loading(false))

            if (isPasswordChangeRequired) {
                _status.postValue(AuthStatus.ForceChangePassword(password))
                return
            } else {
                _status.postValue(AuthStatus.NavigateToHome)
                return
            }
        } else {
            Timber.d("repository.isUserLoggedIn here 11")
            val response = repository.signInWithEmailPassword(username, password)

            repository.loginSocial(response)
            val result: MutableMap<String, Any> = mutableMapOf()
            result["success"] = true
            NorreRexAnalytics.newEvent("login_login_complete").with(result).sendLog()
            NorreRexAnalytics.newEvent("login_email_remember_me").with(mutableMapOf("enable" to storeCredentials)).sendLog()

            if(storeCredentials) {
                repository.storePassword(username, password, false)
            } else {
                repository.removePassword(username)
            }

            // Assigning value instead of posting delivers both states at once and in order. This
            // needs the main thread.
            _status.value = Status.Loading(false)
            _status.value = AuthStatus.NavigateToHome
            return
        }
    } catch (throwable: Throwable) {
        // Loading is cleared before any error handling, so the spinner stops even if parsing
        // fails.
        _status.postValue(Status.Loading(false))
        var error = throwable.localizedMessage

        // Prefer the server's own error message when the body carries one
        if (throwable is HttpException) {
            try {
                // A body that is not JSON, or that has no errorMessage field, leaves the localized
                // message in place.
                val bytes = throwable.response()?.errorBody()?.bytes()
                if (bytes != null) {
                    val errorBodyErrorMessage = JSONObject(String(bytes)).run {
                        if (has("errorMessage")) getString("errorMessage") else null
                    }
                    errorBodyErrorMessage?.let {
                        error = it
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Waits 200 ms before the failure analytics and error status.
        delay(200)

        val result: MutableMap<String, Any?> = mutableMapOf()
        result["success"] = false
        result["error"] = error
        NorreRexAnalytics.newEvent("login_login_complete").with(result).sendLog()

        // A null or empty message falls back to the generic invalid-server-response string.
        if (TextUtils.isEmpty(error)) {
            _status.postValue(Status.Error(resId = R.string.error_invalid_server_response))
        } else {
            _status.postValue(Status.Error(error = Throwable(error)))
        }
    }
}
