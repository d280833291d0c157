/*
 * Presenter that holds an injected UserService, a CompositeDisposable and a DataManager alongside
 * the Context given at construction. Its error step hands a failure to the data manager together
 * with that context. The constructor only stores the context, so the three @Inject fields stay
 * null until a members injector fills them.
 */
package xyz.valrovik.user.ui.appointmentschedule.createsuccessfull;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentScheduleView;

public class AppointmentCreateSuccessPresenter extends
        MvpBasePresenter<AppointmentScheduleView> {

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;
    private Context context;

    AppointmentCreateSuccessPresenter(Context context) {
        this.context = context;
    }

    private void handleSuccess(FormData data) {
        if (getView() != null) {
        }
    }

    /**
     * The error reaches the data manager only while a view is attached. The callback it gets
     * ignores its parameter and returns whatever view is attached when it runs.
     */
    private void handleError(Throwable e) {

        if (getView() != null) {
            dataManager.handleApiError(context, e,
                    errorHandlingParams -> getView());
        }
    }
}
