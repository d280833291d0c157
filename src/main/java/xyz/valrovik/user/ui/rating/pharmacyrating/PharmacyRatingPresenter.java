package xyz.valrovik.user.ui.rating.pharmacyrating;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.ui.base.BasePresenter;
import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

/**
 * Loads one pharmacy's public profile and its feedback grid (average score per rated criterion).
 * Results arrive on the main thread and reach the view only while it is attached.
 */
public class PharmacyRatingPresenter extends BasePresenter<PharmacyRatingView> {

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;

    private Context context;

    public PharmacyRatingPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    void getPharmacyPublicInfo(long pharmacyId) {
        // Both loads share one loading indicator. Each call shows it, and each success hides it
        // once.
        showLoading();
        // subscribeOn affects the upstream wherever it is placed, so the request runs on io and
        // results arrive on the main thread.
        Disposable subscription = userService.getPharmacyPublicInfo(dataManager.getAccessToken(), pharmacyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(pharmacyData -> {
                    // hideLoading runs even when the view has detached; only the view callback is
                    // skipped.
                    hideLoading();
                    if (getView() != null) {
                        getView().getPharmacyPublicInfoSuccessfull(pharmacyData);
                    }
                }, this::handleError);
        // The subscription is held in the composite so it can be disposed with the others.
        compositeSubscription.add(subscription);
    }

    void getPharmacyFeedback(long pharmacyId) {
        showLoading();
        Disposable subscription = userService.getPharmacyFeedback(dataManager.getAccessToken(), pharmacyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(feedback -> {
                    hideLoading();
                    if (getView() != null) {
                        getView().handleGetRatingFromSuccess(feedback);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    private void handleError(Throwable error) {
        if (getView() != null) {
            // Unlike the success paths, hideLoading is skipped here once the view has gone.
            hideLoading();
            dataManager.handleApiError(context, error, throwable -> {
                // The view is checked again because this callback can run after the outer check.
                if (getView() != null) {
                    getView().requestFail(throwable);
                }
            });
        }
    }
}
