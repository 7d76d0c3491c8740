package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's credential (see {@link FirebaseAuth}): a provider id and the
 * subject that names the user for it (a token, or for phone credentials the verification id).
 */
public class AuthCredential {
    final String provider;
    final String subject;

    AuthCredential(String provider, String subject) {
        this.provider = provider;
        this.subject = subject;
    }
}
