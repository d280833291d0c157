package xyz.valrovik.user.ui.pharmacyinfo;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.user.App;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.util.UtilUser;

public class PharmacyInfoCancelPresenter {
  private Context context;
  private PharmacyInfoCancelView mPharmacyInfoCancelView;
  @Inject UserService userService;
  @Inject CompositeDisposable compositeSubscription;
  @Inject DataManager dataManager;
  @Inject ChatApi chatApi;

  PharmacyInfoCancelPresenter(Context context, PharmacyInfoCancelView pharmacyInfoCancelView) {
    App.getAppComponent().inject(this);
    this.context = context;
    this.mPharmacyInfoCancelView = pharmacyInfoCancelView;
  }

  public long getDelayCancelRequest() {
    return dataManager.getConfig().getGeneral().getDelayTimeBeforeUserCanCancelPendingRequest();
  }

  public void cancelRequest(CancelRequest cancelRequest) {
    showLoading();
    String token = dataManager.getAccessToken();
    Disposable disPossable = userService.cancelRequest(token, cancelRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

        .subscribe(response -> cancelRequestSuccess(response), error -> getInfoError(error));
    compositeSubscription.add(disPossable);
  }

  private void handleError(Throwable error) {

  }

  private void showLoading() {
    if (getView() != null) {
      getView().showLoading();
    }
  }

  private void cancelRequestSuccess(CancelPrescriptionResponse response) {
    if (getView() != null) {
      getView().cancelRequestSuccess(response);
    }
  }

  private void getInfoError(Throwable error){
    if (getView() != null) {
      getView().hideLoading();
      dataManager.handleApiError(
              context,
              error,
              error1 -> getView().cancelRequestFail(error1));
    }
  }

  public boolean isEnableChat(){
    return UtilUser.isEnableChat(dataManager);
  }

  private PharmacyInfoCancelView getView() {
    return mPharmacyInfoCancelView;
  }
}
