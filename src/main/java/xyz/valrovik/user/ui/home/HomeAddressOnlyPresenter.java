/*
 * Mosby presenter for the address-only home view that holds injected services and the context
 * given by the fragment. Its helpers forward loading state to the view only while a view is
 * attached.
 */
package xyz.valrovik.user.ui.home;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public class HomeAddressOnlyPresenter extends MvpBasePresenter<HomeAddressOnlyView> {

    @Inject CompositeDisposable compositeSubscription;
    @Inject DataManager dataManager;
    @Inject UserService userService;
    @Inject AmazonS3ImageManager imagesPrescriptionManager;

    private Context context;

    public HomeAddressOnlyPresenter(Context context) {
        this.context = context;
    }

    private void showLoading() {
        // getView returns null when no view is attached, so calls after detach are dropped.
        if (getView() != null) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    /**
     * Loading is hidden first, then the error goes to DataManager's handler with this presenter's
     * context; nothing happens when no view is attached.
     */
    private void handleError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    HomeAddressOnlyPresenter.this.getView();
                }
            });
        }
    }


}
