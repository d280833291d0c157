/*
 * Drives the screen that creates or edits a hospital appointment: it loads a hospital's services,
 * the account behind a user id, and creates or updates the signed-in user's appointment. Each
 * public method shows loading, builds the request address, runs the UserService call on the io
 * scheduler with its result on the Android main thread, and stores the subscription in the
 * injected CompositeDisposable. Create and update share one success path, and every failure goes
 * through handleError, which reports to the view only a 400 status.
 */
package xyz.valrovik.user.ui.appointmentschedule.create;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.hospital.CreateAppointMentBody;
import xyz.valrovik.user.models.hospital.CreateAppointmentResponse;
import xyz.valrovik.user.models.hospital.HospitalServiceModel;
import xyz.valrovik.user.models.hospital.HospitallUserInfor;
import xyz.valrovik.utility.util.ErrorUtil;

public class AppointmentScheduleCreatePresenter extends MvpBasePresenter<AppointmentScheduleCreateView> {
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    private Context context;

    AppointmentScheduleCreatePresenter(Context context) {
        // Injection runs first, since each request method reads the access token through
        // dataManager and calls userService.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    private void handleSuccess(FormData data) {
        if (getView() != null) {

        }
    }

    /**
     * Loading is hidden for any failure, but only an error whose converted status code is 400
     * reaches requestFail; a 500, for example, hides loading and passes nothing else to the view.
     */
    private void handleError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            ErrorUtil errorUtil = ErrorUtil.INSTANCE;
            int code = errorUtil.convertErrorMessageToStatusCode(e);
            if (code == 400) {
                if (getView() != null) {
                    getView().requestFail(e);
                }
            }

        }
    }

    /**
     * Skips the call when no view is attached; the request that follows still starts.
     */
    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    public void getHospitalService(long hostitalId) {
        showLoading();

        String token = dataManager.getAccessToken();
        String url = "https://booking-api.example/hospitals/" + hostitalId + "/hospital-services";

        // subscribeOn sends the request to the io scheduler regardless of where it appears, and
        // observeOn runs both callbacks on the main thread.
        Disposable subscription = userService.getHospitalService(url, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getListSuccess, this::handleError);

        compositeSubscription.add(subscription);
    }

    private void getListSuccess(ArrayList<HospitalServiceModel> items) {
        if (getView() != null) {
            getView().hideLoading();
            getView().getHospitalServicesSuccess(items);
        }
    }

    public void createHospitalAppointmentHospital(CreateAppointMentBody body) {
        showLoading();

        String token = dataManager.getAccessToken();
        String url = "https://booking-api.example/users/" + dataManager.getUserId() + "/hospital-appointments";

        // Posts the body to the signed-in user's appointments collection; the user id comes from
        // dataManager, not from the body.
        Disposable subscription = userService.createAppointment(url, token, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::createAppointmentSuccess, this::handleError);

        compositeSubscription.add(subscription);
    }

    private void createAppointmentSuccess(CreateAppointmentResponse infor) {
        if (getView() != null) {
            getView().hideLoading();
            getView().createHistoryAppointSuccess(infor);
        }
    }

    public void updateAppointmentHospital(CreateAppointMentBody body, long apointmentid) {
        showLoading();

        String token = dataManager.getAccessToken();
        String url = "https://booking-api.example/users/" + dataManager.getUserId() + "/hospital-appointments/" + apointmentid;

        // The appointment id goes into the address, and the response is handled by
        // createAppointmentSuccess, so the view gets the same createHistoryAppointSuccess callback
        // after an update as after a create.
        Disposable subscription = userService.updateAppointment(url, token, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::createAppointmentSuccess, this::handleError);

        compositeSubscription.add(subscription);
    }

    public void getHospitalAccount(long userId) {
        showLoading();

        String token = dataManager.getAccessToken();
        // Uses the userId argument rather than the id stored in dataManager.
        String url = "https://booking-api.example/users/" + userId + "/whoAmI";

        Disposable subscription = userService.getHospitalAccountInfor(url, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getHospitalAccountSuccess, this::handleError);

        compositeSubscription.add(subscription);
    }

    private void getHospitalAccountSuccess(HospitallUserInfor hospitallUserInfor) {
        if (getView() != null) {
            getView().hideLoading();
            getView().getHospitalAccountSuccess(hospitallUserInfor);
        }
    }
}
