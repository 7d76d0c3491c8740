package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit (twitter-core is not served, and there is no Twitter here): it takes the
 * configuration, and every sign-in reports failure (see identity.TwitterAuthClient).
 */
public class Twitter {
    public static void initialize(TwitterConfig config) {
    }
}
