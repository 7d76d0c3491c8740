package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/** Stand-in for Twitter Kit's sign-in client: there is no Twitter here, so every sign-in fails through the callback. */
public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available."));
    }

    /** No sign-in screen is ever started, so no result belongs to this client. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
