/*
 * Home screen presenter that runs user-service calls on the IO scheduler, delivers their results
 * on the Android main thread and passes them to the attached HomeView. Its collaborators are
 * injected from the app component in the constructor, and each user-service subscription is added
 * to the injected composite disposable. Each call shows loading first, and its callbacks check
 * that a view is still attached before touching it. A failed discount lookup in getAvailableCode
 * leads on to the rating check. The current-status success path stores the ship coordinates of an
 * active medical request.
 */
package xyz.valrovik.user.ui.home;

import android.content.Context;
import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.game.GameInviteModel;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.home.model.MedicalCurrentRequest;
import xyz.valrovik.user.ui.home.model.RequestForRating;
import xyz.valrovik.user.ui.home.model.UserCurrentRequest;
import xyz.valrovik.user.ui.order.models.OrderDetail;

public class HomePresenter extends MvpBasePresenter<HomeView> {

    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;
    @Inject
    UserService userService;

    /**
     * Only used as the context argument to DataManager.handleApiError.
     */
    private Context context;

    public HomePresenter(Context context) {
        // The constructor injects the fields here, so they are set before any method of this
        // presenter can run.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    private void showLoading() {
        if (getView() != null) getView().showLoading();
    }

    private void hideLoading() {
        if (getView() != null) getView().hideLoading();
    }

    /**
     * When no view is attached the error is dropped entirely and handleApiError is never called.
     * Otherwise loading is hidden, and the view gets requestFail only if handleApiError calls back
     * and a view is still attached then.
     */
    private void handleError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();

