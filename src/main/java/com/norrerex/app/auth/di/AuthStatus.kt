/*
 * Auth-specific Status results: update profile, go home, force a password change with the old
 * password, or relogin.
 */
package com.norrerex.app.auth.di

import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.core.v2.Status

sealed class AuthStatus : Status() {
    object UpdateProfile : AuthStatus()


    object NavigateToHome : AuthStatus()

    data class ForceChangePassword(val oldPassword: String) : AuthStatus()

    data class RequestRelogin(val lastAuthOption: AuthViewModel.AuthOptions) : AuthStatus()

}
