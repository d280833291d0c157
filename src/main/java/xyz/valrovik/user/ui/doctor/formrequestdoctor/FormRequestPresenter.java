/*
 * Loads data for the consultation request form. getInitData renders the cached UserBasicInfo at
 * once, then verifies the token through UserService and, on success, saves and re-renders the
 * returned info. getCoviForm fetches the form questions and passes them, or a message from
 * DataManager.handleApiError, to the view. Calls run on the IO scheduler, results arrive on the
 * main thread, and every subscription joins one injected CompositeDisposable.
 */
package xyz.valrovik.user.ui.doctor.formrequestdoctor;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.common.models.consultation.UserBasicInfo;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;

public class FormRequestPresenter extends MvpBasePresenter<FormRequestView> {

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    private Context context;

    FormRequestPresenter(Context context) {
        // Injection must finish before any method runs, since every public method reads
        // dataManager.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void getInitData() {
        UserBasicInfo userInfo = dataManager.getUserBasicInfo();
        if(getView() != null) {
            // The cached copy is rendered before the token check starts, so on success the view is
            // rendered twice: once here and once with the server's copy.
            getView().renderUserInfo(userInfo);
        }
        String token = dataManager.getAccessToken();

        Disposable disposable = userService.verifyUserWithToken(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::handleUserInfoSuccess,
                        this::handleUserInfoError
                );

        compositeSubscription.add(disposable);
    }

    private void handleUserInfoError(Throwable err) {
        // Ignored: the cached user info stays shown.
    }

    private void handleUserInfoSuccess(UserBasicInfo userInfo) {
        // Saved before the view check, so the new info is stored even when no view is attached.
        dataManager.saveUserData(userInfo);
        if(isViewAttached() && getView() != null) {
            getView().renderUserInfo(userInfo);
        }
    }

    public void getCoviForm() {
        String token = dataManager.getAccessToken();
        Disposable disposable = userService.getCovidForm(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleSuccess, this::handleError);

        compositeSubscription.add(disposable);

    }
    private void handleSuccess(FormData data) {
        if(getView() != null) {
            getView().onGetFormQuestionSuccess(data);
        }
    }
    private void handleError(Throwable err) {
        if(getView() != null) {
            // The view is checked again in the callback since it may detach before the message
            // arrives.
            dataManager.handleApiError(context, err, msg -> {
                if(getView() != null) {
                    getView().onGetFormQuestionFailed(msg);
                }
            });
        }
    }


}
