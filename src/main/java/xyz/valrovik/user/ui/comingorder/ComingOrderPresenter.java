/*
 * Fetches the user's waiting list of orders and hands it to a ComingOrderView. getWaitingList
 * shows loading, reads the access token from DataManager and subscribes to UserService, with the
 * work on an io thread and results delivered on the main thread. On success it hides loading,
 * shows content and passes the list to setData. On failure the throwable goes through
 * DataManager's API error handling, whose callback reports getListError. Each callback first
 * checks that a view is attached, so results arriving after detach change no UI.
 */
package xyz.valrovik.user.ui.comingorder;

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
import xyz.valrovik.user.ui.comingorder.models.ComingOrderList;

public class ComingOrderPresenter extends MvpBasePresenter<ComingOrderView> {
    private static final String TAG = ComingOrderPresenter.class.getSimpleName();

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    @Inject
    UserService userService;

    private Context context;


    ComingOrderPresenter(Context context) {
        // Injection runs before anything else in the constructor, so the injected fields are set
        // before getWaitingList can use them.
        App.getAppComponent().inject(this);

        this.context = context;
    }

    public void getWaitingList(Integer page, Integer perPage) {

        showLoading();

        String token = dataManager.getAccessToken();

        Disposable subscription = userService.getWaitingList(page, perPage, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::getListSuccess,
                        this::getListError
                );

        // Each request's subscription is added to the shared CompositeDisposable so all of them
        // can be disposed together.
        compositeSubscription.add(subscription);
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    /**
     * Loading is hidden before the error is handed on, and nothing runs at all if no view is
     * attached.
     */
    private void getListError(Throwable throwable) {
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable throwable) {
                    if (getView() != null) {
                        getView().getListError();
                    }
                }
            });
        }
    }

    private void getListSuccess(ComingOrderList list) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();

            // setData is called after showContent, so the fragment's empty check can still switch
            // to the empty state.
            getView().setData(list);
        }
    }
}
