/*
 * Fetches pharmacy details for the screen and relays the results to the view on the main thread.
 * Each request runs on an io scheduler, and its Disposable goes into the injected
 * CompositeDisposable. getPharmacyInfo loads the base info. The fragment then asks for public
 * details through one of two getPharmacyPublicInfo overloads and polls the request status with
 * userGetMedialRequestStatus. Every callback checks getView() first, so results that arrive while
 * no view is attached are dropped.
 */
package xyz.valrovik.user.ui.pharmacyinfo;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyInfo;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.responses.MedicalResponse;

public class PharmacyInformationPresenter extends MvpBasePresenter<PharmacyInformationView> {

  private static final String TAG = PharmacyInformationPresenter.class.getSimpleName();
  @Inject UserService userService;
  @Inject CompositeDisposable compositeSubscription;
  @Inject DataManager dataManager;

  private Context context;

  PharmacyInformationPresenter(Context context) {
    // Injection runs before the context is stored, so userService, compositeSubscription and
    // dataManager are set before any request method can be called.
    App.getAppComponent().inject(this);

    this.context = context;
  }


  /**
   * Shows the loading view but does not hide it on success; hiding happens later in the
   * public-info success path or the error path.
   */
  public void getPharmacyInfo(int pharId, int requestId) {
    showLoading();
    Disposable subscriber = userService.getPharmacyInfo(pharId, requestId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(pharmacyInfo -> getInfoSuccess(pharmacyInfo), e -> getInfoError(e));
    compositeSubscription.add(subscriber);
  }

  private void showLoading() {
    if (getView() != null) {
      getView().showLoading();
    }
  }

  private void getInfoSuccess(PharmacyInfo pharmacyInfo) {
    if (getView() != null) {
      getView().setData(pharmacyInfo);
    }
  }

  /**
   * Shared error path for the info request and both public-info requests. It hides loading, then
   * passes the error to DataManager.handleApiError with a callback that reports it to the view
   * through getInfoFail.
   */
  private void getInfoError(Throwable e) {
    if (getView() != null) {
      getView().hideLoading();
      dataManager.handleApiError(context, e, new DataManager.ApiError() {
        @Override public void handleError(Throwable e) {
          getView().getInfoFail(e);
        }
      });
    }
  }

  /**
   * Sends the access token with the request id. It touches no loading state; results go to
   * getCurrentMedicalRequestSuccess or getCurrentMedicalRequestError.
   */
  public void userGetMedialRequestStatus(int requestId) {
    String token = dataManager.getAccessToken();
    Disposable subscription = userService.userGetMedicalRequestStatus(token, requestId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(medicalResponse -> setUserCurrentRequestSuccess(medicalResponse),
            throwable -> setUserCurrentRequestError(throwable));
    compositeSubscription.add(subscription);
  }

  private void setUserCurrentRequestError(Throwable throwable) {
    if (getView() != null) {
      getView().getCurrentMedicalRequestError(throwable);
    }
  }

  private void setUserCurrentRequestSuccess(MedicalResponse medicalResponse) {
    if (getView() != null) {
      getView().getCurrentMedicalRequestSuccess(medicalResponse);
    }
  }

  /**
   * Requests public details without a position, for use when no positive coordinates are known.
   * The overload below adds latitude and longitude to the request.
   */
  public void getPharmacyPublicInfo(long pharId) {
    showLoading();
    Disposable subscriber = userService.getPharmacyPublicInfo(dataManager.getAccessToken(), pharId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(pharmacyData -> getPharmacyPublicInfoSuccessfull(pharmacyData),
            e -> getInfoError(e));
    compositeSubscription.add(subscriber);
  }

  public void getPharmacyPublicInfo(long pharId, double latitude, double longitude) {
    showLoading();
    Disposable subscriber = userService.getPharmacyPublicInfoWithLatlng(dataManager.getAccessToken(), pharId, latitude, longitude)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(pharmacyData -> getPharmacyPublicInfoSuccessfull(pharmacyData),
            e -> getInfoError(e));
    compositeSubscription.add(subscriber);
  }

  /**
   * Hides the loading view shown by the public-info request before handing the details to the
   * view.
   */
  private void getPharmacyPublicInfoSuccessfull(PharmacyData pharmacyData) {
    if (getView() != null) {
      getView().hideLoading();
      getView().getPharmacyPublicInfoSuccessfull(pharmacyData);
    }
  }


}
