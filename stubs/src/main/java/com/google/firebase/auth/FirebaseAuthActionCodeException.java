package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** Stand-in for Firebase Authentication's action-code failure; the stand-in {@link FirebaseAuth} has no action codes, so nothing throws it. */
public class FirebaseAuthActionCodeException extends FirebaseException {
}
