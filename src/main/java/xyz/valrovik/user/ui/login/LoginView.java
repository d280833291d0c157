/*
 * Callbacks the presenter uses to report login success or failure, show the phone button, and
 * report config download failure.
 */
package xyz.valrovik.user.ui.login;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.UserAccountKit;

public interface LoginView extends BaseView<UserAccountKit> {

    void loginSuccess(boolean hasName);

    void loginFail(Throwable error);

    void showButtonLoginByPhone();

    void downloadConfigS3Fail(boolean hasName);
}
