/*
 * Runs the login screen's sign-in flow. checkCurrentSession either shows the phone-login button or
 * re-verifies a stored access token. Phone login opens the FirebaseUI phone screen with request
 * code 1; its result gets a fresh Firebase ID token, which loginWithFirebase sends to the backend
 * together with any stored guest token. Both paths end in handleLoginSuccess, which saves the
 * user's profile into DataManager and then fetches the subscribe key; handleSubscribeKey is what
 * finally calls loginSuccess on the view. Every server call runs on the io scheduler, delivers on
 * the main thread, and is added to the shared CompositeDisposable, while failures go through
 * handleError.
 */
package xyz.valrovik.user.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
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
import xyz.valrovik.common.util.AmazonDownloadUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.responses.SubscribeKey;
import xyz.valrovik.user.ui.login.model.FirebaseLoginBody;
import xyz.valrovik.user.ui.login.model.FirebaseLoginResponse;
import xyz.valrovik.user.ui.login.model.UserFirebase;

public class LoginPresenter extends MvpBasePresenter<LoginView> {

    /**
     * Set to true once a non-blank display name is seen. This class never sets it back to false,
     * so it stays true for later logins on the same presenter.
     */
    private boolean hasName = false;
    private int numDownload = 0;
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    /**
     * Used by getAmazonFileConfig and by dataManager.handleApiError.
     */
    private Context context;
    LoginPresenter(Context context) {
        // Must run first: userService, compositeSubscription and dataManager stay null until
        // injection fills them.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no session, so either case shows the phone
     * button instead of calling the server.
     */
    void checkCurrentSession() {

        String accessToken = dataManager.getAccessToken();

        if (TextUtils.isEmpty(accessToken)) {
            if (getView()!= null) {
                getView().showButtonLoginByPhone();
            }
        } else {
            verifyUserWithToken(accessToken);
        }
    }

    /**
     * The token is already stored, so on success this skips the token-saving step and calls
     * handleLoginSuccess directly.
     */
    private void verifyUserWithToken(String accessToken) {
        showLoading();
        Disposable subscription =
                userService.verifyUserWithToken(accessToken)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::verifyUserSuccess,
                                this::handleError
                        );

        compositeSubscription.add(subscription);
    }

    private void verifyUserSuccess(UserFirebase user) {
        handleLoginSuccess(user);
    }

