/*
 * Loads, deletes and describes a hospital appointment for a detail view through UserService. Each
 * call is built from the stored access token and a URL assembled from ids. Every request runs on
 * the io scheduler, delivers on the Android main thread and is added to the shared
 * CompositeDisposable. A successful load chains into a hospital lookup, so one load raises the
 * loading state twice. Errors always hide loading but reach the view only for status 400.
 */
package xyz.valrovik.user.ui.appointmentschedule.detail;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.hospital.AppointmentModel;
import xyz.valrovik.user.models.hospital.HospitalInforModel;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.utility.util.ErrorUtil;

public class AppointmentScheduleDetailPresenter extends
        MvpBasePresenter<AppointmentScheduleDetailView> {

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    private Context context;

    /**
     * Injection through the app component runs before the context is stored, so all three fields
     * are set once construction returns.
     */
    AppointmentScheduleDetailPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    private void handleSuccess(FormData data) {
        if (getView() != null) {
        }
    }

    /**
     * Loading is hidden for every error, but requestFail is called only when ErrorUtil maps the
     * throwable to 400. Any other code leaves the view with no failure callback.
     */
    private void handleError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            if(ErrorUtil.INSTANCE.convertErrorMessageToStatusCode(e) == 400){
                if (getView() != null){
                    getView().requestFail(e);
                }
            }
        }
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    /**
     * For user 7 and appointment 42 the URL ends in /users/7/hospital-appointments/42, and the
     * token travels as a separate argument.
     */
    public void getAppointment(long appointmentId) {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        String url = "https://backend.clinicbooking.example" + "/users/"+dataManager.getUserId()+"/hospital-appointments/"+appointmentId;

        // subscribeOn still puts the request on the io scheduler although it is listed after
        // observeOn. Results arrive on the main thread, where the view is touched.
        Disposable disposable = userService.getAppointment(url, accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> getAppointmentSuccess(model),
                        throwable -> handleError(throwable)
                );

        // Holding the disposable in the shared set lets it be disposed along with the presenter's
        // other requests.
        compositeSubscription.add(disposable);
    }

    /**
     * A response that arrives after the view has detached is dropped, and the hospital lookup is
     * not started.
     */
    private void getAppointmentSuccess(AppointmentModel model) {
        if (getView() != null) {
            getView().hideLoading();
            getView().getAppointmentSuccess(model);
            // Once the appointment is shown, a lookup of its hospital starts (the fixed id 1 when
            // the model names none) and raises the loading state again.
            getHospitalInfo(model.getMHospitalId() != null ? model.getMHospitalId() : 1);
        }
    }

    /**
     * Builds the same URL shape as getAppointment. A null appointmentId is concatenated as the
     * text null rather than throwing.
     */
    public void deleteAppointment(Long appointmentId) {
        if (getView() != null) {
            getView().showLoading();
        }
        String accessToken = dataManager.getAccessToken();
        String url = "https://backend.clinicbooking.example" + "/users/"+dataManager.getUserId()+"/hospital-appointments/"+appointmentId;

        Disposable disposable = userService.deleteAppointment(url, accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(okMessage -> deleteAppointSuccess(okMessage),
                        throwable -> handleError(throwable)
                );
        compositeSubscription.add(disposable);
    }

    private void deleteAppointSuccess(OKMessage okMessage) {
        if (getView() != null) {
            getView().hideLoading();
            getView().deleteAppointSuccess(okMessage);
        }
    }

    /**
     * Hospital 1 gives a URL ending in /hospitals/1; unlike the appointment calls, this path
     * carries no user id.
     */
    public void getHospitalInfo(long hospitalId) {
        if (getView() != null) {
            getView().showLoading();
        }
        String accessToken = dataManager.getAccessToken();
        String url = "https://backend.clinicbooking.example" + "/hospitals/"+hospitalId;

        Disposable disposable = userService.getHospitalInfo(url, accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> getHospitalInfoSuccess(model),
                        throwable -> handleError(throwable)
                );
        compositeSubscription.add(disposable);
    }

    private void getHospitalInfoSuccess(HospitalInforModel model) {
        if (getView() != null) {
            // This hideLoading ends the second loading phase that getAppointmentSuccess starts.
            getView().hideLoading();
            getView().getHospitalInfoSuccess(model);
        }
    }
}
