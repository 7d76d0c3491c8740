package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's Google provider (see {@link FirebaseAuth}). */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken != null ? idToken : accessToken);
    }
}
