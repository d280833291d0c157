/*
 * Presenter for an appointment history view whose constructor injects UserService,
 * CompositeDisposable and DataManager through the app component before storing the Context. Its
 * error step passes failures, with that context, to the data manager.
 */
package xyz.valrovik.user.ui.appointmentschedule.historyschedule;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public class AppointmentHistoryPresenter extends MvpBasePresenter<AppointmentHistoryView> {

    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    private Context context;

    AppointmentHistoryPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    private void handleSuccess(FormData data) {
        if (getView() != null) {
        }
    }

    /**
     * Nothing is forwarded once the view has detached. The callback ignores its argument and
     * returns the view attached at the time it runs.
     */
    private void handleError(Throwable e) {
        if (getView() != null) {
            dataManager.handleApiError(context, e,
                    errorHandlingParams -> getView());
        }
    }
}
