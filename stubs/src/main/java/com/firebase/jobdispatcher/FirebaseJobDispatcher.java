package com.firebase.jobdispatcher;

/** Stand-in for Firebase JobDispatcher (not served): nothing schedules jobs through it here. */
public class FirebaseJobDispatcher {
    public FirebaseJobDispatcher(Driver driver) {
    }
}
