/*
 * Drives the finding-pharmacy screen. It sends a medical request (two endpoint variants), cancels
 * it, or fetches its status through userService, and passes each outcome to the attached
 * FindingView. Every request reads the access token from dataManager, runs on the io scheduler,
 * delivers on the main thread, and adds its Disposable to the shared compositeSubscription. Before
 * a send, the image URLs held by imagesPrescriptionManager are copied onto the location. A
 * successful send also stores the list of channels to listen on, and saveLatLng keeps the ship
 * coordinates in dataManager.
 */
package xyz.valrovik.user.ui.findingpharmacy;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.home.model.RequestLocation;

public class FindingPresenter extends MvpBasePresenter<FindingView> {

    /**
     * These fields are filled by the inject call in the constructor. They are package-private so
     * the members injector in this package can assign them.
     */
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;

    private Context context;

    FindingPresenter(Context context) {
        // Injection must happen before any method below runs, since each one uses the injected
        // fields.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void sendMedicalRequest(RequestLocation location) {
        String accessToken = dataManager.getAccessToken();
        // Whatever image URLs the manager holds at this moment are sent with the request.
        location.setImages(imagesPrescriptionManager.getImagesUrl());
        // subscribeOn applies to the upstream wherever it sits in the chain, so the call runs on
        // io while results arrive on the main thread.
        Disposable subscribe = userService.sendMedicalRequest(accessToken, location)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleMedicalSuccess, this::handleMedicalError);
        compositeSubscription.add(subscribe);
    }

    public void sendMedicalRequestV2(RequestLocation location) {
        String accessToken = dataManager.getAccessToken();
        location.setImages(imagesPrescriptionManager.getImagesUrl());
        // Same flow as sendMedicalRequest, except this variant also passes the stored user id.
        Disposable subscribe = userService.sendMedicalRequestV2(accessToken, dataManager.getUserId(), location)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleMedicalSuccess, this::handleMedicalError);
        compositeSubscription.add(subscribe);
    }

    private void handleMedicalSuccess(MedicalResponse response) {
        // Save pubnub channel
        List<String> channels = new ArrayList<>();
        channels.add(response.getMPubnubChannel()); // post channel to listen
        channels.add("USER_GENERAL_CHANNEL");
        // The list is the response's own channel followed by the fixed general channel. It is
        // saved before the view check, so it is stored even if the screen has detached.
        dataManager.savePubnubChannel(channels);
        if (getView() != null) {
            getView().requestSuccess(response);
        }
    }

    private void handleMedicalError(Throwable e) {
        if (getView() != null) {
            // handleApiError reports back through the callback. The view is checked again there so
            // that a view detached by then is left alone.
            dataManager.handleApiError(context, e, error -> {
                if (getView() != null) {
                    getView().requestFail(error);
                }
            });
        }
    }

    public void saveLatLng(LatLng userLatLng) {
        // Coordinates are stored as decimal strings, so a latitude of 10.5 becomes "10.5".
        dataManager.saveShipLat(Double.toString(userLatLng.latitude));
        dataManager.saveShipLng(Double.toString(userLatLng.longitude));
    }


    public void cancelRequest(RequestId requestId) {
        String accessToken = dataManager.getAccessToken();
        Disposable subscribe = userService.cancelRequest(accessToken, requestId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleCancelRequestSuccess, this::handleCancelRequestError);
        compositeSubscription.add(subscribe);
    }

    private void handleCancelRequestError(Throwable e) {
        if (getView() != null) {
            dataManager.handleApiError(context, e, error -> {
                if (getView() != null) {
                    getView().cancelFail(error);
                }
            });
        }
    }

    private void handleCancelRequestSuccess(CancelPrescriptionResponse response) {
        if (getView() != null) {
            getView().cancelSuccess();
        }
    }

    public boolean isEnableWarranty() {
        // Reads the warranty switch from the stored config's general feature flags, with no
        // network call.
        return dataManager.getConfig().getGeneral().getEnableFeatures().isWarranty();
    }

    public void userGetMedialRequestStatus(int requestId) {
        String accessToken = dataManager.getAccessToken();
        Disposable subscribe = userService.userGetMedicalRequestStatus(accessToken, requestId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(this::setUserCurrentRequestSuccess, this::setUserCurrentRequestError);
        compositeSubscription.add(subscribe);
    }

    /**
     * Unlike the other error paths, the raw error goes straight to the view without passing
     * through handleApiError.
     */
    private void setUserCurrentRequestError(Throwable e) {
        if (getView() != null) {
            getView().getCurrentMedicalRequestError(e);
        }
    }

    private void setUserCurrentRequestSuccess(MedicalResponse response) {
        if (getView() != null) {
            getView().getCurrentMedicalRequestSuccess(response);
        }
    }
}
