/*
 * Mosby presenter that loads one discount detail by id for a DiscountDetailView. It shows a
 * loading state, calls UserService with the stored access token on an IO thread, and hands the
 * result or error back on the main thread. The app component fills its services in the
 * constructor, and each request's Disposable goes into the shared CompositeDisposable. Each view
 * call first checks that a view is attached, since a request can finish after the view has
 * detached.
 */
package xyz.valrovik.user.ui.gameinvite.gamepopup;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailView;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.order.OrderPresenter;

public class GamePopupPresenter extends MvpBasePresenter<DiscountDetailView> {

    private static final String TAG = OrderPresenter.class.getSimpleName();

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    private Context context;

    GamePopupPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * Each call starts a new request and leaves earlier ones running.
     */
    public void getDiscountDetail(int id) {
        showLoading();
        String token = dataManager.getAccessToken();

        // subscribeOn puts the network call on the IO scheduler wherever it sits in the chain,
        // while observeOn moves both callbacks to the main thread, where views may be touched.
        Disposable disposable = userService.getDiscountDetail(id, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getDiscountDetailSuccess, this::getDiscountDetailError);

        compositeSubscription.add(disposable);
    }

    private void getDiscountDetailSuccess(DiscountDetail discountDetail) {
        if (getView() != null) {
            getView().setData(discountDetail);
        }
    }

    private void getDiscountDetailError(Throwable e) {
        if (getView() != null) {
            // The error goes to DataManager first, and only its handleError callback tells the
            // view that loading failed.
            dataManager.handleApiError(context, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    getView().getDetailError();
                }
            });
        }
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoadingWithoutContain();
        }
    }
}
