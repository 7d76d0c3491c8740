package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for Firebase Authentication (no registry serves it, and there is no sign-in service here).
 * Users live in memory for the life of the process: password accounts keyed by e-mail, the others by
 * their credential (phone number, Google or Twitter token). It starts with the e-mail account that the
 * backend stand-in's seed names (jordan.lee@example.com / Harbor#2024). Every call completes at once;
 * failures complete the task with a {@link FirebaseException}. Phone codes: see {@link PhoneAuthProvider}.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
        FirebaseUser seeded = new FirebaseUser("password", "jordan.lee@example.com", null);
        seeded.password = "Harbor#2024";
        users.put("password:" + seeded.getEmail(), seeded);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey("password:" + email)) {
            return Tasks.forException(new FirebaseException("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser("password", email, null);
        user.password = password;
        users.put("password:" + email, user);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get("password:" + email);
        if (user == null) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseException("The password is invalid."));
        }
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String subject = credential.subject;
        if (credential instanceof PhoneAuthCredential) {
            subject = PhoneAuthProvider.phoneNumberFor(subject);
            String code = ((PhoneAuthCredential) credential).getSmsCode();
            if (subject == null || !PhoneAuthProvider.codeFor(subject).equals(code)) {
                return Tasks.forException(new FirebaseException("The SMS verification code is invalid."));
            }
        }
        String key = credential.provider + ":" + subject;
        FirebaseUser user = users.get(key);
        if (user == null) {
            user = new FirebaseUser(credential.provider, "google.com".equals(credential.provider) ? emailIn(subject) : null,
                    credential instanceof PhoneAuthCredential ? subject : null);
            users.put(key, user);
        }
        return signIn(user);
    }

    /** The e-mail in the payload of a JWT-shaped Google ID token, as Firebase reads it. */
    private static String emailIn(String idToken) {
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]), UTF_8)).optString("email", null);
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }
}
