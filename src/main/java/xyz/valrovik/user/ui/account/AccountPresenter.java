package xyz.valrovik.user.ui.account;

import android.content.Context;

import com.google.gson.JsonElement;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.dataservice.ChatV2Service;
import xyz.valrovik.common.models.consultation.UserBasicInfo;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.login.model.UserFirebase;

/**
 * Presenter of the account tab. The profile shown first comes from the saved user data, then from
 * the server; an edited profile is sent to the server and saved on success.
 */
public class AccountPresenter extends MvpBasePresenter<AccountView> {

    @Inject
    UserService userService;

    @Inject
    ChatV2Service chatV2Service;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    private Context context;

    AccountPresenter(Context context) {
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void getInitData() {
        if (getView() != null) {
            getView().renderUserInfo(dataManager.getUserData());
        }
    }

    public void getPhoneNumber() {
        if (getView() != null) {
            getView().setPhoneNumber(dataManager.getPhone());
        }
    }

    public void getUserInfo() {
        // subscribeOn moves the request to the io pool wherever it sits in the chain; results
        // arrive on the main thread. Keeping the disposable in the composite lets disposing it
        // cancel a request still in flight.
        Disposable disposable = userService.verifyUserWithToken(dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleUserInfoSuccess, this::handleUserInfoError);
        compositeSubscription.add(disposable);
    }

    private void handleUserInfoSuccess(UserFirebase userInfo) {
        // The profile is saved even when no view is attached, so a later getInitData shows the
        // fresh copy.
        dataManager.saveUserData(userInfo);
        // A reply can arrive after the view has gone; it is then dropped.
        if (isViewAttached() && getView() != null) {
            getView().renderUserInfo(userInfo);
        }
    }

    /**
     * A failed refresh keeps the saved profile on screen.
     */
    private void handleUserInfoError(Throwable throwable) {
        Timber.e(throwable);
    }

    public void sendUpdateUserInfo(UserBasicInfo userBasicInfo) {
        Disposable disposable = userService.sendUpdateUserInfo(dataManager.getAccessToken(), userBasicInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(okMessage -> handleUpdateUserInfoSuccess(userBasicInfo, okMessage),
                        this::handleUpdateUserInfoError);
        compositeSubscription.add(disposable);
    }

    private void handleUpdateUserInfoSuccess(UserBasicInfo userBasicInfo, OKMessage okMessage) {
        // Local values are written only after the server accepts the update. A failed update
        // leaves the saved profile unchanged.
        dataManager.saveDisplayName(userBasicInfo.getMDisplayName());
        dataManager.saveFullName(userBasicInfo.getMDisplayName());
        dataManager.saveBirthDate(userBasicInfo.getMDob());
        dataManager.saveUserSex(userBasicInfo.getMGender());
        if (isViewAttached() && getView() != null) {
            getView().updateUserInfoSuccess();
        }
    }

    private void handleUpdateUserInfoError(Throwable throwable) {
        if (isViewAttached() && getView() != null) {
            getView().showError(throwable, true);
        }
    }

    public void getAddressBookDefault() {
        Disposable disposable = userService.getAddressBookDefault(dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleAddressBookDefaultSuccess, this::handleAddressBookDefaultError);
        compositeSubscription.add(disposable);
    }

    private void handleAddressBookDefaultSuccess(AddressBookModel addressBookModel) {
        if (isViewAttached() && getView() != null) {
            getView().getAddressBoolSuccess(addressBookModel);
        }
    }

    private void handleAddressBookDefaultError(Throwable throwable) {
        if (isViewAttached() && getView() != null) {
            getView().handleGetAddressBoolError(throwable);
        }
    }

    /**
     * The JSON body is passed to the service as given; the user id comes from the saved data.
     */
    public void getDiscountCount(JsonElement body) {
        Disposable disposable = userService.getDiscountCount(dataManager.getAccessToken(), dataManager.getUserId(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleDiscountCountSuccess, this::handleDiscountCountError);
        compositeSubscription.add(disposable);
    }

    private void handleDiscountCountSuccess(CountMessage countMessage) {
        if (isViewAttached() && getView() != null) {
            getView().getDiscountCountSuccessfull(countMessage);
        }
    }

    private void handleDiscountCountError(Throwable throwable) {
        // A failed count is reported through the view's generic list error callback.
        if (isViewAttached() && getView() != null) {
            getView().getListError(throwable);
        }
    }
}
