/*
 * Declares the loading-indicator calls a failed-payment screen must provide.
 */
package xyz.valrovik.user.ui.order.paymentfail;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PaymentFailView extends MvpView {

    void hideLoading();

    void showLoading();
}
