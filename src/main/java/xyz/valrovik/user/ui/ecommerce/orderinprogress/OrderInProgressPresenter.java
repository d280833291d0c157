/*
 * Drives a HistoryView screen for orders. It fetches an order list by a caller-supplied filter
 * string, rates a pharmacy for an order, deletes an order from history, and counts orders whose
 * main status is IN_PROGRESS. Each public method builds a UserService call with the access token,
 * plus the user id where needed, taken from DataManager. The call runs on the io scheduler,
 * delivers its result on the Android main thread, and its Disposable goes into the shared
 * CompositeDisposable. Results and errors come back through private callbacks, and API errors pass
 * through DataManager.handleApiError first.
 */
package xyz.valrovik.user.ui.ecommerce.orderinprogress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.ecommerce.OrderCountModel;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.BasePresenter;
import xyz.valrovik.user.ui.history.HistoryView;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.history.model.RatingBody;

public class OrderInProgressPresenter extends BasePresenter<HistoryView> {

    /**
     * Context used for API error handling and for reading the rating-failure string resource.
     */
    private final Context mContext;

    /**
     * Collects the Disposable of every request, so disposing this container cancels any call still
     * pending.
     */
    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    UserService userService;

    @Inject
    DataManager dataManager;

    private static final String TAG = OrderInProgressPresenter.class.getSimpleName();

    @SuppressLint("CheckResult")
    public OrderInProgressPresenter(final Context context) {
        this.mContext = context;
        // Injection must finish here, because every public method uses userService, dataManager
        // and compositeSubscription.
        App.getAppComponent().inject(this);
    }

    /**
     * Loads the order list for the given filter; str goes to UserService unchanged. The loading
     * indicator shown first is hidden by setData on success or by getHistoryError on failure.
     */
    @SuppressLint("CheckResult")
    public void getOrderStatus(String str) {
        showLoading();

        Disposable disposable = userService.getOrderStatus(dataManager.getAccessToken(), dataManager.getUserId(), str)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(historyData -> getHistorySuccess(historyData)
                        , throwable -> getHistoryError(throwable));

        compositeSubscription.add(disposable);
    }

    private void getHistoryError(Throwable throwable) {
        hideLoading();
        // The callback hands the error to showErrorGetData, which routes it through handleApiError
        // again before showing it on the view.
        dataManager.handleApiError(mContext, throwable, new DataManager.ApiError() {
            @Override
            public void handleError(Throwable t) {
                showErrorGetData(t);
            }
        });
    }

    private void getHistorySuccess(ArrayList<HistoryData> subcatArrayList) {
        setData(subcatArrayList);
    }

    /**
     * The view is updated only while it is attached; otherwise the list is dropped.
     */
    private void setData(ArrayList<HistoryData> subcatArrayList) {
        if (isViewAttached() && getView() != null) {
            hideLoading();
            getView().showContent();
            getView().showData(subcatArrayList);
        }
    }

    private void hideLoading() {
        if (isViewAttached() && getView() != null) {
            getView().hideLoading();
        }
    }

    private void showLoading() {
        if (isViewAttached() && getView() != null) {
            getView().showLoading();
        }
    }

    private void showErrorGetData(Throwable throwable) {
        if (isViewAttached() && getView() != null) {
            dataManager.handleApiError(mContext, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable t) {
                    getView().showError(t, false);
                }
            });
        }
    }

    /**
     * Builds the rating from the order's MId and MPharUserId plus the given value; no loading
     * indicator is shown for this call.
     */
    @SuppressLint("CheckResult")
    public void ratePharmacy(HistoryData data, int rating) {
        RatingBody ratingBody = new RatingBody(data.getMId(), data.getMPharUserId(), rating);

        Disposable disposable = userService.ratingPharmacy(dataManager.getAccessToken(), ratingBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(okMessage -> ratingSuccess(okMessage), throwable -> ratingError(throwable));

        compositeSubscription.add(disposable);
    }

    private void ratingError(Throwable throwable) {
        if (isViewAttached() && getView() != null) {
            dataManager.handleApiError(mContext, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable t) {
                    // The title and the message of the error details both use the same
                    // rating-failed string.
                    Details details = new Details(mContext.getResources().getString(R.string.dialog_title_rating_failed)
                            , mContext.getResources().getString(R.string.dialog_title_rating_failed));
                    getView().showError(t, details);
                }
            });
        }
    }

    private void ratingSuccess(OKMessage okMessage) {
        if (isViewAttached() && getView() != null) {
            getView().notifyRatingSuccess();
        }
    }

    /**
     * Deletes one order by its MId, widened to long for the request; both callbacks hide the
     * loading indicator before reporting.
     */
    @SuppressLint("CheckResult")
    public void deleteHistoryOrder(HistoryData data) {
        showLoading();
        Disposable disposable = userService.deleteHistoryOrder(dataManager.getAccessToken(), (long) data.getMId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(okMessage -> deleteHistorySuccess(okMessage), throwable -> deleteHistoryOrderError(throwable));

        compositeSubscription.add(disposable);
    }

    private void deleteHistoryOrderError(Throwable throwable) {
        hideLoading();
        if (isViewAttached() && getView() != null) {
            dataManager.handleApiError(mContext, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable t) {
                    // Passes null details, whereas the rating error supplies a Details object.
                    getView().showError(t, null);
                }
            });
        }
    }

    private void deleteHistorySuccess(OKMessage okMessage) {
        hideLoading();
        if (isViewAttached() && getView() != null) {
            getView().notifyDeleteHistoryOrderSuccess();
        }
    }

    @SuppressLint("CheckResult")
    public void getOrderProcessingCount() {
        // No count request is made while DataManager holds a null or empty access token.
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        // The filter is a JSON string that selects orders whose mMainStatus is IN_PROGRESS.
        Disposable disposable = userService.getOrderCount(dataManager.getAccessToken(), dataManager.getUserId(), "{\"mMainStatus\":\"IN_PROGRESS\"}")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(c -> getOrderProcessingCountSucess(c), e -> handleGetOrderCartError(e));

        compositeSubscription.add(disposable);
    }

    private void getOrderProcessingCountSucess(OrderCountModel o) {
        // A null model is ignored; only getView() is checked here, not isViewAttached.
        if (null != o && null != getView()) {
            getView().getOrderProcessingSucessfull(o.getCount());
        }
    }

    /**
     * Count failures are not reported to the view; the only effect is hiding the loading
     * indicator.
     */
    private void handleGetOrderCartError(Throwable e) {
        hideLoading();
    }


}
