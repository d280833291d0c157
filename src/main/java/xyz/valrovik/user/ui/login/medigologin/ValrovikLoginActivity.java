/*
 * Drives a two-step phone login screen: the phone-number step asks the presenter which login flow
 * to use, then requests a one-time code either through Firebase phone auth or through the
 * presenter's server OTP call. Flow choice lives in flowLogin and is read again when the code is
 * verified, so the request and verify steps always take the same route as long as flowLogin is
 * unchanged in between. Firebase results come back through mCallbacks and task listeners, while
 * server results come back through the ValrovikLoginView callbacks such as onGetOtpSuccess and
 * onVerifyOtpSuccess. Both routes end in sendTokenBack, which sets the result, clears stored
 * values and closes the screen. A retry counter pushes repeated requests onto the server route.
 */
package xyz.valrovik.user.ui.login.medigologin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.safetynet.SafetyNetAppCheckProviderFactory;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.pubnub.PubnubManager;
import xyz.valrovik.common.ui.base.MyMvpLceActivity;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.models.responses.UserAccountKit;
import xyz.valrovik.user.ui.chat.messagev3.UserMessageV3Activity;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.login.model.FirebaseLoginResponse;
import xyz.valrovik.user.ui.login.model.MethodLoginFlow;
import xyz.valrovik.user.ui.login.model.OtpResponse;
import xyz.valrovik.user.ui.login.model.OtpVerifyBody;
import xyz.valrovik.user.ui.login.model.UserFirebase;

/**
 * Phone-number login screen with two OTP routes: Firebase phone auth, or the server's own OTP when
 * the flow is "valrovik". On success it finishes with result code 102 and hands the token back to
 * the caller.
 */
public class ValrovikLoginActivity extends MyMvpLceActivity<FrameLayout, UserAccountKit, ValrovikLoginView, ValrovikLoginPresenter> implements ValrovikLoginView, View.OnClickListener {
    /**
     * Phone input used by validation, by normalization and as a fallback phone in the server
     * verify body.
     */
    private EditText edtPhoneNumber;
    private Button btnGetSMSCode;
    private TextView tvCountDown;
    private TextView tvNoteSupport;
    private Button btnVerifySMSCode;
    /**
     * Six-digit code input; its watcher copies the text into fullSmsCode once six characters are
     * present.
     */
    private PinEntryEditText txt_pin_entry;

    private LinearLayout linearMain;
    /**
     * Container of the phone-number step; its visibility is also how onBackPressed tells which
     * step is showing.
     */
    private RelativeLayout rlGetSMSCode;
    private RelativeLayout rlVerifySMSCode;

    private TextView tvTitle;
    private TextView tvPhoneNumber;

    /**
     * Assigned only in requestFirebaseSMSCode, so Firebase verification needs a Firebase code
     * request to have run first.
     */
    private FirebaseAuth mAuth = null;
    /**
     * Flow name chosen by the server, or forced to "valrovik" after retries; "valrovik" (any case)
     * selects the server OTP route, any other value selects Firebase.
     */
    private MethodLoginFlow flowLogin = null;
    private PhoneAuthProvider.ForceResendingToken mResendToken = null;
    /**
     * Rebuilt by fireBaseCallBack on every Firebase request.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private CountDownTimer countDownTimer = null;
    /**
     * Holds the phone and hash that createVerifyOtp copies into the server verify request; while
     * null, the server verify step does nothing.
     */
    private OtpResponse otpResponse = null; //get response from request OTP

