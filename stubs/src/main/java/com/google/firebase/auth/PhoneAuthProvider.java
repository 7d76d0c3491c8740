package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Authentication's phone provider (see {@link FirebaseAuth}): no SMS is sent.
 * The code the user must enter is the last six digits of the phone number as it was given to
 * verifyPhoneNumber (e.g. +1 555 012 3456 gives 123456); a number with fewer than six digits fails.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> phoneNumbers = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static String phoneNumberFor(String verificationId) {
        return phoneNumbers.get(verificationId);
    }

    static String codeFor(String phoneNumber) {
        String digits = phoneNumber.replaceAll("\\D", "");
        return digits.substring(Math.max(0, digits.length() - 6));
    }

    /** Answers on the main looper with onCodeSent, or onVerificationFailed for a number too short; no SMS is read, so the timeout is unused. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (codeFor(phoneNumber).length() < 6) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        phoneNumbers.put(verificationId, phoneNumber);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
