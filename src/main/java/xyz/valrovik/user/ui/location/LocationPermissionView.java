/*
 * Adds an error callback to the base view contract typed by UserAddressBookModel.
 */
package xyz.valrovik.user.ui.location;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.UserAddressBookModel;

public interface LocationPermissionView extends BaseView<UserAddressBookModel> {
    void handleError(Throwable e);
}
