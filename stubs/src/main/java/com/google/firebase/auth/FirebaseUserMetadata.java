package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's user metadata (see {@link FirebaseAuth}). */
public interface FirebaseUserMetadata {
    long getCreationTimestamp();
}
