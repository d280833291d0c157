// Stand-in for Firebase Auth (com.google.firebase.auth): a sign-in service, not served here and not
// reachable. An auth failure with its error code (e.g. "ERROR_INVALID_VERIFICATION_CODE").
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
