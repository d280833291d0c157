/*
 * Fetches a discount detail through UserService for the attached DiscountDetailView. A request
 * starts by showing the loading state and runs on the io scheduler. Its result is delivered on the
 * main thread: success goes to setData, failure goes through DataManager's API error handling,
 * which may call getDetailError. Every result is dropped when no view is attached, and each
 * subscription is added to the injected CompositeDisposable.
 */
package xyz.valrovik.user.ui.discount.discountdetail;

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
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.order.OrderPresenter;

public class DiscountDetailPresenter extends MvpBasePresenter<DiscountDetailView> {

    private static final String TAG = OrderPresenter.class.getSimpleName();

    private Context context;

    @Inject
    DataManager dataManager;
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;

    /**
     * Injection runs before the context is stored, so dataManager, userService and
     * compositeSubscription are set before any fetch can use them.
     */
    DiscountDetailPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * This variant sends the stored access token; otherwise it shares the success and error path
     * of the one below.
     */
    public void getDiscountDetail(int discountId) {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        // Subscribing on io keeps the network call off the main thread, while observeOn brings the
        // result back to the main thread, where view methods are called.
        Disposable disposable = userService.getDiscountDetail(discountId, accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(discountDetailResponse -> getDiscountDetailSuccess(discountDetailResponse),
                        throwable -> getDiscountDetailError(throwable));
        compositeSubscription.add(disposable);
    }

    public void getDiscountDetailNoAuthen(int discountId) {
        showLoading();
        dataManager.getAccessToken();
        Disposable disposable = userService.getDiscountDetail(discountId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(discountDetailResponse -> getDiscountDetailSuccess(discountDetailResponse),
                        throwable -> getDiscountDetailError(throwable));
        compositeSubscription.add(disposable);
    }

    private void getDiscountDetailSuccess(DiscountDetail discountDetailResponse) {
        // A view detached while the request ran gets nothing.
        if (getView() != null) {
            getView().setData(discountDetailResponse);
        }
    }

    private void getDiscountDetailError(Throwable throwable) {
        if (getView() != null) {
            // DataManager decides how the failure is handled; the view enters its error state only
            // when DataManager calls back.
            dataManager.handleApiError(context, throwable, new DataManager.ApiError() {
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
