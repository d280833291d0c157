/*
 * Presenter for the location screen whose services are injected through the app component in its
 * constructor; API failures hide the loading view and pass through DataManager.handleApiError,
 * which reports them to the view as loginFail.
 */
package xyz.valrovik.user.ui.location;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public class LocationPresenter extends MvpBasePresenter<LocationView> {
    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;
    private Context context;

    private boolean hasName = false;

    private int numDownload = 0;

    LocationPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }



    private void handleError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, e, throwable -> {
                // Re-checked because the callback may fire after the view detaches.
                if (getView() != null) {
                    getView().loginFail(throwable);
                }
            });
        }
    }

}
