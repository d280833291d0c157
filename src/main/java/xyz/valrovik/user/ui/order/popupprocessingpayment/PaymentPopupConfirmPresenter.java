/*
 * Presenter for the payment confirm popup; it injects DataManager, CompositeDisposable and
 * UserService into itself when constructed and keeps the context and view it is given. It is typed
 * to PaymentFailView for the MVP base class, but it works through the separately held
 * PaymentPopupConfirmView. Its only behaviour is a loading call that is skipped when no view was
 * supplied.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailView;

public class PaymentPopupConfirmPresenter extends MvpBasePresenter<PaymentFailView> {


    @Inject
    DataManager dataManager;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    UserService userService;

    private Context context;
    private PaymentPopupConfirmView paymentPopupConfirmView;

    private static final String TAG = PaymentPopupConfirmPresenter.class.getSimpleName();

    /**
     * Package-private; the dialog creates it in onCreate, passing its activity and itself.
     */
    PaymentPopupConfirmPresenter(Context context, PaymentPopupConfirmView paymentPopupConfirmView) {
        App.getAppComponent().inject(this);
        this.context = context;
        this.paymentPopupConfirmView = paymentPopupConfirmView;
    }


    private void showLoading() {
        if (paymentPopupConfirmView != null) {
            paymentPopupConfirmView.showLoading();
        }
    }

}
