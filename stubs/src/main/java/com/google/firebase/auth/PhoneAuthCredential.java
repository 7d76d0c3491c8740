package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's phone credential (see {@link PhoneAuthProvider}). */
public class PhoneAuthCredential extends AuthCredential {
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super("phone", verificationId);
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
