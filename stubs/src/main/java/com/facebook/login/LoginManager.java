package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Stand-in for Facebook Login (the real SDK needs the maker's Facebook app id and Facebook's servers, which
 * are not here). Nothing in the app starts a Facebook sign-in, so a registered callback is never called;
 * there is no Facebook session to log out of.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    }

    public void logOut() {
    }
}
