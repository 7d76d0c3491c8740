package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Google Sign-In's sign-in screen (see {@link com.google.android.gms.auth.api.signin.GoogleSignIn}):
 * it signs in at once with the device's first Google account, or is cancelled when the device has none.
 * The account comes back as JSON in the form Play services saves accounts in; its ID token is
 * JWT-shaped (payload sub and email) and unsigned: nothing here can sign as Google.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_ID_TOKEN = "idTokenRequested";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length > 0) {
            String email = accounts[0].name;
            try {
                JSONObject account = new JSONObject().put("id", email).put("email", email)
                        .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                        .put("grantedScopes", new JSONArray().put("email").put("profile")).put("obfuscatedIdentifier", email);
                if (getIntent().getBooleanExtra(EXTRA_ID_TOKEN, false)) {
                    String payload = new JSONObject().put("sub", email).put("email", email).toString();
                    account.put("tokenId", base64("{\"alg\":\"none\"}") + "." + base64(payload) + ".");
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
