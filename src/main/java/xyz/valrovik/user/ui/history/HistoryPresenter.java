/*
 * Runs the network calls behind the history screen: fetching a page of finished orders, rating a
 * pharmacy and deleting an order, all through the injected UserService. Each call subscribes on
 * the io scheduler, observes on the main thread and adds its Disposable to compositeSubscription.
 * Results and loading states reach HistoryView only while a view is attached. Errors pass through
 * DataManager.handleApiError before the view shows them.
 */
package xyz.valrovik.user.ui.history;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.BasePresenter;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.history.model.RatingBody;

public class HistoryPresenter extends BasePresenter<HistoryView> {

    private static final String TAG = HistoryPresenter.class.getSimpleName();
    private final Context mContext;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    UserService userService;

    @Inject
    DataManager dataManager;


    public HistoryPresenter(Context context) {
        mContext = context;
        // The injected fields stay null until this call, so they can be used only after
        // construction finishes.
        App.getAppComponent().inject(this);
    }

    public void getHistoryList(String sFilter) {

        // Without an access token the method returns early, so no loading is shown and no callback
        // reaches the view.
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        showLoading();
        String accessToken = dataManager.getAccessToken();
        Disposable disposable = userService.getOrderStatus(accessToken, dataManager.getUserId(), sFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getHistorySuccess, this::getHistoryError);
        compositeSubscription.add(disposable);
    }

    /**
     * The error goes through handleApiError here and again inside showErrorGetData before the view
     * shows it.
     */
    private void getHistoryError(Throwable e) {
        hideLoading();
        dataManager.handleApiError(mContext, e, new DataManager.ApiError() {
            @Override
            public void handleError(Throwable e) {
                showErrorGetData(e);
            }
        });
    }

    private void getHistorySuccess(List<HistoryData> dataList) {
        setData(dataList);
    }

    /**
     * When a view is attached, it hides loading, switches the screen to content and then hands
     * over the page, which may be empty.
     */
    private void setData(List<HistoryData> dataList) {
        if (isViewAttached() && getView() != null) {
            hideLoading();
            getView().showContent();
            getView().showData(dataList);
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

    private void showErrorGetData(final Throwable e) {
        if (isViewAttached() && getView() != null) {
            dataManager.handleApiError(mContext, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    getView().showError(e, false);
                }
            });
        }
    }

    /**
     * Sends the rating together with the order's mId and the pharmacy user id taken from
     * historyData. Success shows a toast through notifyRatingSuccess.
     */
    public void ratePharmacy(HistoryData historyData, int rating) {
        String accessToken = dataManager.getAccessToken();
        RatingBody ratingBody = new RatingBody(historyData.getMId(), historyData.getMPharUserId(), rating);

        Disposable disposable = userService.ratingPharmacy(accessToken, ratingBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::ratingSuccess, this::ratingError);
        compositeSubscription.add(disposable);
    }

    private void ratingError(Throwable e) {
        if (isViewAttached() && getView() != null) {
            dataManager.handleApiError(mContext, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    // The same string resource is used for both the title and the message of the
                    // error details.
                    Details details = new Details(
                            mContext.getResources().getString(R.string.dialog_title_rating_failed),
                            mContext.getResources().getString(R.string.dialog_title_rating_failed)
                    );
                    getView().showError(e, details);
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
     * Deletes the order by its mId. Loading is shown until either callback hides it.
     */
    public void deleteHistoryOrder(HistoryData historyData) {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        long orderId = historyData.getMId();
        Disposable disposable = userService.deleteHistoryOrder(accessToken, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::deleteHistorySuccess, this::deleteHistoryOrderError);
        compositeSubscription.add(disposable);
    }

    /**
     * Loading is hidden even when no view is attached. The error is shown only when a view is
     * present.
     */
    private void deleteHistoryOrderError(Throwable e) {
        hideLoading();
        if (isViewAttached() && getView() != null) {
            dataManager.handleApiError(mContext, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    getView().showError(e, null);
                }
            });
        }
    }

    private void deleteHistorySuccess(OKMessage okMessage) {
        hideLoading();
        if (isViewAttached() && getView() != null) {
            // The view reacts by clearing its list and reloading from offset 0.
            getView().notifyDeleteHistoryOrderSuccess();
        }
    }
}
