package xyz.valrovik.user.ui.bookaddress;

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
import xyz.valrovik.user.models.UserNewAddAddressBody;

/**
 * Saves a new address in the user's address book, or loads and updates a saved one.
 */
public class NewBookAddressPresenter extends MvpBasePresenter<NewBookAddressView> {
    /**
     * Set by App.getAppComponent().inject in the constructor, so they are ready before any request
     * method runs.
     */
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    public DataManager dataManager;

    private Context context;

    NewBookAddressPresenter(Context context) {
        // Inject before anything else, because every request method reads userService, dataManager
        // and compositeSubscription.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    /**
     * Shows loading only if a view is attached, but the request goes out either way. The result
     * goes to userAddAddressSuccess or userAddAddressError on the main thread.
     */
    public void userAddAddress(UserNewAddAddressBody addressBody) {
        if (getView() != null) {
            getView().showLoading();
        }
        Disposable disposable = userService.userAddAddress(dataManager.getAccessToken(), addressBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::userAddAddressSuccess, this::userAddAddressError);
        // Kept in compositeSubscription, so disposing that container drops the pending callbacks.
        compositeSubscription.add(disposable);
    }

    public void userGetAddressBookDetail(Long addressBookId) {
        if (getView() != null) {
            getView().showLoading();
        }
        // A failed detail load goes through the same error path as adding an address.
        Disposable disposable = userService.userGetAddressBookDetail(dataManager.getAccessToken(), addressBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getAddressBookDetailSuccess, this::userAddAddressError);
        compositeSubscription.add(disposable);
    }

    private void getAddressBookDetailSuccess(AddressBookModel addressBookModel) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showAddressBook(addressBookModel);
        }
    }

    /**
     * Success is reported through userAddAddressSuccess, so the view gets the same callback for an
     * update as for a new address.
     */
    public void userUpdateAddressBook(Long addressBookId, UserAddAddressBody body) {
        if (getView() != null) {
            getView().showLoading();
        }
        Disposable disposable = userService.userUpdateAddressBook(dataManager.getAccessToken(), addressBookId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::userAddAddressSuccess, this::userAddAddressError);
        compositeSubscription.add(disposable);
    }

    private void userAddAddressSuccess(AddressBookModel addressBookModel) {
        if (getView() != null) {
            getView().hideLoading();
            getView().userAddAddressSuccess(addressBookModel);
        }
    }

    /**
     * With no view attached the error is dropped and never reaches handleApiError. The view is
     * checked again inside the callback instead of relying on the outer check.
     */
    private void userAddAddressError(Throwable e) {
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
