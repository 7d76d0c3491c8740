package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's per-provider user data (see {@link FirebaseAuth}). */
public interface UserInfo {
    String getProviderId();
}
