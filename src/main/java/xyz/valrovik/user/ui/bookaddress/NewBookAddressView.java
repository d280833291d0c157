package xyz.valrovik.user.ui.bookaddress;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.AddressBookModel;

/**
 * Callbacks NewBookAddressPresenter uses to report a loaded or saved address.
 */
public interface NewBookAddressView extends BaseView<AddressBookModel> {
    void showAddressBook(AddressBookModel addressBookModel);

    /**
     * Called after both a new address and an update succeed, with the address the server returned.
     */
    void userAddAddressSuccess(AddressBookModel addressBookModel);

    void handleError(Throwable e);
}
