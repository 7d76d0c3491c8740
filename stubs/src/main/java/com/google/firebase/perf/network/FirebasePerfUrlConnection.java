package com.google.firebase.perf.network;

/** Stand-in for Firebase Performance Monitoring's URL connection wrapper (not served usably): nothing is measured, the connection is handed back. */
public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
