/*
 * Loads a hospital's details and then the user's open appointment count for the
 * appointment-schedule home screen, and reports each result to the attached view. Each request
 * shows loading, fetches through UserService with the access token from DataManager, runs on the
 * IO scheduler, delivers on the main thread and is added to the shared CompositeDisposable. A
 * successful hospital load starts the count request, so the two calls run one after the other.
 * Failures hide loading and go to DataManager's API error handler.
 */
package xyz.valrovik.user.ui.appointmentschedule.home;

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
import xyz.valrovik.user.models.hospital.HospitalInforModel;
import xyz.valrovik.user.models.responses.CountMessage;

public class AppointmentScheduleHomePresenter extends MvpBasePresenter<AppointmentScheduleHomeView> {

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    private Context context;

    AppointmentScheduleHomePresenter(Context context) {
        // Injection runs first, so userService, compositeSubscription and dataManager are set
        // before any request method can use them.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    private void handleError(Throwable throwable) {
        // With no view attached the error is dropped, since there is nothing to hide or report to.
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, throwable, error -> getView());
        }
    }

    public void getAppointmentCount() {
        if (getView() != null) {
            getView().showLoading();
        }

        String accessToken = dataManager.getAccessToken();
        String url = "https://hospital-api.example/users/" + dataManager.getUserId() +
                "/hospital-appointments/count";
        // The filter counts only appointments whose status is one of the two listed. subscribeOn
        // still moves the request to IO even though it comes after observeOn.
        Disposable subscription = userService.getAppointmentCount(url, accessToken, "{\"mStatus\":{\"inq\":[\"WAITING_FOR_APPROVAL\",\"WAITING_FOR_TREATMENT\"]}}")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(countMessage -> getCountSuccess(countMessage), throwable -> handleError(throwable));
        compositeSubscription.add(subscription);
    }

    private void getCountSuccess(CountMessage response) {
        if (getView() != null) {
            getView().hideLoading();
            getView().getAppointmentCountSuccess(response);
        }
    }

    public void getHospitalInfo(long hospitalsId) {
        if (getView() != null) {
            getView().showLoading();
        }

        String accessToken = dataManager.getAccessToken();
        String url = "https://hospital-api.example/hospitals/" + hospitalsId;
        Disposable subscription = userService.getHospitalInfo(url, accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> getHospitalInfoSuccess(response), throwable -> handleError(throwable));
        compositeSubscription.add(subscription);
    }

    private void getHospitalInfoSuccess(HospitalInforModel model) {
        if (getView() != null) {
            getView().hideLoading();
            getView().getHospitalInfoSuccess(model);
            // Chained here so the count is fetched only after the hospital info arrives, and
            // loading is shown again while the count loads.
            getAppointmentCount();
        }
    }
}
