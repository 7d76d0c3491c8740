package com.facebook;

/** Stand-in for Facebook Login's error (see {@link com.facebook.login.LoginManager}). */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
