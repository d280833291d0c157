package xyz.valrovik.user.ui.order;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.ui.base.BasePresenter;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.data.CancelRequest;

/**
 * Calls of the screen shown while the pharmacist prepares the prescription: the order detail, the
 * request's current status and the user's cancel. Results arrive on the main thread and reach the
 * view only while it is attached.
 */
public class OrderWaitingPrescriptionPresenter extends BasePresenter<OrderWaitingPrescriptionView> {

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    @Inject
    ChatApi chatApi;

    private Context context;

    public OrderWaitingPrescriptionPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    void getOrderDetail(int requestId) {
        showLoading();
        // subscribeOn puts the request on the io scheduler wherever it sits in the chain.
        // observeOn delivers both callbacks on the main thread.
        Disposable subscription = userService.getOrderDetail(requestId, dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(orderDetail -> {
                    // hideLoading runs only while a view is attached, so a detached view keeps
                    // whatever loading state it had.
                    if (getView() != null) {
                        hideLoading();
                        getView().showContent();
                        getView().handleGetOrderDetailSuccess(orderDetail);
                    }
                }, error -> {
                    if (getView() != null) {
                        hideLoading();
                        showError(error, false);
                    }
                });
        // Kept in the composite so that disposing it drops a call still in flight.
        compositeSubscription.add(subscription);
    }

    void getCurrentMedicalRequest(int requestId) {
        // This status check shows no loading indicator. Its errors reach the view as they are,
        // without going through handleApiError.
        Disposable subscription = userService.userGetMedicalRequestStatus(dataManager.getAccessToken(), requestId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (getView() != null) {
                        getView().getCurrentMedicalRequestSuccess(response);
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().getCurrentMedicalRequestError(error);
                    }
                });
        compositeSubscription.add(subscription);
    }

    void cancelRequest(CancelRequest cancelRequest) {
        showLoading();
        Disposable subscription = userService.cancelRequest(dataManager.getAccessToken(), cancelRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (getView() != null) {
                        hideLoading();
                        getView().cancelRequestSuccess(response);
                    }
                }, error -> {
                    if (getView() != null) {
                        hideLoading();
                        // The failure reaches the view only through handleApiError's callback.
                        // That callback checks the view again because it may run after a detach.
                        dataManager.handleApiError(context, error, throwable -> {
                            if (getView() != null) {
                                getView().cancelRequestFailed(throwable);
                            }
                        });
                    }
                });
        compositeSubscription.add(subscription);
    }
}
