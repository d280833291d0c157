// Stand-in for Firebase Auth (sign-in service, not served or reachable here). verifyPhoneNumber
// "sends" an SMS code: it issues a code for the number (read by a test with
// FirebaseAuth.getLastSmsCode(), as no SMS arrives) and calls onCodeSent with a verification id;
// an ill-formed number fails with ERROR_INVALID_PHONE_NUMBER. After the timeout with no automatic
// retrieval, onCodeAutoRetrievalTimeOut follows. Callbacks run on the main looper and are dropped
// once the given activity is finishing.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    /**
     * onVerificationCompleted is never called here; the real provider calls it on instant
     * verification or automatic SMS retrieval.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        if (!options.phoneNumber.matches("\\+[1-9][0-9]{7,14}")) {
            main.post(() -> {
                if (alive(options)) {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                            "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        String verificationId = options.auth.issueSmsCode(options.phoneNumber);
        main.post(() -> {
            if (alive(options)) callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
        main.postDelayed(() -> {
            if (alive(options)) callbacks.onCodeAutoRetrievalTimeOut(verificationId);
        }, options.timeoutMillis);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    private static boolean alive(PhoneAuthOptions options) {
        return options.activity == null || !(options.activity.isFinishing() || options.activity.isDestroyed());
    }
}
