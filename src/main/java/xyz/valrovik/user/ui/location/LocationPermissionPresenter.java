/*
 * Presenter for the location-permission screen whose services are injected through the app
 * component during construction; its error path hides the view's loading state and routes the
 * failure through DataManager.handleApiError, which reports back through a callback to the view's
 * handleError.
 */
package xyz.valrovik.user.ui.location;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public class LocationPermissionPresenter extends MvpBasePresenter<LocationPermissionView> {


    private static final String TAG = LocationPermissionPresenter.class.getSimpleName();
    private Context context;

    @Inject
    public DataManager dataManager;

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;


    LocationPermissionPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    private void getListError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable throwable) {
                    // Checked again because the callback may fire after the view has detached,
                    // when getView returns null.
                    if (getView() != null) {
                        getView().handleError(throwable);
                    }

                }
            });
        }

    }
}
