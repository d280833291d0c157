package xyz.valrovik.user.ui.rating;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.common.ui.base.BasePresenter;
import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.rating.model.RatingPharmacyBody;

/**
 * Loads, posts and deletes the rating (feedback) of one medical request, uploads the review images
 * to S3 first, and reads the reward points the order earned. Results arrive on the main thread and
 * reach the view only while it is attached.
 */
public class UserRatingPresenter extends BasePresenter<UserRatingView> {

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;

    private Context context;

    public UserRatingPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * The blank form for the request (GET /feedback/form/{requestId}).
     */
    void getRatingForm(String requestId) {
        showLoading();
        Disposable subscription = userService.userGetRatingFrom(dataManager.getAccessToken(), requestId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(rating -> {
                    // Loading is hidden even when no view is attached. Only the view callback is
                    // skipped.
                    hideLoading();
                    if (getView() != null) {
                        getView().handleGetRatingFromSuccess(rating);
                    }
                }, this::handleGetRatingFormError);
        compositeSubscription.add(subscription);
    }

    /**
     * The answers already given for the request (GET /feedback/{requestId}).
     */
    void userGetRequestHadRating(String requestId) {
        showLoading();
        Disposable subscription = userService.userGetRequestHadRating(dataManager.getAccessToken(), requestId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(rating -> {
                    hideLoading();
                    if (getView() != null) {
                        // Stored answers arrive through the same callback as the blank form. Both
                        // are RatingDataJson.
                        getView().handleGetRatingFromSuccess(rating);
                    }
                }, this::handleGetRatingFormError);
        compositeSubscription.add(subscription);
    }

    void postRatingForm(RatingPharmacyBody body) {
        showLoading();
        Disposable subscription = userService.userSendFeedback(dataManager.getAccessToken(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(rating -> {
                    hideLoading();
                    if (getView() != null) {
                        getView().handlePostRatingFromSuccess(rating);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    public void deletePharmacyRating(int requestId) {
        showLoading();
        // The service takes the request id as a String here, so the int is converted.
        Disposable subscription = userService.userDeletePharmacyRating(dataManager.getAccessToken(), String.valueOf(requestId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(message -> {
                    hideLoading();
                    if (getView() != null) {
                        getView().handleDeleteRatingFromSuccess(message);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    /**
     * Uploads the picked review images; the view posts the rating once they are all on S3.
     */
    void ratingUploadImageToS3() {
        showLoading();
        // This upload is not held in compositeSubscription. Its callbacks can fire after a detach,
        // which is why onFinish checks the view.
        imagesPrescriptionManager.uploadImagesToS3ForRating(new AmazonS3ImageManager.UploadImagesListener() {
            @Override
            public void onProgress() {
            }

            @Override
            public void onError(Throwable e, ArrayList<ImageDetail> images) {
                // handleError hides loading only while a view is attached.
                handleError(e);
            }

            @Override
            public void onFinish() {
                hideLoading();
                if (getView() != null) {
                    getView().uploadImageToS3Sucess();
                }
            }
        });
    }

    /**
     * Reward points earned by the order. UserServiceImpl hands its second argument to the
     * medical-request path segment and its third to the user segment.
     */
    void getOrderRewarded(int requestId) {
        // No loading indicator is shown. A failure is only logged and the view gets no callback.
        Disposable subscription = userService.getOrderRewardedPoint(dataManager.getAccessToken(), requestId, dataManager.getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(countMessage -> {
                    if (getView() != null) {
                        getView().handleGetOrderRewardedSuccess(countMessage);
                    }
                }, Timber::e);
        compositeSubscription.add(subscription);
    }

    /**
     * Hides loading whether or not a view is attached, unlike handleError.
     */
    private void handleGetRatingFormError(Throwable error) {
        hideLoading();
        if (getView() != null) {
            getView().handleGetRatingFormError(error);
        }
    }

    private void handleError(Throwable error) {
        if (getView() != null) {
            hideLoading();
            // The callback may run later, so the view is checked again before use.
            dataManager.handleApiError(context, error, throwable -> {
                if (getView() != null) {
                    getView().requestFail(throwable);
                }
            });
        }
    }
}
