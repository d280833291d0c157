/*
 * Drives the repay-order screen. Most methods show the view's loading state, read the access token
 * from DataManager, call one UserService endpoint on the io scheduler and deliver the result on
 * the Android main thread. Each resulting Disposable goes into the injected CompositeDisposable,
 * which is the one handle on the pending calls. Errors go to DataManager.handleApiError with a
 * callback that reports to the view. Discount-code checks, location changes and code removal all
 * end in getFinalPrice, which builds a FinalPriceBodyV2 and hands the new price to the view
 * together with the location used.
 */
package xyz.valrovik.user.ui.repayment;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.api.ChatApi;
import xyz.valrovik.common.models.UpdatedOrder;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.ui.base.BasePresenter;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.ecommerce.OrderRepayBody;
import xyz.valrovik.user.models.ecommerce.UserConfirmPrescriptionBody;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.order.models.FinalPriceBodyV2;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.ui.order.models.ShipLocation;
import xyz.valrovik.user.ui.order.models.UpdateAddress;

public class RepayOrderPresenter extends BasePresenter<RepayOrderView> {

  @Inject
  public DataManager dataManager;

  @Inject
  UserService userService;

  /**
   * Holds every call's Disposable so the pending calls can be disposed together.
   */
  @Inject
  CompositeDisposable compositeSubscription;

  @Inject
  ChatApi chatApi;

  /**
   * Used to read a string resource when building the price body, and passed to every
   * handleApiError call.
   */
  private Context context;

  public RepayOrderPresenter(Context context) {
    // Field injection runs before context is stored, so App.getAppComponent() must already be
    // available when a presenter is built.
    App.getAppComponent().inject(this);
    this.context = context;
  }


  @Override
  protected void showLoading() {
    if (getView() != null) {
      getView().showLoading();
    }
  }

  @Override
  protected void hideLoading() {
    if (getView() != null) {
      getView().hideLoading();
    }
  }

