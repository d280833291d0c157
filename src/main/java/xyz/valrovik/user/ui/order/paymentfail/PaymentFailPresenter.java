/*
 * Presenter for a PaymentFailView that injects its own dependencies from the app component when
 * constructed and keeps the context and view it was given; its only behaviour is forwarding
 * showLoading to that view.
 */
package xyz.valrovik.user.ui.order.paymentfail;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public class PaymentFailPresenter extends MvpBasePresenter<PaymentFailView> {
    private static final String TAG = PaymentFailPresenter.class.getSimpleName();

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    private Context context;
    private PaymentFailView paymentFailView;

    PaymentFailPresenter(Context context, PaymentFailView paymentFailView) {
        App.getAppComponent().inject(this);
        this.context = context;
        this.paymentFailView = paymentFailView;
    }

    private void showLoading() {
        // A null view is ignored rather than causing a throw.
        if (paymentFailView != null) {
            paymentFailView.showLoading();
        }
    }


}