            dataManager.handleApiError(context, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    if (getView() != null) {
                        getView().requestFail(e);
                    }
                }
            });
        }
    }

    public void cancel() {

    }

    public void requestAndCancel() {

    }

    public void saveAddress(String address) {
        dataManager.saveShipAddress(address);
    }

    public void fetchCurrentUserStatusAsync() {
        // With no access token, whether null or empty, the call is skipped without showing
        // loading.
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        showLoading();
        // subscribeOn makes the request run on the IO scheduler even though it follows observeOn;
        // results and errors arrive on the main thread.
        Disposable disposable = userService.getCurrent(dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(request -> fetchCurrentUserStatusAsyncSuccess(request),
                        e -> fetchCurrentUserStatusAsyncError(e));
        // Kept in the composite so that disposing it cancels the request; nothing in this class
        // disposes it.
        compositeSubscription.add(disposable);
    }

    private void fetchCurrentUserStatusAsyncError(Throwable e) {
        hideLoading();
        // Failures here are only logged after handleApiError calls back; the view gets no error
        // callback beyond the hidden loading indicator.
        dataManager.handleApiError(context, e, new DataManager.ApiError() {
            @Override
            public void handleError(Throwable e) {
                Timber.d("fetchCurrentUserStatusAsyncError: " + e.getMessage());
            }
        });
    }


    //region ----------------------------------------- getAvailableForRatingUser ---------------------------------------------------------------

    public void getAvailableCode() {
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        showLoading();
        Disposable disposable = userService.getAvailableDiscountCode(dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(discountDetail -> getAvailableCodeSuccess(discountDetail),
                        e -> getAvailableCodeError(e));
        compositeSubscription.add(disposable);
    }

    private void getAvailableCodeSuccess(DiscountDetail discountDetail) {
        if (getView() != null) {
            getView().hideLoading();
            getView().getAvailableDiscountCodeSuccess(discountDetail);
        }
    }

    private void getAvailableCodeError(Throwable e) {
        hideLoading();
        // A failed discount lookup is not shown to the user. If handleApiError calls back, the
        // rating check starts, which shows loading again straight after it was hidden.
        dataManager.handleApiError(context, e, new DataManager.ApiError() {
            @Override
            public void handleError(Throwable e) {
                getAvailableForRating();
            }
        });
    }

    private void getAvailableForRating() {
        if (TextUtils.isEmpty(dataManager.getAccessToken())) {
            return;
        }
        showLoading();
        Disposable disposable = userService.getAvailableForRating(dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestForRating -> getAvailableRatingSuccess(requestForRating), e -> handleError(e));
        compositeSubscription.add(disposable);
    }

    private void getAvailableRatingSuccess(RequestForRating requestForRating) {
        if (getView() != null) {
            getView().hideLoading();
            // A rating response with a null id only hides loading; for example, a user with
            // nothing to rate sees no rating callback.
            if (requestForRating.getMId() != null) {
                getView().getAvailableRatingSuccess(requestForRating);
            }
        }
    }

    //endregion ----------------------------------------- getAvailableForRatingUser -------------------------------------------------------------

    void uploadImageToS3() {
        showLoading();
        // The S3 manager decides which images are uploaded. onError goes through handleError, and
        // onFinish hides loading before reporting success to the view.
        imagesPrescriptionManager.uploadImagesToS3ForPrescription(new AmazonS3ImageManager.UploadImagesListener() {
            @Override
            public void onProgress() {
            }

            @Override
            public void onError(Throwable e, ArrayList<ImageDetail> images) {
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

    public void getOrderDetail(int id) {
        showLoading();
        // The id and the current token are sent as they are; unlike the token-guarded calls, this
        // one always shows loading and starts the request.
        Disposable disposable = userService.getOrderDetail(id, dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(orderDetail -> handleGetDetailSuccess(orderDetail),
                        e -> handleGetDetailError(e));
        compositeSubscription.add(disposable);
    }

    private void handleGetDetailSuccess(OrderDetail orderDetail) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().getOrderDetailSuccess(orderDetail);

        }
    }

    /**
     * A failed order lookup only hides loading; the view receives no error callback.
     */
    private void handleGetDetailError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void fetchCurrentUserStatusAsyncSuccess(UserCurrentRequest request) {
        if (getView() != null) {
            getView().hideLoading();
            // A response carrying neither a consultation nor a medical request hides loading and
            // ends without calling getCurrentSuccess.
            if (request.getConsultationRequest() == null && request.getMedicalRequest() == null) {
                return;
            }

            // update ship location from the current medical request
            MedicalCurrentRequest medicalCurrentRequest = request.getMedicalRequest();
            if (medicalCurrentRequest != null && medicalCurrentRequest.getMId() != null && medicalCurrentRequest.getMGeoPoint() != null) {
                // Coordinates are stored as text through string concatenation, for example a
                // latitude of 10.5 is saved as "10.5". This happens only when the medical request
                // has both an id and a geo point.
                dataManager.saveShipLat(medicalCurrentRequest.getMGeoPoint().getLat() + "");
                dataManager.saveShipLng(medicalCurrentRequest.getMGeoPoint().getLng() + "");
            }
            getView().getCurrentSuccess(request);
        }
    }


    //region ----- get game popup ----
    public void getGameAvailablePopup() {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        // Non-positive ids are sent as 0, so a stored id of -1 goes out as 0 while 42 goes out
        // unchanged.
        long userId = (dataManager.getUserId() > 0) ? dataManager.getUserId() : 0;
        Disposable disposable = userService.getGamePopupAvailable(accessToken, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(gameInviteModel -> handleGamePopupAvailableSuccess(gameInviteModel),
                        e -> handleGamePopupAvailableError(e));
        compositeSubscription.add(disposable);
    }

    private void handleGamePopupAvailableSuccess(GameInviteModel gameInviteModel) {
        if (getView() != null) {
            getView().hideLoading();
            getView().getGamePopupAvailableSuccess(gameInviteModel);
        }
    }

    /**
     * A failed popup lookup only hides loading; the view is not told about the error.
     */
    private void handleGamePopupAvailableError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
        }
    }
    //endregion -----------------------
}
