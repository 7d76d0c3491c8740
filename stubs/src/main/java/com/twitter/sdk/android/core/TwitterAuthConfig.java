package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's consumer key and secret (see {@link Twitter}). */
public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
