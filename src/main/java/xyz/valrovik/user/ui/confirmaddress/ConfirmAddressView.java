/*
 * Mosby MVP view contract for the confirm-address screen: it shows and hides a loading indicator,
 * reports success or failure of confirming an address, and delivers the default address.
 */
package xyz.valrovik.user.ui.confirmaddress;

import com.hannesdorfmann.mosby.mvp.MvpView;

import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.responses.OKMessage;

public interface ConfirmAddressView extends MvpView {
    void showLoading();
    void hideLoading();
    void confirmAddressSuccess(OKMessage okMessage);
    void confirmAddressFail(Throwable throwable);

    void getAddressDefaultSuccess(AddressBookModel addressBookModel);
}
