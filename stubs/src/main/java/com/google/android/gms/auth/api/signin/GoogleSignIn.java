package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;

/**
 * Stand-in for Google Sign-In (Play services' sign-in needs the device's Play services and Google's
 * servers). The sign-in screen is {@link SignInHubActivity}, which signs in with the device's Google
 * account; this reads the account from its result. GoogleSignInOptions and GoogleSignInAccount are
 * Play services' own (play-services-base).
 */
public class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        try {
            if (account != null) {
                // play-services-base's reader of an account saved as JSON
                return Tasks.forResult(GoogleSignInAccount.zaa(account));
            }
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
    }
}
