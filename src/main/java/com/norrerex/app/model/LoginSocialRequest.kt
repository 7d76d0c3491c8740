package com.norrerex.app.model

/**
 * Body of POST /session for a Firebase sign-in: the user's Firebase ID token instead of a password.
 */
data class LoginSocialRequest(
    val firebaseIdToken: String,
    val appId: String,
    val appVersion: String
)
