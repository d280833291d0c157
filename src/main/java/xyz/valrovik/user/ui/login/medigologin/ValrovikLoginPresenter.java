/*
 * Drives phone login for the view. One path opens FirebaseUI phone sign-in, swaps the resulting
 * Firebase ID token (plus any stored guest token) for a backend login, saves the session fields in
 * DataManager, fetches a subscribe key, registers FCM and finally calls the view's loginSuccess.
 * Other calls look up the login method for a phone number and request or verify an SMS OTP, and
 * hand their responses to the view. Each request runs on the io scheduler, delivers on the main
 * thread and is added to the injected CompositeDisposable. Every failure goes through handleError,
 * which hides loading and turns the error into loginFail.
 */
package xyz.valrovik.user.ui.login.medigologin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.CommonApp;
import xyz.valrovik.common.fcm.MainThreadSubscriber;
import xyz.valrovik.common.stringee.StringeeConnectingState;
import xyz.valrovik.common.stringee.StringeeManager;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.responses.SubscribeKey;
import xyz.valrovik.user.ui.login.LoginActivity;
import xyz.valrovik.user.ui.login.model.FirebaseLoginBody;
import xyz.valrovik.user.ui.login.model.FirebaseLoginResponse;
import xyz.valrovik.user.ui.login.model.MethodLoginFlow;
import xyz.valrovik.user.ui.login.model.OtpBody;
import xyz.valrovik.user.ui.login.model.OtpResponse;
import xyz.valrovik.user.ui.login.model.OtpVerifyBody;
import xyz.valrovik.user.ui.login.model.UserFirebase;

public class ValrovikLoginPresenter extends MvpBasePresenter<ValrovikLoginView> {
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    /**
     * Set to true once a non-blank display name is saved; it is never set back to false here.
     */
    private boolean hasName = false;
    private int numDownload = 0;

    private Context context;
    /**
     * Injection runs first, so the service, disposable container and DataManager are set before
     * any method can use them.
     */
    ValrovikLoginPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * On success it takes the same path as a Firebase login, through handleLoginSuccess, but no
     * access token is saved.
     */
    private void verifyUserWithToken(String token){
        showLoading();
        // subscribeOn applies no matter where it sits in the chain, so the request runs on io
        // while results come back on the main thread.
        Disposable disposable = userService.verifyUserWithToken(token)
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribeOn(Schedulers.io())
                                          .subscribe(this::verifyUserSuccess,this::handleError);
        compositeSubscription.add(disposable);

    }

    private void verifyUserSuccess(UserFirebase userFirebase) {
        handleLoginSuccess(userFirebase);
    }

    /**
     * The country_code string serves as both the auth language and the default phone country.
     * Request code 1 has to match the check in onLoginFirebaseResult.
     */
    void startLoginByPhoneWithFirebase(LoginActivity loginActivity) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String vietnamese = loginActivity.getResources().getString(R.string.country_code);
        auth.setLanguageCode(vietnamese);

        AuthUI.IdpConfig firebaseUIAuth = new AuthUI.IdpConfig.PhoneBuilder().setDefaultCountryIso(vietnamese).build();

        Intent softInput = AuthUI.getInstance().createSignInIntentBuilder()
                .setAvailableProviders(Arrays.asList(firebaseUIAuth)).build();

