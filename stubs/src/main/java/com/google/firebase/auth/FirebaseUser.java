package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Firebase Authentication's signed-in user (see {@link FirebaseAuth}). Its ID token is
 * "firebase:" followed by the e-mail, else the phone number, else the uid.
 */
public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private final String providerId;
    private final String email;
    private final String phoneNumber;
    private final long creationTimestamp = System.currentTimeMillis();
    private String displayName;
    private Uri photoUrl;
    String password;

    FirebaseUser(String providerId, String email, String phoneNumber) {
        this.providerId = providerId;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    public synchronized Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList((UserInfo) () -> providerId);
    }

    public FirebaseUserMetadata getMetadata() {
        return () -> creationTimestamp;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String subject = email != null ? email : phoneNumber != null ? phoneNumber : uid;
        return Tasks.forResult(new GetTokenResult("firebase:" + subject));
    }

    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) displayName = request.displayName;
        if (request.photoUriSet) photoUrl = request.photoUri;
        return Tasks.forResult(null);
    }
}
