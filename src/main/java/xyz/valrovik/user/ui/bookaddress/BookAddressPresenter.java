/*
 * Drives the address book screen. Each public method shows loading, reads the access token from
 * DataManager and runs one UserService request on the io scheduler, then delivers the result to
 * the attached BookAddressView on the main thread. Every subscription goes into the injected
 * CompositeDisposable. All three requests send failures to getListError, which hides loading and
 * passes the error to DataManager.handleApiError. Every view call is guarded by a getView() null
 * check, because the view can detach before a response arrives.
 */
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
import xyz.valrovik.user.models.UserAddressBookModel;
import xyz.valrovik.user.models.responses.OKMessage;

public class BookAddressPresenter extends MvpBasePresenter<BookAddressView> {
    private static final String TAG = BookAddressPresenter.class.getSimpleName();

    @Inject
    public DataManager dataManager;

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    private Context context;

    BookAddressPresenter(Context context) {
        // Injection must run before any request method, since each one reads dataManager and
        // userService.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void userGetListBookAddress(final Integer page, final Integer size) {
        showLoading();

        String accessToken = dataManager.getAccessToken();

        // subscribeOn affects the upstream subscription wherever it sits in the chain, so the
        // request runs on io while the callbacks move to the main thread.
        Disposable disposable = userService.userGetAddress(accessToken, page, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> getListSuccess(model),
                        e -> getListError(e));

        // Tracked together with the presenter's other requests in the shared CompositeDisposable.
        compositeSubscription.add(disposable);
    }

    public void userRemoveBookAddress(final Long bookAddressId){
        showLoading();
        String accessToken = dataManager.getAccessToken();

        // A failed delete takes the same error path as a failed list load.
        Disposable disposable = userService.userDeleteAddressBook(accessToken, bookAddressId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> removeAddressBookSuccess(model),
                        e -> getListError(e));

        compositeSubscription.add(disposable);
    }

    public void userSetBookAddressDefault(final Long masterID){
        showLoading();
        String accessToken = dataManager.getAccessToken();

        Disposable disposable = userService.userSetDefaultAddressBook(accessToken, masterID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> updateAddressBookModelSuccess(model),
                        e -> getListError(e));

        compositeSubscription.add(disposable);
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    /**
     * Only this success handler hides loading and calls showContent. The remove and set-default
     * handlers just forward the result to the view.
     */
    private void getListSuccess(UserAddressBookModel listData) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().getUserAddressBookSuccess(listData);
        }
    }

    private void removeAddressBookSuccess(OKMessage okMessage){
        if (getView() != null) {
            getView().userRemoveBookSuccess(okMessage);
        }
    }

    /**
     * When no view is attached, the error is dropped and handleApiError is not called.
     */
    private void getListError(Throwable e) {
        if (getView() != null) {
            getView().hideLoading();

            dataManager.handleApiError(context, e, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable e) {
                    // Checked again because the callback runs after the outer check, when the view
                    // may already have detached.
                    if (getView() != null) {
                        getView().handleError(e);
                    }
                }
            });
        }
    }

    private void updateAddressBookModelSuccess(AddressBookModel model){
        if(getView() != null){
            getView().userUpdateAddressBookSuccess(model);
        }
    }
}
