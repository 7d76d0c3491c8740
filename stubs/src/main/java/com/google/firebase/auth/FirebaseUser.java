package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for Firebase Authentication's signed-in user (see {@link FirebaseAuth}). Its ID token is
 * JWT-shaped like Firebase's: base64url header and payload (sub = uid, email or phone_number), then a
 * SHA-256 digest of the two in place of Google's signature (nothing here can sign as Google).
 */
public class FirebaseUser {
    /**
     * Made on the device, where Firebase's server assigns the uid.
     */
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

    /**
     * forceRefresh is ignored and no server is asked; org.json leaves out a null field, so a
     * password user's payload has no phone_number.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            JSONObject payload = new JSONObject().put("sub", uid).put("email", email).put("phone_number", phoneNumber);
            String token = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(UTF_8)) + "."
                    + base64(payload.toString().getBytes(UTF_8));
            return Tasks.forResult(new GetTokenResult(token + "." + base64(MessageDigest.getInstance("SHA-256").digest(token.getBytes(UTF_8)))));
        } catch (JSONException | NoSuchAlgorithmException e) {
            return Tasks.forException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * The change is applied at once in memory, with no server call.
     */
    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) displayName = request.displayName;
        if (request.photoUriSet) photoUrl = request.photoUri;
        return Tasks.forResult(null);
    }
}
