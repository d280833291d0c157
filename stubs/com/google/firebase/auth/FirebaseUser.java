// Stand-in for Firebase Auth (sign-in service, not served or reachable here): the signed-in user.
// getIdToken issues a new token each time it is forced (else reuses the last one); the tokens are
// kept by FirebaseAuth so the stand-in backend can tell whose a token is.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String phoneNumber;
    private String idToken;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // A token here never expires; real ID tokens last an hour and are then refreshed unforced.
        if (idToken == null || forceRefresh) idToken = FirebaseAuth.issueIdToken(this);
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