    void startLoginByPhoneWithFirebase(LoginActivity activity) {

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The same country_code string serves as the Firebase language code and as the phone
        // picker's default country ISO.
        String countryCode = activity.getResources().getString(R.string.country_code);
        auth.setLanguageCode(countryCode);

        AuthUI.IdpConfig phoneConfig  = new AuthUI.IdpConfig.PhoneBuilder().setDefaultCountryIso(countryCode).build();

        // Request code 1 must match the check in onLoginFirebaseResult, or the result is treated
        // as an error.
        activity.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(
                                Arrays.asList(phoneConfig)).build(), 1);

    }

    /**
     * Only request code 1 with RESULT_OK and a signed-in Firebase user goes on. Every other
     * combination passes an empty Exception to handleError.
     */
    void onLoginFirebaseResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                if (FirebaseAuth.getInstance().getCurrentUser() != null) {

                    // getIdToken(true) forces a token refresh instead of using a cached token.
                    FirebaseAuth.getInstance().getCurrentUser()
                            .getIdToken(true)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                public void onComplete(@NonNull Task<GetTokenResult> task) {
                                    if (task.isSuccessful()) {
                                        // A successful task with a null result calls neither
                                        // loginWithFirebase nor handleError, so nothing is
                                        // reported.
                                        if (task.getResult() != null) {
                                            String idToken = task.getResult().getToken();
                                            loginWithFirebase(idToken);
                                        }
                                    } else {
                                        // A failed task with no exception is also dropped without
                                        // calling handleError.
                                        if (task.getException() != null) {
                                            Timber.e(task.getException());
                                            handleError(task.getException());
                                        }

                                    }
                                }
                            });

                } else {
                    handleError(new Exception());
                }
            } else {
                handleError(new Exception());
            }
        } else {
            handleError(new Exception());
        }
    }

    public void loginWithFirebase(String token){

        showLoading();

        // Sends "" when no guest token is stored, so the request body never carries null.
        String id = !TextUtils.isEmpty(dataManager.getValrovikGuestToken()) ? dataManager.getValrovikGuestToken() : "";

        FirebaseLoginBody firebaseLoginBody = new FirebaseLoginBody(token, id);

        Disposable subscription =
                userService.loginWithFirebase(firebaseLoginBody)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::handleLoginWithFirebaseSuccess,
                                this::handleError
                        );

        compositeSubscription.add(subscription);
    }

    /**
     * hasName is only passed through to handleSubscribeKey, which hands it to the view.
     */
    public void getSubscribeKey(boolean hasName) {
        Disposable subscription =
                userService.getSubscribeKey()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                subscribeKey -> handleSubscribeKey(subscribeKey, hasName),
                                this::handleError
                        );

        compositeSubscription.add(subscription);
    }

    private void showLoading() {

        if (getView() != null) {
            getView().showLoading();
        }
    }

    private void handleLoginWithFirebaseSuccess(FirebaseLoginResponse result) {

        UserFirebase user = result.getUser();
        // A null Stringee id or token is stored as "" so that later reads get a non-null string.
        user.setStringeeId(result.getStringeeId() == null ? "" : result.getStringeeId());
        user.setStringeeToken(result.getStringeeToken() == null ? "" : result.getStringeeToken());

        // The token is saved and the guest token cleared before handleLoginSuccess, so a later
        // checkCurrentSession finds this session.
        dataManager.saveAccessToken(result.getAccessToken());
        dataManager.saveValrovikGuestToken("");

        handleLoginSuccess(user);
    }

    /**
     * Shared end point of both login paths. Rewarded points are saved only when non-null. Each
     * e-commerce time is saved only when the settings exist and that time is non-empty.
     */
    public void handleLoginSuccess(UserFirebase user){

        dataManager.saveUserId(user.getMId());
        dataManager.savePhone(user.getMTelNumber());
        dataManager.saveStringeeId(user.getStringeeId());
        dataManager.saveStringeeToken(user.getStringeeToken());
        dataManager.saveUserType(user.getMType());
        dataManager.savePubnubChannel(user.getMPubnubChannel());
        dataManager.savemIsDev(user.isMIsDev());
        dataManager.saveLogEnable(user.getMIsLogActive());
        if (user.getMRewardedPoints() != null)
            dataManager.saveRewardedPoint(user.getMRewardedPoints());
        dataManager.saveRewardActive(user.getMIsChatRewardActive());
        dataManager.saveRewardActiveDate(user.getMRewardedPointLastUpdated());

        if (user.getEcomSettings() != null && !TextUtils.isEmpty(user.getEcomSettings().getStartTime())) {
            dataManager.savetEcommerceStartTime(user.getEcomSettings().getStartTime());
        }
        if (user.getEcomSettings() != null && !TextUtils.isEmpty(user.getEcomSettings().getEndTime())) {
            dataManager.saveEcommerceEndTime(user.getEcomSettings().getEndTime());
        }
        // Localizations are stored in their toString form. A null getLocalizations() throws here,
        // so the rest of this method does not run.
        dataManager.saveLocalizations(user.getLocalizations().toString());
        dataManager.getLocalizations();
        FirebaseCrashlytics.getInstance().setUserId(user.getMTelNumber());
        // The user's own channel plus the fixed "USER_GENERAL_CHANNEL" are saved through the list
        // form of savePubnubChannel, after the single-channel save above.
        List<String> chanels = new ArrayList<>();
        chanels.add(user.getMPubnubChannel());
        chanels.add("USER_GENERAL_CHANNEL");
        dataManager.savePubnubChannel((chanels));
        // The name counts only if it is non-blank after trimming; for example, "  " is ignored.
        // The untrimmed value is what gets saved.
        if (user.getMDisplayName() != null  && !TextUtils.isEmpty(user.getMDisplayName().trim())){
            dataManager.saveDisplayName(user.getMDisplayName());
            hasName = true;
        }
        // The view learns of success only after this fetch returns. The Stringee connection below
        // starts at once, and its callbacks are empty, so its outcome does not affect login.
        getSubscribeKey(hasName);

        StringeeManager.getInstance().connectStringeeServer(CommonApp.getContext(), new StringeeConnectingState() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onConnectFail() {
            }
        });

    }

    private void handleSubscribeKey(SubscribeKey subscribeKey, boolean hasName){
        dataManager.saveSubscribeKey(subscribeKey.getSubscribeKey());

        // FCM registration happens only after the subscribe key is saved.
        new MainThreadSubscriber().registerFCM();

        numDownload = 0;
        if (getView() != null) {
            getView().loginSuccess(hasName);
        }
    }

    /**
     * The raw JSON is saved first and then read back as parsed config. A false
     * isDownloadS3ConfigSuccess flag or a download error leads to downloadConfigS3Fail; otherwise
     * loginSuccess is called with the same hasName.
     */
    public void getAmazonFileConfig(boolean hasName){

        AmazonDownloadUtil unzip = new AmazonDownloadUtil(context);

        unzip.downloadWithTransferUtility(context,
                "https://config.example/config/app-user/v2/production/config_production.json",
                new AmazonDownloadUtil.TransferStateDownload() {

                    @Override
                    public void onComplete(String jsonStr) {
                        Timber.d(jsonStr);
                        dataManager.saveConfig(jsonStr);
                        if (!dataManager.getConfig().getGeneral().isDownloadS3ConfigSuccess()) {
                            if (getView() != null){
                                getView().downloadConfigS3Fail(hasName);
                            }
                        } else {
                            if (getView() != null) {
                                getView().loginSuccess(hasName);
                            }
                        }

                    }

                    @Override
                    public void onError(Exception ex) {
                        Timber.e(ex);
                        if (getView() != null){
                            getView().downloadConfigS3Fail(hasName);
                        }
                    }

                });
    }

    /**
     * With no attached view the error is dropped, and handleApiError is not called. The callback
     * checks the view again because it may run after the view has detached.
     */
    private void handleError(Throwable e){

        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, e, error -> {
                if (getView() != null) {
                    getView().loginFail(error);
                }
            });
        }
    }
}
