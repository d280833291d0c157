/*
 * Results the presenter delivers on the main thread: the loaded list, a removal, a new default
 * entry, and errors after DataManager has handled them. showLoading, hideLoading and showContent
 * come from BaseView.
 */
package xyz.valrovik.user.ui.bookaddress;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserAddressBookModel;
import xyz.valrovik.user.models.responses.OKMessage;

public interface BookAddressView extends BaseView<UserAddressBookModel> {
    void getUserAddressBookSuccess(UserAddressBookModel userAddressBookModel);
    void userRemoveBookSuccess(OKMessage okMessage);
    void userUpdateAddressBookSuccess(AddressBookModel addressBookModel);
    void handleError(final Throwable e);
}
