package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's Twitter provider (see {@link FirebaseAuth}). */
public class TwitterAuthProvider {
    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com", token);
    }
}
