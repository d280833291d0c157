/*
 * Presenter for the upcoming-order detail screen. It loads an order's detail, its order data and
 * its payment transactions, deletes a history order, and cancels a request. Every action follows
 * the same path: it shows loading, sends a UserService call carrying the stored access token, and
 * routes the result to whichever ComingOrderDetailView is attached. The four service fields are
 * filled from the app component in the constructor, and each request's Disposable goes into the
 * shared injected CompositeDisposable. Failures go through DataManager.handleApiError with a
 * callback that reports to the view.
 */
package xyz.valrovik.user.ui.comingorderdetail;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.payment.PaymentTransactionModel;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.comingorder.ComingOrderPresenter;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.util.UtilUser;

public class ComingOrderDetailPresenter extends MvpBasePresenter<ComingOrderDetailView> {
    /**
     * Source of every network call in this presenter; it is set by the component injection in the
     * constructor, so it is never read before construction finishes.
     */
    @Inject
    UserService userService;

    /**
     * Each started request's Disposable is added here so the subscriptions can be disposed
     * together by whoever owns this container.
     */
    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    @Inject
    ChatApi chatApi;

    private final String TAG = ComingOrderPresenter.class.getSimpleName();
    private Context context;

    /**
     * Injection runs first, so the injected fields are ready before any public method can be
     * called on the new instance.
     */
    ComingOrderDetailPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread. In RxJava,
     * subscribeOn applies to the source wherever it sits in the chain, so placing it after
     * observeOn still moves the call off the main thread.
     */
    public void getOrderDetail(int orderID) {
        showLoading();
        Disposable disposable = userService
                .getOrderDetail(orderID, dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleGetDetailSuccess, this::handleGetDetailError);
        compositeSubscription.add(disposable);
    }

    /**
     * The null check covers a view that detached while the request was in flight. Content is shown
     * before setData so the data lands in a visible layout.
     */
    private void handleGetDetailSuccess(OrderDetail listOrderDetail) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().setData(listOrderDetail);
        }
    }

    /**
     * Shared failure path for getOrderDetail, getUserOrderData and getGetOrderPaymentTransaction,
     * so a failure in any of them ends in showErrorGetData. Loading is hidden before the error is
     * handed to DataManager.
     */
    private void handleGetDetailError(Throwable throwable) {
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable throwable) {
                    // The view is checked again because DataManager decides when the callback
                    // runs, possibly after detachment.
                    if (getView() != null)
                        getView().showErrorGetData();
                }
            });
        }
    }

    /**
     * Show loading
     */
    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    /**
     * Show loading without contain
     */
    private void showLoadingWithoutContain() {
        if (getView() != null) {
            getView().showLoadingWithoutContain();
        }
    }

    public boolean isEnableChat() {
        return UtilUser.isEnableChat(dataManager);
    }

    /**
     * The argument order here is token first, then id, which is the reverse of getOrderDetail.
     */
    public void deleteHistoryOrder(Long orderId) {
        showLoading();
        Disposable disposable = userService
                .deleteHistoryOrder(dataManager.getAccessToken(), orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::deleteHistorySuccess, this::deleteHistoryOrderError);
        compositeSubscription.add(disposable);
    }

    /**
     * Both isViewAttached and getView are checked before the loading indicator is touched. The
     * view's showError receives the error that DataManager passes to the callback.
     */
    private void deleteHistoryOrderError(Throwable e) {
        if (isViewAttached()) {
            if (getView() != null) {
                getView().hideLoading();
                dataManager.handleApiError(context, e, new DataManager.ApiError() {
                    @Override
                    public void handleError(Throwable e) {
                        getView().showError(e, null);
                    }
                });
            }
        }
    }

    private void deleteHistorySuccess(OKMessage okMessage) {
        if (isViewAttached()) {
            if (getView() != null) {
                getView().hideLoading();
                getView().notifyDeleteHistoryOrderSuccess();
            }
        }
    }

    /**
     * userOrderId and userId are concatenated into the request URL in that order. Because this is
     * string concatenation, a null userOrderId becomes the text null instead of throwing.
     */
    void getUserOrderData(Long userOrderId, long userId) {
        showLoading();
        Disposable disposable = userService
                .getOrderData("https://api-user-order.example/prod/user-orders/" + userOrderId + "/users/" + userId, dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleGetOrderSuccess, this::handleGetDetailError);
        compositeSubscription.add(disposable);
    }

    /**
     * Unlike the detail and transaction handlers, this one hides loading without calling
     * showContent.
     */
    private void handleGetOrderSuccess(OrderDataResponse orderDataResponse) {
        if (isViewAttached()) {
            if (getView() != null) {
                getView().hideLoading();
                getView().handleGetorderDataSuccess(orderDataResponse);
            }
        }
    }

    /**
     * Failures go to getInfoError, so the view gets cancelRequestFailed instead of
     * showErrorGetData.
     */
    public void cancelRequest(CancelRequest cancelRequest) {
        showLoading();
        Disposable disposable = userService
                .cancelRequest(dataManager.getAccessToken(), cancelRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::cancelRequestSuccess, this::getInfoError);
        compositeSubscription.add(disposable);
    }

    /**
     * This handler only forwards the response; it makes no hideLoading call of its own.
     */
    private void cancelRequestSuccess(CancelPrescriptionResponse cancelPrescriptionResponse) {
        if (getView() != null)
            getView().cancelRequestSuccess(cancelPrescriptionResponse);
    }

    /**
     * The callback hands the view the outer throwable from the failed request, not the error
     * argument DataManager passes in.
     */
    private void getInfoError(Throwable throwable) {
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable error) {
                    getView().cancelRequestFailed(throwable);
                }
            });
        }
    }

    /**
     * The token is sent first, then requestId, then userId. Failures share the detail error path.
     */
    public void getGetOrderPaymentTransaction(long requestId, long userId) {
        showLoading();
        Disposable disposable = userService
                .getOrderTransaction(dataManager.getAccessToken(), requestId, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleGetOrderTransactionSuccess, this::handleGetDetailError);
        compositeSubscription.add(disposable);
    }

    /**
     * The transactions arrive as one ArrayList and are passed to the view unchanged, after loading
     * is hidden and content is shown.
     */
    private void handleGetOrderTransactionSuccess(
            ArrayList<PaymentTransactionModel> paymentTransactionModels) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().getOrderTransactionSuccess(paymentTransactionModels);
        }
    }

    private void handleCreateChannelError(Throwable throwable) {

    }
}
