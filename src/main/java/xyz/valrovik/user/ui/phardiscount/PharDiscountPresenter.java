/*
 * Loads discount and pharmacy data for the discount screen through the injected UserService and
 * hands the results to the attached view. Each request reads the stored access token, runs on the
 * IO scheduler, delivers on the main thread and adds its Disposable to the shared
 * CompositeDisposable. Every callback checks that a view is still attached before using it,
 * because a response can arrive after the view has detached. The app component fills the
 * dependencies inside the constructor, so requests can be made as soon as construction returns.
 */
package xyz.valrovik.user.ui.phardiscount;

import android.content.Context;

import com.google.gson.JsonElement;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;

public class PharDiscountPresenter extends MvpBasePresenter<PharDiscountView> {

    /**
     * Set by the generated members injector, which is why these fields are package-private and not
     * private.
     */
    @Inject
    UserService userService;

    /**
     * Collects each request's Disposable so all of them can be disposed together.
     */
    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    DataManager dataManager;

    /**
     * Used only as the argument to DataManager's API error handling.
     */
    private Context context;

    PharDiscountPresenter(Context context) {
        // Must run before any request method, because each of them dereferences dataManager and
        // userService.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    public void getDiscountList() {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        // subscribeOn applies to the source wherever it appears in the chain, so the call still
        // runs on IO while observeOn delivers results on the main thread.
        Disposable disposable = userService.getDiscountList(accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getListSuccess, this::getListError);
        compositeSubscription.add(disposable);
    }

    /**
     * Failures share getListError with the list request, so they end in the same error view.
     */
    public void getPharmacyPublicInfo(Long pharmacyId) {
        String accessToken = dataManager.getAccessToken();
        showLoading();

        Disposable disposable = userService.getPharmacyPublicInfo(accessToken, pharmacyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getPharmacyPublicInfoSuccessfull, this::getListError);
        compositeSubscription.add(disposable);
    }

    private void getPharmacyPublicInfoSuccessfull(PharmacyData pharmacyData) {
        if (getView() != null) {
            getView().getPharmacyPublicInfoSuccessfull(pharmacyData);
        }
    }

    private void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    private void getListError(Throwable t) {
        Timber.e(t);
        if(getView() != null) {
            getView().hideLoading();
            // The view's getListError runs only when DataManager calls this callback back with the
            // error.
            dataManager.handleApiError(context, t, new DataManager.ApiError() {
                @Override
                public void handleError(Throwable t) {
                    getView().getListError();
                }
            });
        }
    }

    /**
     * The loading state is cleared and the content shown before the data is bound.
     */
    private void getListSuccess(DiscountList response) {
        if(getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().setData(response);
        }
    }

    private void getUserDiscountListSuccess(ArrayList<DiscountInfo> results) {
        if(getView() != null) {
            getView().hideLoading();
            getView().showContent();
        }
    }

    public void getUserDiscounttList(JsonElement jsonElement) {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        // Scoped to the current user id from DataManager; the body carries whatever fields the
        // fragment put in it, such as paging.
        Disposable disposable = userService.getUserDiscountList(accessToken, dataManager.getUserId(), jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getUserDiscountListSuccess, this::getListError);
        compositeSubscription.add(disposable);
    }

    public void verifyDiscountCode(JsonElement jsonElement) {
        showLoading();
        String accessToken = dataManager.getAccessToken();
        Disposable disposable = userService.verifyDiscountCode(accessToken, dataManager.getUserId(), jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::verifyDiscountCodeSuccess, this::verifyDiscountCodeError);
        compositeSubscription.add(disposable);
    }

    private void verifyDiscountCodeSuccess(DiscountInfo results) {
        if(getView() != null) {
            getView().hideLoading();
            getView().showContent();
        }
    }

    /**
     * Verification failures bypass DataManager's error handling and go straight to the view, which
     * then chooses between the list and the empty layout.
     */
    private void verifyDiscountCodeError(Throwable t) {
        Timber.e(t);
        if(getView() != null) {
            getView().hideLoading();
            getView().showContent();
            getView().verifyDiscountError(t);
        }
    }
}
