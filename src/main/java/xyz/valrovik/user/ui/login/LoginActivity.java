/*
 * Runs the app's entry screen: on creation it resets the stored latest location and search-config
 * timer, then downloads the remote app config and either shows an update prompt or continues to
 * login. Failed downloads retry silently up to MAX_RETRY times before a full-screen retry popup,
 * unless a stored config is already marked as downloaded. The flow goes on through the presenter's
 * session check or by starting ValrovikLoginActivity for a result, whose token extras return to
 * the presenter in onActivityResult. The bRequireLogin intent extra forces the explicit login
 * path, and notification extras on the launch intent are copied into App.notiModel.
 */
package xyz.valrovik.user.ui.login;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.appdata.Config;
import xyz.valrovik.common.ui.base.MyMvpLceActivity;
import xyz.valrovik.common.util.AmazonDownloadUtil;
import xyz.valrovik.common.util.Constants;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.models.notimodel.NotiModel;
import xyz.valrovik.user.models.responses.UserAccountKit;
import xyz.valrovik.user.ui.entername.EnterNameActivity;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.location.LocationActivity;
import xyz.valrovik.user.ui.login.medigologin.ValrovikLoginActivity;
import xyz.valrovik.user.util.UtilUser;
import xyz.valrovik.utility.dialog.DialogCreator;

/**
 * Acts both as the LoginView the presenter calls back and as the click listener for the login
 * buttons.
 */
