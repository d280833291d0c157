// Stand-in for Firebase Auth (com.google.firebase.auth): a sign-in service whose SDK is not served
// here and whose servers can't be reached. Phone sign-in runs in process: PhoneAuthProvider issues
// a 6-digit code per verification id, signInWithCredential succeeds only with that code (once),
// and the signed-in user gets ID tokens, which getUserOfIdToken maps back (for the stand-in backend).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, FirebaseUser> usersByToken = new HashMap<>();
    private static volatile String lastSmsCode;

    /** verification id -> {phone number, code} */
    private final Map<String, String[]> pendingCodes = new HashMap<>();
    private final Map<String, FirebaseUser> usersByPhone = new HashMap<>();
    /**
     * Held in memory only, so a new process starts signed out; the real FirebaseAuth keeps the
     * signed-in user across restarts.
     */
    private FirebaseUser currentUser;
    private String languageCode;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The language of the SMS text; kept, as no SMS is written here. */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void useAppLanguage() {
        languageCode = Locale.getDefault().getLanguage();
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Only phone credentials sign in here; the real FirebaseAuth also accepts email, Google
        // and other provider credentials.
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unsupported credential."));
        }
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String[] pending = phone.verificationId == null ? null : pendingCodes.get(phone.verificationId);
        if (pending == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                    "The verification ID used to create the phone auth credential is invalid."));
        }
        if (!pending[1].equals(phone.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        pendingCodes.remove(phone.verificationId);
        FirebaseUser user = usersByPhone.get(pending[0]);
        if (user == null) {
            user = new FirebaseUser(pending[0]);
            usersByPhone.put(pending[0], user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    synchronized String issueSmsCode(String phoneNumber) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        pendingCodes.put(verificationId, new String[]{phoneNumber, code});
        lastSmsCode = code;
        return verificationId;
    }

    static synchronized String issueIdToken(FirebaseUser user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    /** The code in the last SMS "sent" by verifyPhoneNumber (no SMS reaches a phone here). */
    public static synchronized String getLastSmsCode() {
        return lastSmsCode;
    }

    /** The user an ID token was issued to, or null for a token never issued. */
    public static synchronized FirebaseUser getUserOfIdToken(String idToken) {
        return usersByToken.get(idToken);
    }
}
