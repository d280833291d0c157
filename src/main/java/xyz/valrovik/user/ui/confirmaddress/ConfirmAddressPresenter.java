/*
 * Presenter for ConfirmAddressDialog. It fetches the default address book entry and posts address
 * confirmations. It keeps the view passed to its constructor and calls that reference directly
 * instead of using Mosby's attached view. Its requests go into its own disposables container,
 * which detachView clears. Both requests share one error path that hides loading and, through
 * DataManager's callback, reports confirmAddressFail.
 */
package xyz.valrovik.user.ui.confirmaddress;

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
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserAddAddressBody;
import xyz.valrovik.user.models.responses.OKMessage;

public class ConfirmAddressPresenter extends MvpBasePresenter<ConfirmAddressView> {
    private static final String TAG = ConfirmAddressPresenter.class.getSimpleName();

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    private Context context;
    /**
     * Every callback checks this field, not getView, so results are delivered without any
     * attachView call.
     */
    private ConfirmAddressView confirmAddressView;
    /**
     * Holds this presenter's requests. detachView clears it, and clearing keeps the container
     * usable for later requests.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    ConfirmAddressPresenter(Context context, ConfirmAddressView confirmAddressView) {
        App.getAppComponent().inject(this);
        this.context = context;
        this.confirmAddressView = confirmAddressView;
    }

    /**
     * The dialog's loading indicator is shown before the request and is hidden only on failure;
     * the dialog dismisses on success.
     */
    public void postConfirmAddress(Long requestId, UserAddAddressBody body) {
        showLoading();
        Disposable disposable = userService
                .userConfirmAddress(dataManager.getAccessToken(), requestId, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getInfoSuccess, this::getInfoError);
        disposables.add(disposable);
    }

    /**
     * A failure here also ends in confirmAddressFail, so a failed default fetch whose message
     * contains address existed reaches confirmAddressSuccess.
     */
    public void getAddressDefault() {
        showLoading();
        Disposable disposable = userService
                .getAddressBookDefault(dataManager.getAccessToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getAddressDefaultSuccess, this::getInfoError);
        disposables.add(disposable);
    }

    /**
     * Clearing after the super call cancels any in-flight request, so none of its callbacks reach
     * the destroyed dialog.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        disposables.clear();
    }

    private void showLoading() {
        if (confirmAddressView != null) {
            confirmAddressView.showLoading();
        }
    }

    /**
     * Loading is not hidden here; the view's getAddressDefaultSuccess does it.
     */
    private void getAddressDefaultSuccess(AddressBookModel addressBookModel) {
        if (confirmAddressView != null) {
            confirmAddressView.getAddressDefaultSuccess(addressBookModel);
        }
    }

    private void getInfoSuccess(OKMessage okMessage) {
        if (confirmAddressView != null) {
            confirmAddressView.confirmAddressSuccess(okMessage);
        }
    }

    /**
     * The view receives the error that DataManager passes to the callback.
     */
    private void getInfoError(Throwable throwable) {
        if (confirmAddressView != null) {
            confirmAddressView.hideLoading();
            dataManager.handleApiError(context, throwable, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable throwable) {
                    confirmAddressView.confirmAddressFail(throwable);
                }
            });
        }
    }


}
