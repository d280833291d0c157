/*
 * Runs the fragment's three discount requests: the general list, the user-specific list with a
 * JSON body, and code verification. Each shows loading, runs the call on an io scheduler, delivers
 * on the main thread and adds the Disposable to an injected CompositeDisposable. Results go to the
 * view only while one is attached. List failures go through DataManager.handleApiError, and
 * verification failures go straight to the view so the list stays on screen. Dependencies are
 * injected in the constructor, so the App component must exist before one is built.
 */
package xyz.valrovik.user.ui.discountcart;

import android.content.Context;

import com.google.gson.JsonElement;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;

public class DiscountCartPresenter extends MvpBasePresenter<DiscountCartView> {
    @Inject
    UserService userService;
    @Inject
    DataManager dataManager;
    @Inject
    CompositeDisposable compositeSubscription;
    /**
     * Passed to handleApiError when a list call fails.
     */
    private Context context;

    DiscountCartPresenter(Context context) {
        // Fills the three injected fields; they stay null until this call returns.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * Success reaches setData through getListSuccess; failure goes through getListError.
     */
    public void getDiscountList() {
        showLoading();
        Disposable subscription = userService.getDiscountList(dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getListSuccess, this::getListError);
        compositeSubscription.add(subscription);
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    /**
     * Loading is hidden first; the view's getListError runs only if handleApiError invokes the
     * callback.
     */
    private void getListError(Throwable e) {
        Timber.e(e);
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    getView().getListError();
                }
            });
        }
    }

    private void getListSuccess(DiscountList discountList) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().setData(discountList);
        }
    }

    private void getUserDiscountListSuccess(ArrayList<DiscountInfo> discountList) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().getUserDiscountListSuccess(discountList);
        }
    }

    /**
     * Sends access token, user id and body; the list is passed to the view's
     * getUserDiscountListSuccess, failures share getListError.
     */
    public void getUserDiscounttList(JsonElement jsonElement) {
        showLoading();
        Disposable subscription = userService.getUserDiscountList(dataManager.getAccessToken(), dataManager.getUserId(), jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getUserDiscountListSuccess, this::getListError);
        compositeSubscription.add(subscription);
    }

    /**
     * Failures use verifyDiscountCodeError instead of getListError, so a rejected code does not
     * swap the screen to the error view.
     */
    public void verifyDiscountCode(JsonElement jsonElement) {
        showLoading();
        Disposable subscription = userService.verifyDiscountCode(dataManager.getAccessToken(), dataManager.getUserId(), jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::verifyDiscountCodeSuccess, this::verifyDiscountCodeError);
        compositeSubscription.add(subscription);
    }

    private void verifyDiscountCodeSuccess(DiscountInfo discountInfo) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().verifyDiscountCodeSuccess(discountInfo);
        }
    }

    /**
     * Shows content before reporting so the existing list remains visible while the error is
     * shown.
     */
    private void verifyDiscountCodeError(Throwable e) {
        Timber.e(e);
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().verifyDiscountError(e);
        }
    }
}
