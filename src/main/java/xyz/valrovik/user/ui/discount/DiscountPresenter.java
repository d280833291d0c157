/*
 * Presenter that fetches discount data for DiscountView over RxJava. Each request shows a loading
 * state, runs the UserService call on the io scheduler with the stored access token and delivers
 * the result or error on the main thread. Subscriptions are collected in the injected
 * CompositeDisposable. The success and error handlers check that a view is attached before using
 * it.
 */
package xyz.valrovik.user.ui.discount;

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

public class DiscountPresenter extends MvpBasePresenter<DiscountView> {

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    private Context context;

    /**
     * Injection runs first, so userService, compositeSubscription and dataManager are set before
     * any request method is called.
     */
    DiscountPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void getDiscountList() {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        Disposable disposable = userService.getDiscountList(accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getListSuccess, this::getListError);
        compositeSubscription.add(disposable);
    }

    private void showLoading() {
        if (getView() == null) return;
        getView().showLoadingWithoutContain();
    }

    /**
     * Logs, hides loading, then lets DataManager decide how to handle the API error; its ApiError
     * callback is what reports getListError to the view.
     */
    private void getListError(Throwable throwable) {
        Timber.e(throwable);
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable throwable) {
                    getView().getListError();
                }
            });
        }
    }

    private void getListSuccess(DiscountList data) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().setData(data);
        }
    }

    private void getUserDiscountListSuccess(ArrayList<DiscountInfo> data) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().getUserDiscountListSuccess(data);
        }
    }

    /**
     * Sends the JSON body with the access token and stored user id. The result is a plain list
     * delivered through getUserDiscountListSuccess, whereas getDiscountList returns a DiscountList
     * passed to setData.
     */
    public void getUserDiscounttList(JsonElement json) {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        Disposable disposable = userService.getUserDiscountList(accessToken, dataManager.getUserId(), json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getUserDiscountListSuccess, this::getListError);
        compositeSubscription.add(disposable);
    }
}
