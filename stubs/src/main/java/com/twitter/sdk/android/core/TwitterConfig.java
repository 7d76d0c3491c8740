/*
 * Builder methods drop their arguments, whereas Twitter Kit's builder keeps them for build().
 */
package com.twitter.sdk.android.core;

import android.content.Context;

/** Stand-in for Twitter Kit's configuration (see {@link Twitter}): nothing reads it. */
public class TwitterConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