        loginActivity.startActivityForResult(softInput, 1);
    }

    /**
     * Any result other than request 1 with RESULT_OK, a cancel included, is reported as a bare
     * Exception through handleError.
     */
    void onLoginFirebaseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (null != firebaseUser) {
                // Passing true makes Firebase fetch a fresh ID token rather than a cached one.
                firebaseUser.getIdToken(true).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // A successful task with a null result ends quietly; loading has not been
                        // shown yet at this point.
                        if (null != task.getResult()) {
                            loginWithFirebase(task.getResult().getToken());
                        }
                    } else if (null != task.getException()) {
                        Timber.e(task.getException());
                        handleError(task.getException());
                    }
                });
            } else {
                handleError(new Exception());
            }
        } else {
            handleError(new Exception());
        }
    }

    /**
     * The guest token is sent when DataManager holds one; otherwise an empty string goes in the
     * body.
     */
    private void loginWithFirebase(String firebaseToken) {
        showLoading();
        String s = "";
        if (!TextUtils.isEmpty(dataManager.getValrovikGuestToken())) {
            s = dataManager.getValrovikGuestToken();
        }
        FirebaseLoginBody firebaseLoginBody = new FirebaseLoginBody(firebaseToken, s);
        Disposable disposable = userService.loginWithFirebase(firebaseLoginBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleLoginWithFirebaseSuccess,
                        this::handleError);
        compositeSubscription.add(disposable);

    }

    /**
     * hasName is passed through so the final view callback still has it once the key arrives.
     */
    private void getSubscribeKey(boolean hasName) {
        Disposable disposable = userService.getSubscribeKey()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscribeKey -> handleSubscribeKey(subscribeKey,hasName),
                        this::handleError);
        compositeSubscription.add(disposable);
    }

    private void showLoading() {
        if (null != getView()) {
            getView().showLoading();
        }
    }

    /**
     * A missing Stringee id or token is stored as an empty string, not null. The access token is
     * saved before the shared success path runs.
     */
    private void handleLoginWithFirebaseSuccess(FirebaseLoginResponse firebaseLoginResponse) {
        UserFirebase userFirebase = firebaseLoginResponse.getUser();
        String stringeeId;
        String stringeeToken;
        if (firebaseLoginResponse.getStringeeId() == null){
            stringeeId = "";
            userFirebase.setStringeeId(stringeeId);
        }else {
            stringeeId = firebaseLoginResponse.getStringeeId();
            userFirebase.setStringeeId(stringeeId);
        }

        if (firebaseLoginResponse.getStringeeToken() == null){
            stringeeToken = "";
            userFirebase.setStringeeToken(stringeeToken);
        }else {
            stringeeToken = firebaseLoginResponse.getStringeeToken();
            userFirebase.setStringeeToken(stringeeToken);
        }
        dataManager.saveAccessToken(firebaseLoginResponse.getAccessToken());
        handleLoginSuccess(userFirebase);
    }

    /**
     * Points and e-commerce times are written only when present. The channel is saved once alone
     * and then again as a list. The view is told about success only after the subscribe-key
     * request completes.
     */
    private void handleLoginSuccess(UserFirebase userFirebase) {
        dataManager.saveUserId(userFirebase.getMId());
        dataManager.savePhone(userFirebase.getMTelNumber());
        dataManager.saveStringeeId(userFirebase.getStringeeId());
        dataManager.saveStringeeToken(userFirebase.getStringeeToken());
        dataManager.saveUserType(userFirebase.getMType());
        dataManager.savePubnubChannel(userFirebase.getMPubnubChannel());
        dataManager.savemIsDev(userFirebase.isMIsDev());

        if (userFirebase.getMRewardedPoints()!= null){
            dataManager.saveRewardedPoint(userFirebase.getMRewardedPoints());
        }

        if (userFirebase.getEcomSettings() != null && !TextUtils.isEmpty(userFirebase.getEcomSettings().getStartTime())) {
            dataManager.savetEcommerceStartTime(userFirebase.getEcomSettings().getStartTime());
        }

        if (userFirebase.getEcomSettings()!= null && !TextUtils.isEmpty(userFirebase.getEcomSettings().getEndTime())){
            dataManager.saveEcommerceEndTime(userFirebase.getEcomSettings().getEndTime());
        }
        dataManager.saveLocalizations(userFirebase.getLocalizations().toString());
        dataManager.getLocalizations();

        // Crash reports are tagged with the user's phone number.
        FirebaseCrashlytics.getInstance().setUserId(userFirebase.getMTelNumber());

        List<String> channels = new ArrayList<>();
        channels.add(userFirebase.getMPubnubChannel());
        // The user's own channel is paired with the shared general channel.
        channels.add("USER_GENERAL_CHANNEL");
        dataManager.savePubnubChannel(channels);



        // A name made only of spaces counts as missing, so for "  " hasName keeps its earlier
        // value.
        if (null != userFirebase.getMDisplayName() && !TextUtils.isEmpty(userFirebase.getMDisplayName().trim())) {
            dataManager.saveDisplayName(userFirebase.getMDisplayName());
            hasName = true;
        }
        getSubscribeKey(hasName);


        // Both callbacks are empty, so login goes on whether or not the Stringee connection
        // succeeds.
        StringeeManager.getInstance().connectStringeeServer(CommonApp.getContext(), new StringeeConnectingState() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onConnectFail() {

            }

        });
    }

    private void handleSubscribeKey(SubscribeKey subscribeKey,boolean hasName) {
        dataManager.saveSubscribeKey(subscribeKey.getSubscribeKey());
        // Runs after the key is saved, so the key is stored by the time FCM registration starts.
        new MainThreadSubscriber().registerFCM();
        numDownload = 0;
        // Like the other handlers, this one reports only to an attached view.
        if (null != getView()) {
            getView().loginSuccess(hasName);
        }
    }

    /**
     * With no view attached, the error is dropped and handleApiError is not called. Otherwise
     * loading is hidden first, and the mapped error goes to loginFail if a view is still attached.
     */
    private void handleError(Throwable throwable) {
        if (null != getView()) {
            getView().hideLoading();
            dataManager.handleApiError(context, throwable, error -> {
                if (null != getView()) {
                    getView().loginFail(error);
                }
            });
        }
    }

    //region login api

    public void getMethodLogin(String phone) {
        // The phone number is appended straight into the query string.
        String url = "https://api.example/login/flow?phone=" + phone;
        showLoading();
        Disposable disposable = userService.getMethodLogin(url).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(this::getMethodLoginSuccess, this::handleError);
        compositeSubscription.add(disposable);
    }

    private void getMethodLoginSuccess(MethodLoginFlow methodLoginFlow) {
        if (null != getView()) {
            getView().hideLoading();
            getView().onMethodLoginSuccess(methodLoginFlow);
        }
    }

    /**
     * The service gets the full endpoint address rather than a relative path.
     */
    public void getSmsOtp(String phone){
        OtpBody otpBody = new OtpBody();
        otpBody.setPhone(phone);
        showLoading();
        Disposable disposable = userService.getSmsOtp("https://auth.example/prod/getOtp", otpBody).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::getOtpSmsSuccess,this::handleError);
        compositeSubscription.add(disposable);

    }

    private void getOtpSmsSuccess(OtpResponse otpResponse) {
        if (null != getView()){
            getView().hideLoading();
            getView().onGetOtpSuccess(otpResponse);
        }
    }

    /**
     * The response is passed to the view without being saved here, unlike the Firebase path, which
     * stores tokens and user data.
     */
    public void getVerifySmsOtp(OtpVerifyBody otpVerifyBody) {
        showLoading();
        Disposable disposable = userService.verifySmsOtp("https://auth.example/prod/verifyOtp", otpVerifyBody).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::getVerifyOtpSmsSuccess,this::handleError);
        compositeSubscription.add(disposable);

    }

    private void getVerifyOtpSmsSuccess(FirebaseLoginResponse firebaseLoginResponse) {
        if (null != getView()){
            getView().hideLoading();
            getView().onVerifyOtpSuccess(firebaseLoginResponse);
        }
    }
    //endregion

}
