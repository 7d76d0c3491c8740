package com.facebook;

import android.content.Intent;

/** Stand-in for Facebook Login's result dispatcher (see {@link com.facebook.login.LoginManager}): no Facebook screen is ever started, so no result belongs to it. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