  void userConfirmPrescription(int requestId, int orderId,
      UserConfirmPrescriptionBody body) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    // subscribeOn applies to the upstream request wherever it sits in the chain, so the request
    // still runs on io while results arrive on the main thread.
    Disposable disposable = userService.userConfirmPrescription(accessToken, requestId,
        orderId, body)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
              if (getView() != null) {
                getView().hideLoading();
                getView().acceptSuccess(response);
              }
            }
            , this::handleError);

    compositeSubscription.add(disposable);
  }


  void acceptPrescription(int requestId, int orderId, UpdatedOrder updatedOrder) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.respondToPrescription(accessToken, requestId,
        orderId, updatedOrder)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
              if (getView() != null) {
                getView().hideLoading();
                getView().acceptSuccess(response);
              }
            }
            , this::handleError);

    compositeSubscription.add(disposable);
  }

  void verifyDiscountCodeAndUpdateShipLocationIfNeeded(int reqId, ShipLocation location,
      String discountCode, String cancelOrderId) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.verifyDiscountCode(discountCode, accessToken,
        cancelOrderId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe((info) -> {
              //Verify Success, update final price
              getFinalPrice(reqId, location, discountCode);
            }
            , error -> {
              // If no view is attached, all error handling is skipped, including the fallback
              // price request.
              if (getView() != null) {
                //With a location, continue updating the final price
                if (location != null) {
                  //Do nothing with discount code, we call API with discount code = "" (empty)
                  getFinalPrice(reqId, location, "");
                } else {
                  hideLoading();
                }


                // Runs in both branches, after any fallback price request has started.
                dataManager.handleApiError(context, error, (e) -> {
                  if (getView() != null) {
                    getView().verifyDiscountError(e);
                  }
                });
              }
            });

    compositeSubscription.add(disposable);
  }

  void verifyDiscountCode(int reqId, ShipLocation shipLocation, String discountCode,
      String cancelOrderId) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.verifyDiscountCode(discountCode, accessToken,
        cancelOrderId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(discountInfo -> {
              getFinalPrice(reqId, shipLocation, discountCode);
            }
            , error -> {
              if (getView() != null) {
                hideLoading();
                dataManager.handleApiError(context, error, (e) -> {
                  if (getView() != null) {
                    getView().verifyDiscountError(e);
                  }
                });
              }
            });

    compositeSubscription.add(disposable);
  }


  private FinalPriceBodyV2 createFinalPriceBodyV2(int reqId, ShipLocation shipLocation,
      String discountCode) {

    FinalPriceBodyV2 body = new FinalPriceBodyV2();
    body.setMReqId(reqId);
    if (context != null && !TextUtils.isEmpty(discountCode) && !context.getResources()
        .getString(R.string.order_discount_text)
        .equalsIgnoreCase(discountCode)) {
      body.setMDiscountCode(discountCode);
    }

    if (shipLocation != null) {

      UpdateAddress address = new UpdateAddress();
      address.setLat(shipLocation.getToLatitude());
      address.setLng(shipLocation.getToLongitude());
      address.setmAddressText(shipLocation.getAddressText());

      if (shipLocation.getmAddressAdministraiveAreaLevel() != null) {
        address.setmAddressAdministraiveAreaLevel(shipLocation.getmAddressAdministraiveAreaLevel());
      }

      body.setUpdateAddress(address);
    }

    return body;
  }

  /**
   * Shared error path for most calls. It hides loading and lets handleApiError decide when
   * requestFail is called, and does nothing if the view is already gone.
   */
  private void handleError(Throwable throwable) {
    if (getView() != null) {
      hideLoading();
      dataManager.handleApiError(context, throwable, (e) -> {
        getView().requestFail(e);
      });
    }
  }


  /**
   * Loads the prescription for the request and passes it to setData, the BaseView method typed by
   * PrescriptionInfo.
   */
  void getPrescriptionInfo(RequestId requestId) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.getPrescriptionInfo(accessToken, requestId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(prescription -> {
              if (getView() != null) {
                hideLoading();
                getView().setData(prescription);
              }
            }
            , this::handleError);

    compositeSubscription.add(disposable);
  }


  /**
   * Fetches the price again with the new location and the current code. shipLocation must be
   * non-null, because toString is called on it for the debug log.
   */
  void updateShipLocation(int reqId, ShipLocation shipLocation, String discountCode) {
    Timber.d("updateShipLocation", shipLocation.toString());
    getFinalPrice(reqId, shipLocation, discountCode);
  }

  /**
   * An empty code leaves the discount unset in the price body, so the request carries no code.
   */
  void removeDiscountCode(int reqId, ShipLocation shipLocation) {
    getFinalPrice(reqId, shipLocation, "");
  }

  /**
   * The view receives the same shipLocation that was passed in, so it knows which location
   * produced the price shown. updateFinalPrice runs before loading is hidden.
   */
  private void getFinalPrice(int reqId, ShipLocation shipLocation, String discountCode) {
    showLoading();

    String accessToken = dataManager.getAccessToken();
    FinalPriceBodyV2 body = createFinalPriceBodyV2(reqId, shipLocation, discountCode);

    Disposable disposable = userService.getFinalPriceV2(accessToken, body)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(prescription -> {

              if (getView() != null) {
                getView().updateFinalPrice(prescription, shipLocation);
                hideLoading();
              }
            }
            , this::handleError);

    compositeSubscription.add(disposable);
  }

  /**
   * No request is made; the value is read from the config held by DataManager.
   */
  public long getMaxTimeAllowUserCancelRequest() {
    return dataManager.getConfig().getGeneral().getMaxTimeAllowUserCancelRequestInSecond();
  }

  public boolean isEnableWarranty() {
    return dataManager.getConfig().getGeneral().getEnableFeatures().isWarranty();
  }

  /**
   * Addresses the order-data endpoint by a full URL that embeds both ids. For example, order 42
   * and user 7 give the path segments user-orders/42/users/7.
   */
  void getUserOrderData(Long repayOrderId, long userId) {
    showLoading();
    String repayOrdersUrl =
        "https://api-user-order.example/prod/user-orders/" + repayOrderId + "/users/" + userId;
    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.getOrderData(repayOrdersUrl, accessToken)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
              handleGetOrderSuccess(response);
            }
            , this::handleError);

    compositeSubscription.add(disposable);
  }

  private void handleGetOrderSuccess(OrderDataResponse response) {
    // Also checks isViewAttached from the base presenter, not only that the view is non-null.
    if (isViewAttached() && getView() != null) {
      hideLoading();
      getView().handleGetorderDataSuccess(response);
    }
  }


  /**
   * Same flow as userConfirmPrescription but through the pay endpoint, and success reports
   * acceptPaySuccess with a PaymentResponse.
   */
  void userConfirmPayPrescription(int requestId, int orderId,
      UserConfirmPrescriptionBody body) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.userConfirmPay(accessToken, requestId,
        orderId, body)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
              if (getView() != null) {
                getView().hideLoading();
                getView().acceptPaySuccess(response);
              }
            }
            , this::handleError);

    compositeSubscription.add(disposable);
  }

  /**
   * Repay variant that takes an OrderRepayBody and shares acceptPaySuccess with
   * userConfirmPayPrescription.
   */
  void userConfirmRePayPrescription(int requestId, int orderId,
      OrderRepayBody body) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.userConfirmRePay(accessToken, requestId,
        orderId, body)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
              if (getView() != null) {
                getView().hideLoading();
                getView().acceptPaySuccess(response);
              }
            }
            , this::handleError);

    compositeSubscription.add(disposable);
  }


  /**
   * Uses its own handlers: success also calls showContent, and the error path checks for a view
   * again inside the handleApiError callback.
   */
  public void getOrderDetail(int orderId) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.getOrderDetail(orderId, accessToken)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(detail -> {
              handleGetDetailSuccess(detail);
            }

            , this::handleGetDetailError);

    compositeSubscription.add(disposable);
  }

  private void handleGetDetailSuccess(OrderDetail orderDetail) {
    if (getView() != null) {
      getView().hideLoading();
      getView().showContent();
      getView().handleGetOrderDetailSuccess(orderDetail);
    }
  }

  private void handleGetDetailError(Throwable throwable) {
    if (getView() != null) {
      getView().hideLoading();
      dataManager.handleApiError(context, throwable, new DataManager.ApiError() {
        @Override
        public void handleError(Throwable e) {
          if (getView() != null) {
            getView().requestFail(e);
          }
        }
      });
    }
  }


  /**
   * On success, loading is left to the view, because cancelRequestSuccess only forwards the
   * response.
   */
  public void cancelRequest(CancelRequest cancelRequest) {
    showLoading();

    String accessToken = dataManager.getAccessToken();

    Disposable disposable = userService.cancelRequest(accessToken, cancelRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
              cancelRequestSuccess(response);
            }

            , this::getInfoError);

    compositeSubscription.add(disposable);
  }

  private void cancelRequestSuccess(CancelPrescriptionResponse response) {
    if (getView() != null) {
      getView().cancelRequestSuccess(response);
    }
  }

  /**
   * Error path for cancelRequest. It hides loading, and when handleApiError calls back,
   * requestFail receives the original throwable rather than the callback's argument.
   */
  private void getInfoError(Throwable throwable) {
    if (getView() != null) {
      getView().hideLoading();
      dataManager.handleApiError(context, throwable, (e) -> {
        getView().requestFail(throwable);
      });
    }
  }
}