public class LoginActivity extends MyMvpLceActivity<FrameLayout, UserAccountKit, LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    public static final int FRAMEWORK_REQUEST_CODE = 1;
    private Button btnLoginByPhone;

    /**
     * currentRetry counts silent re-downloads after a config failure and returns to 0 only when
     * the user presses Yes in the failure popup; with MAX_RETRY at 5 there are six download
     * attempts, the first plus five retries, before the popup.
     */
    private int MAX_RETRY = 5, currentRetry = 0;

    @Inject
    DataManager dataManager;

    /**
     * Read from the launch intent in onCreate; when true, the flow skips the presenter's session
     * check and sends the user to ValrovikLoginActivity or the name screen.
     */
    private boolean bRequireLogin = false;

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the existing task, so the login screen becomes
        // its only activity and Back cannot return to an earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context, boolean bRequireLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Differs from the one-argument overload only by carrying this flag, which otherwise
        // defaults to false in onCreate.
        intent.putExtra("bRequireLogin", bRequireLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the dataManager calls below.
        App.getAppComponent().inject(this);
        setContentView(R.layout.activity_login);

        btnLoginByPhone = (Button) findViewById(R.id.login_by_phone_button);
        btnLoginByPhone.setOnClickListener(this);


        bRequireLogin = getIntent().getBooleanExtra("bRequireLogin", false);
        clearLocalLatestLocation();
        dataManager.saveESConfigTimeDownload(0); // reset reFetch el search config when app start
        // Posted on the main looper with a 100 ms delay, so the redownload check runs after
        // onCreate returns and after the timer was reset to 0 above.
        new Handler(Looper.getMainLooper()).postDelayed(() -> UtilUser.checkRedownloadESConfig(dataManager, this), 100);

        // Starts the config download whose result decides between the update prompt and the login
        // flow.
        getAmazonFileConfig();
        // Cleared before checkNotiClick so a notification from an earlier launch is not carried
        // over; it is set again only if this intent holds a supported one.
        App.notiModel = null;
        checkNotiClick();
    }

    /**
     * Overwrites the stored latest position with (0, 0) on each launch rather than setting it to
     * null.
     */
    private void clearLocalLatestLocation() {
        LatLng latlng = new LatLng(0, 0);
        dataManager.setLatestLatLng(latlng);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled alike; a result with no Intent finishes this activity as
        // well.
        if (data == null) {
            finish();
        } else if (data != null && data.hasExtra("FIREBASE_TOKEN")) {
            // A FIREBASE_TOKEN extra is handed to the presenter, while a VALROVIK_TOKEN extra only
            // triggers a session check and its value is not read here.
            getPresenter().loginWithFirebase(data.getStringExtra("FIREBASE_TOKEN"));
        } else if (data != null && data.hasExtra("VALROVIK_TOKEN")) {
            getPresenter().checkCurrentSession();
        }
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread because these are called from download callbacks that may run
        // elsewhere; runOnUiThread runs the action at once when already on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);

            }
        });
    }


    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void setData(UserAccountKit data) {

    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void loginSuccess(boolean first) {
        long versionCode = dataManager.getConfig().getGeneral().getForceUpdate()
            .getMinVersion().getAndroid().getVersionCode();

         // With bRequireLogin, a missing display name sends the user to the name screen first;
         // otherwise, and in both non-required branches, the flow ends in gotoMainActivity(true),
         // with a sign_up analytics event logged when the display name or access token is empty.
         if (bRequireLogin) {

             if (TextUtils.isEmpty(dataManager.getDisplayName())) {
                 EnterNameActivity.start(LoginActivity.this);
             } else {
                 gotoMainActivity(true);
             }

        } else {
            if (!TextUtils.isEmpty(dataManager.getDisplayName()) &&
                !TextUtils.isEmpty(dataManager.getAccessToken())) {
                    gotoMainActivity(true);
            } else {
                GAEcommerce.addLogin(LoginActivity.this, "sign_up");
                gotoMainActivity(true);

            }
        }
    }

    @Override
    public void downloadConfigS3Fail(boolean first) {
        // The first flag passes through to processDownloadConfigFail and from there to
        // loginSuccess when a stored config is usable.
        processDownloadConfigFail(first);
    }

    private void showDialogUpdateApp(boolean isLogin) {
        Timber.d("showDialogUpdateApp");
        Config config = dataManager.getConfig();
        String strMessage = "";
        String strCancel = getString(R.string.update_later);

        // When the Android minimum version marks mustUpdate, the config's mustUpdate message is
        // used, or a string resource if it is empty, and the cancel label is cleared; otherwise
        // the optional message or its resource fallback is used.
        if (config.getGeneral().getForceUpdate().getMinVersion().getAndroid().getMustUpdate()) {
            if (!TextUtils.isEmpty(config.getGeneral().getForceUpdate().getMessage().getMustUpdate())) {
                strMessage = config.getGeneral().getForceUpdate().getMessage().getMustUpdate();
            } else {
                strMessage = getResources().getString(R.string.dialog_force_update_message);
            }
            strCancel = "";
        } else {
            if (!TextUtils.isEmpty(config.getGeneral().getForceUpdate().getMessage().getOptional())) {
                strMessage = config.getGeneral().getForceUpdate().getMessage().getOptional();
            } else {
                strMessage = getResources().getString(R.string.dialog_option_update_message);
            }
        }
        DialogCreator.createMessageDialog(this, "", strMessage,
            strCancel, getResources().getString(R.string.update_now),
            R.style.AlertDialogStyle,
            () -> {
                // First callback: carries on as if no update were due, choosing the name screen,
                // ValrovikLoginActivity or the presenter's session check by bRequireLogin, display
                // name and access token.
                if (bRequireLogin) {
                    if (TextUtils.isEmpty(dataManager.getDisplayName())) {
                        EnterNameActivity.start(LoginActivity.this);
                    } else {
                        startValrovikActivity();
                    }
                } else {
                    if (!TextUtils.isEmpty(dataManager.getAccessToken())) {
                        getPresenter().checkCurrentSession();
                    } else {
                        startValrovikActivity();
                    }
                }
            },
            () -> {
                // Second callback: opens the store listing for this package, falls back to the web
                // listing when no app handles the market scheme, then finishes this activity.
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();
            });

    }

    /**
     * With isLogin false and an access token the name screen replaces this one; with a token
     * LocationActivity opens; without one HomeActivity opens after a default position is ensured.
     */
    private void gotoMainActivity(boolean isLogin) {
        if (isLogin == false && !TextUtils.isEmpty(dataManager.getAccessToken())) {
            EnterNameActivity.start(LoginActivity.this);
            finish();
        } else if (!TextUtils.isEmpty(dataManager.getAccessToken())) {
            LocationActivity.startLocationActivity(LoginActivity.this);
        } else {

            // A null position, or one with latitude or longitude exactly 0 such as the (0, 0)
            // stored in onCreate, is replaced by Constants.DEFAULT_LAT/DEFAULT_LNG and a fixed
            // default address before HomeActivity starts.
            if(dataManager.getCurrentLatLng() == null || dataManager.getCurrentLatLng().latitude == 0 || dataManager.getCurrentLatLng().longitude == 0 ) {
                dataManager.setCurrentLatLng(new LatLng(Constants.DEFAULT_LAT, Constants.DEFAULT_LNG));
                dataManager.saveAddress("Nguy\u00ea\u0303n Hu\u00ea\u0323, B\u1ebfn Ngh\u00e9, Qu\u1eadn 1, Th\u00e0nh ph\u1ed1 H\u1ed3 Ch\u00ed Minh, Vi\u1ec7t Nam");
            }

            HomeActivity.start(LoginActivity.this);
        }
    }

    /**
     * Public and re-entered from processDownloadConfigFail for each silent retry; loading is shown
     * before the download and hidden in onComplete.
     */
    public void getAmazonFileConfig() {
        Timber.d("getAmazonFileConfig");
        try {
            showLoading();
            // Now to load config directly from Amazon
            new AmazonDownloadUtil(this).downloadWithTransferUtility(LoginActivity.this, "https://app-config.example/config/app-user/v2/production/config_production.json", new AmazonDownloadUtil.TransferStateDownload() {
                @Override
                public void onComplete(String data) {
                    Timber.d(data);
                    hideLoading();
                    // Saved first because the version check below reads the parsed config back
                    // from DataManager.
                    dataManager.saveConfig(data);

                    long versionCode = dataManager.getConfig().getGeneral().getForceUpdate()
                        .getMinVersion().getAndroid().getVersionCode();
                    // 127 is the version code of this build
                    if (127 < versionCode) {
                        // For example, a config minimum of 130 opens the update prompt, while 127
                        // or lower goes to the session check, or to ValrovikLoginActivity when
                        // bRequireLogin is set.
                        runOnUiThread(() -> showDialogUpdateApp(true));
                    } else {
                        if (!bRequireLogin) {
                            getPresenter().checkCurrentSession();
                        } else {
                            startValrovikActivity();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Timber.e(e);

                    // Failures reported by the download callback pass true; the synchronous catch
                    // below passes false.
                    downloadConfigS3Fail(true);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the download itself, before any callback
            // runs.
            Timber.e(e);
            downloadConfigS3Fail(false);
        }
    }

    /**
     * Each extra defaults to an empty string, so the type comparisons below never meet null for an
     * absent extra.
     */
    private void checkNotiClick() {
        if (getIntent().getExtras() != null) {
            String type = "",
                title = "",
                extraData = "",
                message = "",
                imageUrl = "";
            if (getIntent().hasExtra("type") == true) {
                type = getIntent().getStringExtra("type");
            }
            if (getIntent().hasExtra("title") == true) {
                title = getIntent().getStringExtra("title");
            }
            if (getIntent().hasExtra("message") == true) {
                message = getIntent().getStringExtra("message");
            }
            if (getIntent().hasExtra("imageUrl") == true) {
                imageUrl = getIntent().getStringExtra("imageUrl");
            }
            if (getIntent().hasExtra("extraData") == true) {
                extraData = getIntent().getStringExtra("extraData");
            }

            // Only these notification types are kept, compared ignoring case, and PHARMACY_DETAIL
            // only when extraData is non-empty.
            if (type.equalsIgnoreCase("NEW_BLOG") ||
                type.equalsIgnoreCase("EXTERNAL_LINK") ||
                type.equalsIgnoreCase("NEW_HAPPY_LIVE") ||
                type.equalsIgnoreCase("DISCOUNT_DETAIL") ||
                type.equalsIgnoreCase("PRODUCT_DETAIL") ||
                (type.equalsIgnoreCase("PHARMACY_DETAIL") && !TextUtils.isEmpty(extraData)))
            {
                // Only non-empty values are set, so absent extras leave the model's own defaults
                // in place.
                NotiModel notiModel = new NotiModel();
                notiModel.setType(type);
                if (!TextUtils.isEmpty(title)) {
                    notiModel.setTitle(title);
                }

                if (!TextUtils.isEmpty(title)) {
                    notiModel.setTitle(title);
                }
                if (!TextUtils.isEmpty(message)) {
                    notiModel.setMessage(message);
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    notiModel.setImageUrl(imageUrl);
                }

                if (!TextUtils.isEmpty(extraData)) {
                    notiModel.setExtraData(extraData);
                }
                // Published on App, replacing the null set in onCreate.
                App.notiModel = notiModel;
            }

        }
    }


//region login by phone
    @Override
    public void loginFail(Throwable e) {
        // After the error is shown, the phone login button appears and the stored Valrovik token,
        // its expiry time and identity are blanked, so the next attempt starts without the failed
        // session.
        showError(e, null);
        showLoginByPhone();
    }

    @Override
    public void showButtonLoginByPhone() {
        // When login is required this goes straight to ValrovikLoginActivity; otherwise it asks
        // the presenter for a subscribe key, passing false.
        if (bRequireLogin) {
            startValrovikActivity();
        } else {
            presenter.getSubscribeKey(false);

        }

    }


    private void showLoginByPhone() {
        btnLoginByPhone.setVisibility(View.VISIBLE);
        // Stored values are overwritten with empty strings rather than removed.
        dataManager.saveValrovikTokenExpiredTime("");
        dataManager.saveValrovikToken("");
        dataManager.saveMedigodentity("");

    }

    private void showLoginBySession() {
        btnLoginByPhone.setVisibility(View.GONE);
    }

    //endregion

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same login screen.
        switch (v.getId()) {
            case R.id.login_by_phone_button:
                startValrovikActivity();
                break;
            case R.id.login_by_session_button:

                startValrovikActivity();
                break;
        }
    }

    /**
     * Trường hợp lỗi hoặc quá thời gian để download config từ S3
     * + Khi retry chưa đủ số lần yêu cầu retry thì cứ âm thầm retry
     * + Sau khi retry đủ số lần quy định thì mới show ra dialog để người dùng retry hoặc tắt ứng dụng.
     * May ra lỗi mạng người dùng chỉ cần nhấn Yes là có thể tiếp tục sử dụng app được ngay.
     */
    private void processDownloadConfigFail(boolean first) {
        Timber.d("processDownloadConfigFail");
        // A config saved by an earlier download that reports isDownloadS3ConfigSuccess lets the
        // flow continue with it despite this failure; each link of the chain is null-checked so a
        // missing config falls through to the retry logic.
        if (dataManager != null && dataManager.getConfig() != null && dataManager.getConfig().getGeneral() != null && dataManager.getConfig().getGeneral().isDownloadS3ConfigSuccess()) {
            loginSuccess(first);
        } else {
            // With MAX_RETRY at 5 the counter climbs from 0 to 5 over five silent re-downloads,
            // and the sixth failure reaches the popup.
            if (currentRetry < MAX_RETRY) {
                currentRetry++;
                getAmazonFileConfig();
            } else {
                // Shown on the UI thread because this may run from a download callback; any
                // exception while building it is only logged.
                runOnUiThread(() -> {
                    try {
                        showPopupDownloadFail(first);
                    } catch (Exception e) {
                        Timber.e(e);
                    }

                });
            }
        }
    }
    /**
     * Kept as a field so the popup's click listeners can dismiss it.
     */
    Dialog dialog = null;

    private void showPopupDownloadFail(boolean bIsFirstDownloadConfig) {
        hideLoading();

        // A translucent, title-less dialog stretched to the full window serves as a full-screen
        // overlay.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = getLayoutInflater().inflate(	R.layout.popup_downloads3_fail, null);
        dialog.setContentView(layout);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        dialog.show();

        layout.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup also finishes this activity.
                dialog.dismiss();
                finish();
            }
        });

        layout.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            dialog.dismiss();
            // The counter resets so this retry gets a fresh run of silent retries; the retry
            // itself goes through the presenter rather than getAmazonFileConfig here.
            currentRetry = 0;
            getPresenter().getAmazonFileConfig(bIsFirstDownloadConfig);

        });

    }


    private void startValrovikActivity() {

        // Request code 102 is not checked in onActivityResult, which acts on the returned extras
        // alone.
        startActivityForResult(new Intent(LoginActivity.this, ValrovikLoginActivity.class), 102);
    }
}
