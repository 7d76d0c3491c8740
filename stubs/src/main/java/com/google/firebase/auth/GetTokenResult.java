package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's ID token result (see {@link FirebaseUser#getIdToken}). */
public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
