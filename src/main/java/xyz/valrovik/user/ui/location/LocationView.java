/*
 * View contract adding a login-failure callback to the UserAccountKit base view.
 */
package xyz.valrovik.user.ui.location;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.UserAccountKit;

public interface LocationView extends BaseView<UserAccountKit> {
    void loginFail(Throwable throwable);
}
