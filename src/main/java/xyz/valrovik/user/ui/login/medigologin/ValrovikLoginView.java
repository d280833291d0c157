/*
 * Callbacks the login presenter calls on the main thread once its requests finish.
 */
package xyz.valrovik.user.ui.login.medigologin;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.UserAccountKit;
import xyz.valrovik.user.ui.login.model.FirebaseLoginResponse;
import xyz.valrovik.user.ui.login.model.MethodLoginFlow;
import xyz.valrovik.user.ui.login.model.OtpResponse;

public interface ValrovikLoginView  extends BaseView<UserAccountKit> {
    /**
     * hasName is true when a non-blank display name came back with the user.
     */
    void loginSuccess(boolean hasName);

    /**
     * Receives the error after DataManager.handleApiError has processed it.
     */
    void loginFail(Throwable throwable);

    void onMethodLoginSuccess(MethodLoginFlow methodLoginFlow);

    void onGetOtpSuccess(OtpResponse otpResponse);

    void onVerifyOtpSuccess(FirebaseLoginResponse firebaseLoginResponse);
}
