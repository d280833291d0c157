/*
 * Lets the popup's owner show and hide the dialog's loading overlay.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PaymentPopupConfirmView extends MvpView {
    void showLoading();

    void hideLoading();

}
