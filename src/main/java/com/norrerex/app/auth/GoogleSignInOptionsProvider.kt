/*
 * Builds Google sign-in options on each call, requesting the user's email, basic profile and an ID
 * token for a web client.
 */
package com.norrerex.app.auth

import com.google.android.gms.auth.api.signin.GoogleSignInOptions

object GoogleSignInOptionsProvider : () -> GoogleSignInOptions {
    override fun invoke(): GoogleSignInOptions {
        return GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()
    }

}
