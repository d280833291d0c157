/*
 * Sends a consultation request, or its cancellation, through UserService on the IO scheduler and
 * reports each result to the attached FindingDoctorView on the main thread. Both calls read the
 * access token from DataManager and add their subscription to one injected CompositeDisposable.
 * Errors pass through DataManager.handleApiError, whose callback reaches the view. saveLatLng
 * stores a map position through DataManager as two strings.
 */
package xyz.valrovik.user.ui.doctor.finding;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.models.consultation.ConsultationRequest;
import xyz.valrovik.user.App;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.ConsultationRequestSaver;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.responses.ConsultationResponse;
import xyz.valrovik.user.models.responses.OKMessage;

public class FindingDoctorPresenter extends MvpBasePresenter<FindingDoctorView> {

    private Context context;

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;

    @Inject
    ConsultationRequestSaver requestSaver;

    FindingDoctorPresenter(Context context) {
        // Fills the @Inject fields before anything reads them; without this call they stay null
        // and every public method throws a NullPointerException.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void sendConsultationRequest(ConsultationRequest req) {
        String token = dataManager.getAccessToken();
        // The request is saved before it is sent, so it is stored even when the call later fails.
        requestSaver.saveCurrent(req);
        // subscribeOn puts the call on the IO scheduler wherever it sits in the chain; observeOn
        // delivers the result on the main thread so the handlers may touch the view.
        Disposable disposable = userService.sendConsultationRequest(token,req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(res -> handleMedicalSuccess(res),err -> handleMedicalError(err));

        compositeSubscription.add(disposable);
    }

    private void handleMedicalSuccess(ConsultationResponse response) {
        if(getView() != null) {
            getView().requestSuccess(response);
        }
    }

    private void handleMedicalError(Throwable e) {
        if(getView() != null) {
            // The view is checked again in the callback because it may detach before
            // handleApiError reports the message.
            dataManager.handleApiError(context, e, message -> {
                if(getView() != null) {
                    getView().requestFail(message);
                }
            });
        }
    }

    public void saveLatLng(LatLng latLng) {
        // Each coordinate is stored as a decimal string, e.g. a latitude of 10.5 is saved as
        // "10.5".
        dataManager.saveShipLat(Double.toString(latLng.latitude));
        dataManager.saveShipLng(Double.toString(latLng.longitude));
    }

    public void cancelRequest(RequestId idReq) {
        String token = dataManager.getAccessToken();
        // Only the id from RequestId and the token are sent; on success the returned OKMessage is
        // not read.
        Disposable disposable = userService.cancelConsultationRequest(idReq.getmReqId(), token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(res -> handleCancelRequestSuccess(res) ,err -> handleCancelRequestError(err));

        compositeSubscription.add(disposable);
    }

    private void handleCancelRequestError(Throwable err) {
        if(getView() != null) {
            dataManager.handleApiError(context, err, mesage -> {
                if(getView() != null) {
                    getView().cancelFail(mesage);
                }
            });
        }
    }

    private void handleCancelRequestSuccess(OKMessage res) {
        if(getView() != null) {
            getView().cancelSuccess();
        }

    }
}