    /**
     * Counts resend taps and Firebase too-many-requests errors; at 2 or more processRequestSMS
     * switches to the server route, and going back to the phone step resets it.
     */
    private int iNumberRetry = 0;
    /**
     * Resend wait in milliseconds, so 15000 gives a 15 second countdown.
     */
    private int timerCountdown = 15000;
    private Context mContext = null;
    /**
     * Last six-character code typed, used by both verify routes.
     */
    private String fullSmsCode = "";
    /**
     * Phone in normalized form, shown on the verify step and sent with the code request.
     */
    private String phoneNumber = "";
    /**
     * Set in onCodeSent and paired with the typed code to build the Firebase credential.
     */
    private String mVerificationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        setContentView(R.layout.valrovik_activity_login);
        mContext = this;
        linearMain = findViewById(R.id.linearMain);
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        btnGetSMSCode = findViewById(R.id.btnGetSMSCode);
        btnGetSMSCode.setOnClickListener(this);
        btnVerifySMSCode = findViewById(R.id.btnVerifySMSCode);
        btnVerifySMSCode.setOnClickListener(this);
        tvCountDown = findViewById(R.id.tvCountDown);
        tvCountDown.setOnClickListener(this);
        tvTitle = findViewById(R.id.tvTitle);
        rlGetSMSCode = findViewById(R.id.rlGetSMSCode);
        rlGetSMSCode.setVisibility(View.VISIBLE);
        rlVerifySMSCode = findViewById(R.id.rlVerifySMSCode);
        rlVerifySMSCode.setVisibility(View.GONE);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        txt_pin_entry = findViewById(R.id.txt_pin_entry);
        findViewById(R.id.imgBack).setOnClickListener(this);
        tvNoteSupport = findViewById(R.id.tvNoteSupport);
        tvNoteSupport.setPaintFlags(tvNoteSupport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvNoteSupport.setOnClickListener(this);
        // Starts with an empty flow so that, before the server answers, checks such as
        // processVerifyOtp fall to the Firebase branch.
        flowLogin = new MethodLoginFlow();
        tvTitle.setText(getString(R.string.lg_phone_text));
        handleOtpCodeInput();
        // App Check is installed here, before any Firebase phone request can be made from this
        // screen.
        initApp();
        edtPhoneNumber.requestFocus();
        presenter.dataManager.savePuNewTokenTime(0L);
        // Shows the phone step; this also replaces the title set a few lines above.
        updateUILogin();
    }

