package xyz.valrovik.user.ui.entername;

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
import xyz.valrovik.user.ui.entername.model.DisplayName;

/**
 * Sends the display name a new user enters and keeps it once the server has it.
 */
public class EnterNamePresenter extends MvpBasePresenter<EnterNameView> {
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    DataManager dataManager;

    private Context context;

    EnterNamePresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void sendName(final String name) {
        if (getView() != null) {
            getView().showLoading();
        }
        Disposable disposable = userService.sendName(dataManager.getAccessToken(), new DisplayName(name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(okMessage -> sendNameSuccess(name), this::sendNameError);
        compositeSubscription.add(disposable);
    }

    private void sendNameSuccess(String name) {
        dataManager.saveDisplayName(name);
        if (getView() != null) {
            getView().hideLoading();
            getView().sendNameSuccess();
        }
    }

    private void sendNameError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();
            dataManager.handleApiError(context, e, error -> {
                if (getView() != null) {
                    getView().handleError(error);
                }
            });
        }
    }
}
