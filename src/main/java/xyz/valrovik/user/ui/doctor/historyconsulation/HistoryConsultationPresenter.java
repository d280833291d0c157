/*
 * Loads the user's consultation history with the stored access token and drives the view's
 * loading, content and error states. getConsultHistoryList shows loading, starts the request on
 * the io scheduler and delivers the outcome on the main thread to either the success path or the
 * error path. Every view call is guarded by isViewAttached and a null check, because the response
 * can arrive after the view has gone.
 */
package xyz.valrovik.user.ui.doctor.historyconsulation;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.models.history.ConsultationHistory;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.base.BasePresenter;

public class HistoryConsultationPresenter extends BasePresenter<HistoryConsultationView> {

    @Inject
    UserService userService;

    @Inject
    DataManager dataManager;

    @Inject
    CompositeDisposable compositeSubscription;

    private final Context mContext;

    public HistoryConsultationPresenter(Context context) {
        this.mContext = context;
        App.getAppComponent().inject(this);
    }

    public void getConsultHistoryList() {
        showLoading();

        String accessToken = dataManager.getAccessToken();

        // subscribeOn applies to the request wherever it is placed in the chain, while observeOn
        // moves both callbacks onto the main thread.
        Disposable disposable = userService.getConsultationHistory(accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getHistoryConsulationSuccess, this::getHistoryError);
        // Kept in the injected CompositeDisposable so it can be disposed together with the others
        // held there.
        compositeSubscription.add(disposable);
    }

    private void getHistoryError(Throwable e) {
        hideLoading();
        // On failure, if DataManager invokes this callback, showErrorGetData passes the error to
        // handleApiError once more, and only that second callback shows the error on the view.
        dataManager.handleApiError(mContext, e, new DataManager.ApiError() {
            @Override
            public void handleError(Throwable e) {
                showErrorGetData(e);
            }
        });
    }

    private void getHistoryConsulationSuccess(ConsultationHistory node) {
        setData(node);
    }

    private void setData(ConsultationHistory node) {
        if (isViewAttached() && getView() != null) {
            // Loading is hidden before the content is shown and the data is set, so the view
            // leaves its loading state first.
            hideLoading();
            getView().showContent();
            getView().setData(node);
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

    private void showErrorGetData(Throwable e) {
        if (isViewAttached() && getView() != null) {
            dataManager.handleApiError(mContext, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    getView().showError(e, false);
                }
            });
        }
    }
}