    private void handleOtpCodeInput() {
        txt_pin_entry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a full six characters triggers the check, so shorter input leaves
                // fullSmsCode and the button as they were.
                if (s.length() == 6) checkValidInputSmsCode();
            }
        });
    }

    private void checkValidInputSmsCode() {
        fullSmsCode = txt_pin_entry.getText().toString();
        if (fullSmsCode.length() == 6) {
            // Enabled here, so the verify tap can reach processVerifyOtp with a full code.
            btnVerifySMSCode.setEnabled(true);

        } else {
            btnVerifySMSCode.setEnabled(false);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGetSMSCode) {

            // Invalid numbers show an error and never reach the server, so getMethodLogin only
            // gets well-formed input.
            if (!verifyPhoneNumber()) return;
            getPresenter().getMethodLogin(edtPhoneNumber.getText().toString().trim());
        } else if (v.getId() == R.id.btnVerifySMSCode) {
            processVerifyOtp();
        } else if (v.getId() == R.id.tvCountDown) {
            // Each resend tap counts as a retry; with two taps the next request goes to the server
            // OTP route. Example: first request via Firebase (0), resend (1) still Firebase,
            // resend (2) switches to server OTP.
            ++iNumberRetry;
            processRequestSMS();
        } else if (v.getId() == R.id.imgBack) {
            onBackPressed();
        } else if (v.getId() == R.id.tvNoteSupport) {
            UserMessageV3Activity.startChatWithAdmin(this);
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Returning null leaves error text to loginFail and showMessageFail instead of the base
        // LCE error view.
        return null;
    }

    @Override
    public ValrovikLoginPresenter createPresenter() {
        return new ValrovikLoginPresenter(this);
    }

    @Override
    public void loginFail(Throwable throwable) {
        // An empty or null message shows nothing at all.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            if (flowLogin.getFlow().equalsIgnoreCase("valrovik")) {
                try {
                    // In the server route the failure message is read as JSON of an ApiError; only
                    // a non-empty message field is shown, and a parse exception falls back to the
                    // generic error text.
                    ApiError error = new Gson().fromJson(throwable.getMessage(), ApiError.class);
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        showMessageFail(error.getMessage());
                    }
                } catch (Exception e) {
                    Timber.e(e);
                    showMessageFail(getString(R.string.error_message));
                }
            } else {

                // Firebase-route failures always show the generic message, not the raw exception
                // text.
                showMessageFail(getString(R.string.error_message));
            }
        }
    }

    private void showMessageFail(String msg) {
        // Dialog with an empty title and a no-op close action, so closing it leaves the screen
        // where it was.
        DialogErrorUtil.showError(this, "", msg, getString(R.string.rating_seccess_ok), () -> {

        });
    }

    @Override
    public void loginSuccess(boolean isLoginSuccess) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void onMethodLoginSuccess(MethodLoginFlow response) {
        // The server's flow replaces the initial empty one before the first code request, and
        // processRequestSMS may still override it after retries.
        flowLogin = response;
        processRequestSMS();

    }

    @Override
    public void onGetOtpSuccess(OtpResponse response) {
        otpResponse = response;
        // The server code is sent, so the resend countdown starts and the screen moves to the code
        // step.
        countDownTime();
        updateUIVerify();
        tvTitle.setText(getResources().getString(R.string.new_login_confirm_phone));
    }

    @Override
    public void onVerifyOtpSuccess(FirebaseLoginResponse firebaseLoginResponse) {
        try {
            UserFirebase userFirebase = firebaseLoginResponse.getUser();
            // Null call identity values are stored as empty strings on the user object.
            userFirebase.setStringeeId(firebaseLoginResponse.getStringeeId() == null ? "" : firebaseLoginResponse.getStringeeId());
            userFirebase.setStringeeToken(firebaseLoginResponse.getStringeeToken() != null ? firebaseLoginResponse.getStringeeToken() : "");

            // The access token is saved before sendTokenBack so that sendTokenBack sees a stored
            // token and keeps the stored identity and expiry.
            presenter.dataManager.saveAccessToken(firebaseLoginResponse.getAccessToken());
            sendTokenBack(firebaseLoginResponse.getAccessToken(), false);
        } catch (Exception e) {
            // Any failure here, such as a missing user object, is only logged and the screen stays
            // open.
            Timber.e(e);
        }
    }

    @Override
    public void showLoading() {
        // loadingView comes from the base LCE activity; the Firebase paths show it before requests
        // and hide it in their callbacks.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void updateUILogin() {
        tvTitle.setText(getString(R.string.new_login_confirm_phone));
        rlGetSMSCode.setVisibility(View.VISIBLE);
        rlVerifySMSCode.setVisibility(View.GONE);
        // Both step layouts set the same title and white background, so switching steps only swaps
        // which container is visible.
        linearMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    private void updateUIVerify() {
        tvTitle.setText(getString(R.string.new_login_confirm_phone));
        rlGetSMSCode.setVisibility(View.GONE);
        rlVerifySMSCode.setVisibility(View.VISIBLE);
        linearMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // Shows the normalized number, e.g. "+84912345678" for input "0912345678".
        tvPhoneNumber.setText(phoneNumber);
        txt_pin_entry.requestFocus();
        // Records the code step as a separate analytics screen.
        GoogleAnalyticsUtil.addGAScreenView(this,
                "Login_Otp".toLowerCase(),
                "Login_Otp");
    }

    /**
     * Cancels and drops the timer so a new countdown never runs alongside an old one.
     */
    private void countCancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void countDownTime() {
        // Cancel first because this runs on every code send, including resends.
        countCancel();
        tvCountDown.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray));
        // The resend link stays disabled while counting so a tap can't raise iNumberRetry early.
        tvCountDown.setEnabled(false);
        countDownTimer = new CountDownTimer(timerCountdown, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left by integer division, e.g. 14999 ms shows 14.
                tvCountDown.setText("Gửi lại mã xác nhận trong: " + millisUntilFinished / 1000);
                tvCountDown.setEnabled(false);
            }

            public void onFinish() {
                tvCountDown.setText(getResources().getString(R.string.new_login_resent));
                tvCountDown.setEnabled(true);
                // The support link becomes visible once the first wait ends and is not hidden
                // again here.
                tvNoteSupport.setVisibility(View.VISIBLE);
                countCancel();
                tvCountDown.setTextColor(ContextCompat.getColor(mContext, R.color.colorThirdPrimary));
            }
        }.start();
    }

    private void fireBaseCallBack() {
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Timber.d("onVerificationCompleted:" + credential);
                // Instant or auto-retrieved verification signs in straight away, skipping the
                // typed-code step.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Every failure hides loading first so the dialog is not covered.
                Timber.d("onVerificationFailed", e.getMessage());
                hideLoading();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Only the invalid-phone code gets the friendly phone message; other
                    // credential errors show Firebase's own text.
                    if (((FirebaseAuthException) e).getErrorCode().equalsIgnoreCase("ERROR_INVALID_PHONE_NUMBER")) {
                        showMessageFail(getResources().getString(R.string.err_invalid_phone));
                    } else {
                        showMessageFail(e.getMessage());
                    }

                } else if (e instanceof FirebaseNetworkException) {
                    // Network errors show no message here
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // Rate limiting counts as a retry, so after enough of them the next request
                    // uses the server OTP route.
                    ++iNumberRetry;
                    showMessageFail(getResources().getString(R.string.err_many_request));
                } else if (e instanceof FirebaseAuthException) {
                    // A missing client identifier is reported to the user as an invalid phone.
                    if (((FirebaseAuthException) e).getErrorCode().equalsIgnoreCase("ERROR_MISSING_CLIENT_IDENTIFIER")) {
                        showMessageFail(getResources().getString(R.string.err_invalid_phone));
                    } else {
                        showMessageFail(getResources().getString(R.string.err_verify_request));
                    }
                } else {
                    showMessageFail(getResources().getString(R.string.dialog_message_rating_failed));
                }
            }

            @Override
            public void onCodeSent(@NonNull String verificationId,
                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {
                Timber.d("onCodeSent:" + verificationId);
                // Needed later by verifyFirebaseSMSCode; verifying before this arrives uses the
                // empty initial id.
                mVerificationId = verificationId;
                hideLoading();
                // Save verification ID and resending token
                mResendToken = token;
                // Same step change as the server route's onGetOtpSuccess, so both routes leave the
                // screen in the same state.
                countDownTime();
                updateUIVerify();
            }

            @Override
            public void onCodeAutoRetrievalTimeOut(@NonNull String s) {
                Timber.d(s);
                hideLoading();
                // When auto-retrieval times out a network error dialog is shown, although the
                // typed code can still be verified.
                showMessageFail(getResources().getString(R.string.err_network_connect));
            }
        };
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    // Loading is hidden in both outcomes before any dialog or token request.
                    hideLoading();
                    if (task.isSuccessful()) {
                        // Sign in success, fetch the Firebase ID token
                        Timber.d("signInWithCredential:success");
                        // Success continues to the ID-token request, which finally closes the
                        // screen.
                        getFirebaseToken(task);
                    } else {
                        // Sign in failed, display a message
                        Timber.w("signInWithCredential:failure", task.getException());
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            // Invalid credentials go through loginFail, which in this route shows
                            // the generic error text.
                            loginFail(task.getException());
                        } else {
                            showMessageFail(task.getException().getMessage());
                        }

                    }
                });
    }

    private boolean verifyPhoneNumber() {
        String phone = edtPhoneNumber.getText().toString().trim();
        // Trimmed input must be 9 to 13 characters inclusive, e.g. "0912345678" (10) passes and
        // "12345678" (8) fails.
        if (TextUtils.isEmpty(phone) || phone.length() < 9 || phone.length() > 13) {
            showMessageFail(getResources().getString(R.string.err_invalid_phone));
            return false;
        } else {
            // Patterns.PHONE also rejects letters and other symbols that pass the length test.
            if (!Patterns.PHONE.matcher(phone).matches()) {
                showMessageFail(getResources().getString(R.string.err_invalid_phone));
                return false;
            }
        }
        return true;
    }

    private void processRequestSMS() {
        // Resend taps reach here too, so a number edited since the last send is checked again.
        if (!verifyPhoneNumber()) return;
        // Once set, the "valrovik" flow stays in flowLogin, so later requests and the verify step
        // use the server route.
        if (iNumberRetry >= 2) flowLogin.setFlow("valrovik");
        // Normalize the number to the +84 format
        phoneNumber = edtPhoneNumber.getText().toString().trim();
        if (!phoneNumber.contains("+84")) {
            // A leading zero is dropped before the prefix is added: "0912345678" becomes
            // "+84912345678", "912345678" also becomes "+84912345678", and input already holding
            // "+84" is left as typed.
            if (phoneNumber.substring(0, 1).equalsIgnoreCase("0")) {
                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
            }
            phoneNumber = "+84" + phoneNumber;
        }

        if (flowLogin != null && !TextUtils.isEmpty(flowLogin.getFlow()) && flowLogin.getFlow().equalsIgnoreCase("valrovik")) {

            // Server route: onGetOtpSuccess or loginFail reports the result.
            presenter.getSmsOtp(phoneNumber);
        } else {
            // Firebase route: results come back through mCallbacks.
            requestFirebaseSMSCode(phoneNumber);
        }
    }

    private void initApp() {
        FirebaseApp.initializeApp(this);
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // Uses the SafetyNet provider for App Check tokens on Firebase calls made after this
        // point.
        firebaseAppCheck.installAppCheckProviderFactory(SafetyNetAppCheckProviderFactory.getInstance());
    }

    private void processVerifyOtp() {
        // The same flow test as processRequestSMS, so verification follows the route that sent the
        // code.
        if (flowLogin != null && !TextUtils.isEmpty(flowLogin.getFlow()) && flowLogin.getFlow().equalsIgnoreCase("valrovik")) {
            if (otpResponse != null) {
                // With no otpResponse yet the tap does nothing here.
                OtpVerifyBody otpVerifyBody = createVerifyOtp(fullSmsCode);
                presenter.getVerifySmsOtp(otpVerifyBody);
            }
        } else {
            verifyFirebaseSMSCode();
        }
    }

    /***
     * Write for firebase
     ***/

    private void requestFirebaseSMSCode(String phoneNumber) {
        mAuth = FirebaseAuth.getInstance();
        // A fresh callback object is built for each request, before options are built from it.
        fireBaseCallBack();
        showLoading();
        // Firebase sends its SMS in the app's language.
        mAuth.useAppLanguage();
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phoneNumber)       // Phone number to verify
                        .setTimeout(120L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    private void verifyFirebaseSMSCode() {
        // An empty code shows a prompt and makes no Firebase call.
        if (TextUtils.isEmpty(fullSmsCode)) {
            showMessageFail("Nhập mã xác nhận");
            return;
        }

        showLoading();
        // Pairs the id from onCodeSent with the typed code; mAuth must already be set by
        // requestFirebaseSMSCode.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, fullSmsCode);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Loading stays visible on success and is hidden later by getFirebaseToken
                        // or sendTokenBack.
                        getFirebaseToken(task);
                    } else {
                        hideLoading();
                        // Sign in failed, display a message
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            String errorCode = ((FirebaseAuthException) task.getException()).getErrorCode();
                            // A wrong code and an expired session each get their own message;
                            // other credential codes show Firebase's text.
                            if (errorCode.equalsIgnoreCase("ERROR_INVALID_VERIFICATION_CODE")) {
                                showMessageFail(getResources().getString(R.string.err_invalid_otp));
                            } else if (errorCode.equalsIgnoreCase("ERROR_SESSION_EXPIRED")) {
                                showMessageFail(getResources().getString(R.string.err_otp_expire));
                            } else {
                                showMessageFail(task.getException().getMessage());
                            }
                        } else if (task.getException() instanceof FirebaseNetworkException) {
                            showMessageFail(getResources().getString(R.string.err_network_connect));
                        } else if (task.getException() instanceof FirebaseTooManyRequestsException) {
                            // Rate limiting here also counts as a retry, as in
                            // onVerificationFailed.
                            ++iNumberRetry;
                            showMessageFail(getResources().getString(R.string.err_many_request));
                        } else if (task.getException() instanceof FirebaseAuthException) {
                            if (((FirebaseAuthException) task.getException()).getErrorCode().equalsIgnoreCase("ERROR_MISSING_CLIENT_IDENTIFIER")) {
                                showMessageFail(getResources().getString(R.string.err_invalid_phone));
                            } else {
                                showMessageFail(getResources().getString(R.string.err_verify_request));
                            }

                        } else {
                            showMessageFail(getResources().getString(R.string.dialog_message_rating_failed));
                        }
                    }
                });
    }

    private void getFirebaseToken(Task<AuthResult> task) {
        // Called only after a successful sign-in task, so the result holds the signed-in user.
        FirebaseUser firebaseUser = task.getResult().getUser();
        // true forces a fresh ID token from Firebase instead of a cached one.
        firebaseUser.getIdToken(true).addOnCompleteListener(tokenResult -> {
            Timber.d("getIdToken:complete");
            if (!tokenResult.isSuccessful()) {
                Timber.w("getIdToken:failure", tokenResult.getException());
                hideLoading();
                // A token failure keeps the user signed in to Firebase but leaves the screen open
                // with an error.
                showMessageFail(getString(R.string.error_message));
                return;
            }
            // The ID token is returned with isFirebase true, so it goes back under the Firebase
            // key.
            sendTokenBack(tokenResult.getResult().getToken(), true);
        });
    }

    private OtpVerifyBody createVerifyOtp(String otp) {
        OtpVerifyBody otpVerifyBody = new OtpVerifyBody();
        // Prefers the phone echoed by the server; if empty, the trimmed raw input is used
        // unnormalized.
        if (!TextUtils.isEmpty(otpResponse.getPhone())) {
            otpVerifyBody.setPhone(otpResponse.getPhone());
        } else {
            otpVerifyBody.setPhone(edtPhoneNumber.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(presenter.dataManager.getValrovikGuestToken())) {
            // The guest chat token is attached only when one is stored.
            otpVerifyBody.setGuestChatToken(presenter.dataManager.getValrovikGuestToken());
        }

        otpVerifyBody.setHash(otpResponse.getHash());
        // The code is sent as a number, so "012345" becomes 12345.
        otpVerifyBody.setOtp(Long.parseLong(otp));
        return otpVerifyBody;
    }

    private void sendTokenBack(String token, boolean isFirebase) {
        hideLoading();
        Intent intent = new Intent();
        if (isFirebase) {
            intent.putExtra("FIREBASE_TOKEN", token);
        } else {
            intent.putExtra("VALROVIK_TOKEN", token);
        }
        // The caller tells the two routes apart by the extra key: FIREBASE_TOKEN for a Firebase ID
        // token, VALROVIK_TOKEN for a server access token.
        setResult(102, intent);
        // The valrovik identity and expiry are cleared only when no access token is stored. In the
        // server OTP route, onVerifyOtpSuccess saves the access token before calling this, so
        // those values are kept.
        if (TextUtils.isEmpty(presenter.dataManager.getAccessToken())) {
            presenter.dataManager.saveMedigodentity("");
            presenter.dataManager.saveValrovikTokenExpiredTime("");
        }
        // Cleared in both routes, along with turning notifications off below.
        presenter.dataManager.saveValrovikToken("");
        PubnubManager.getInstance().turnOffNotification();
        // Closing the screen delivers the result to the caller.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (rlGetSMSCode.getVisibility() == View.VISIBLE) {
            // From the phone step, back returns to the main login screen rather than just closing.
            LoginActivity.startLoginActivity(this, false);
            finish();
        } else {
            // Going back to the phone step resets retries, so a new number starts again from zero.
            iNumberRetry = 0;
            // Return to the phone number input step
            GoogleAnalyticsUtil.addGAScreenView(this,
                    "Login".toLowerCase(),
                    "Login");
            updateUILogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone-step analytics screen is logged on every resume, including a return from the
        // support chat.
        GoogleAnalyticsUtil.addGAScreenView(ValrovikLoginActivity.this,
                "Login".toLowerCase(),
                "Login");
    }

}
