package com.google.firebase.auth;

import android.net.Uri;

/** Stand-in for Firebase Authentication's profile update (see {@link FirebaseAuth}): only the fields set change. */
public class UserProfileChangeRequest {
    String displayName;
    Uri photoUri;
    boolean displayNameSet;
    boolean photoUriSet;

    public static class Builder {
        private final UserProfileChangeRequest request = new UserProfileChangeRequest();

        public Builder setDisplayName(String displayName) {
            request.displayName = displayName;
            request.displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            request.photoUri = photoUri;
            request.photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return request;
        }
    }
}
