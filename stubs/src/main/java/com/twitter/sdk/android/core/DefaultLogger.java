package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's logger (see {@link Twitter}). */
public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
