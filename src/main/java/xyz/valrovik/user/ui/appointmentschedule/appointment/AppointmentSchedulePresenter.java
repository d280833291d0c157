/*
 * Loads and deletes the signed-in user's hospital appointments for an MVP view. Each public method
 * shows loading, builds the request address from the stored user id, runs the UserService call on
 * the io scheduler with results on the Android main thread, and keeps the subscription in the
 * injected CompositeDisposable. Callbacks hide loading and update the view only while one is
 * attached.
 */
package xyz.valrovik.user.ui.appointmentschedule.appointment;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.hospital.AppointmentModel;
import xyz.valrovik.user.models.responses.OKMessage;

public class AppointmentSchedulePresenter extends MvpBasePresenter<AppointmentScheduleView> {
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    private Context context;

    AppointmentSchedulePresenter(Context context) {
        // Must run before any request method, because each one reads the token and user id through
        // dataManager and calls userService.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    private void handleSuccess(FormData data) {
        if (getView() != null) {

        }
    }

    private void handleError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            // Failures go to dataManager.handleApiError with a callback that does nothing; with no
            // view attached the error is dropped.
            dataManager.handleApiError(context, e, o -> {});
        }
    }

    public void deleteAppointment(Long apointmentId) {
        if (getView() != null) {
            getView().showLoading();
        }

        String token = dataManager.getAccessToken();
        String url = "https://booking-api.example/users/" + dataManager.getUserId() + "/hospital-appointments/" + apointmentId;

        // subscribeOn puts the request on the io scheduler wherever it sits in the chain;
        // observeOn runs both callbacks on the main thread, where the view may be touched.
        Disposable subscription = userService.deleteAppointment(url, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::deleteAppointSuccess, this::handleError);

        compositeSubscription.add(subscription);
    }

    private void deleteAppointSuccess(OKMessage okMessage) {
        if (getView() != null) {
            getView().hideLoading();
            getView().deleteAppointSuccess(okMessage);
        }
    }

    public void getUserAppointment(boolean isCompleted) {
        if (getView() != null) {
            getView().showLoading();
        }
        String token = dataManager.getAccessToken();
        String url = "https://booking-api.example/users/" + dataManager.getUserId() + "/hospital-appointments";
        // Completed mode asks for at most 100 appointments that are COMPLETED or CANCELLED; the
        // other mode asks for at most 1000 awaiting approval or treatment, both starting from
        // offset 0.
        String completedFilter = "{\"limit\":100,\"offset\":0,\"where\":{\"mStatus\":{\"inq\":[\"COMPLETED\",\"CANCELLED\"]}}}";
        String inProgressFilter = "{\"limit\":1000,\"offset\":0,\"where\":{\"mStatus\":{\"inq\":[\"WAITING_FOR_APPROVAL\",\"WAITING_FOR_TREATMENT\"]}}}";
        String filter = isCompleted ? completedFilter : inProgressFilter;

        Disposable subscription = userService.getAppointments(url, token, filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getListSuccess, this::handleError);

        compositeSubscription.add(subscription);
    }


    private void getListSuccess(List<AppointmentModel> items) {
        // getView is null once the view detaches, so a list that arrives late is discarded.
        if (getView() != null) {
            getView().hideLoading();
            getView().getAppointments(items);
        }
    }
}
