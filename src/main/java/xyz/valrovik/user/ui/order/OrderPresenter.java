/*
 * Drives the order screen. Most methods read the access token from DataManager, show loading, and
 * start one UserService request that runs on the io scheduler and reports back on the main thread.
 * Every subscription goes into the shared CompositeDisposable, and results reach the OrderView
 * only while one is attached, so replies that arrive after the view is gone are dropped. Errors
 * from most requests pass through handleError. All price changes funnel into getFinalPrice, which
 * builds a FinalPriceBodyV2 from the request id, ship location, discount code and points flag.
 */
package xyz.valrovik.user.ui.order;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;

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
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesBody;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse;
import xyz.valrovik.user.models.ecommerce.UserConfirmPrescriptionBody;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.ui.order.models.FinalPriceBodyV2;
import xyz.valrovik.user.ui.order.models.ShipLocation;
import xyz.valrovik.user.ui.order.models.UpdateAddress;

public class OrderPresenter extends BasePresenter<OrderView> {

    @Inject
    UserService userService;
    /**
     * Collects the Disposable of every request this presenter starts, so they can all be disposed
     * together.
     */
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    public DataManager dataManager;
    @Inject
    ChatApi chatApi;

    /**
     * Used to read the placeholder discount string and passed to DataManager when it maps errors.
     * If it is null, createFinalPriceBodyV2 never sets a discount code.
     */
    private Context context;

    public OrderPresenter(Context context) {
        // The app component fills the injected fields here, so userService and dataManager are set
        // before any request method can run.
        App.getAppComponent().inject(this);
        this.context = context;
    }

    @Override
    protected void showLoading() {
        if(getView() != null){
            getView().showLoading();
        }
    }

    @Override
    protected void hideLoading() {
        if(getView() != null){
            getView().hideLoading();
        }
    }

    /**
     * Sends the user's confirmation of a prescription and passes the response to acceptSuccess;
     * failures go to handleError.
     */
    void userConfirmPrescription(int idRequest, int idPrescription, UserConfirmPrescriptionBody body) {
        showLoading();
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.userConfirmPrescription(token, idRequest, idPrescription, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(getView() != null){
                        getView().hideLoading();
                        getView().acceptSuccess(response);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    /**
     * Follows the same flow as userConfirmPrescription but posts an UpdatedOrder to the respond
     * endpoint; both report through acceptSuccess.
     */
    void acceptPrescription(int idRequest, int idPrescription, UpdatedOrder updatedOrder) {
        showLoading();
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.respondToPrescription(token, idRequest, idPrescription, updatedOrder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(getView() != null){
                        getView().hideLoading();
                        getView().acceptSuccess(response);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    /**
     * Checks the discount code first and prices the order with it only on success. The returned
     * discount info is not read; success alone triggers getFinalPrice.
     */
    void verifyDiscountCodeAndUpdateShipLocationIfNeeded(int requestId, ShipLocation location, String discount_code_input, String service_details, boolean is_use_point_input) {
        showLoading();
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.verifyDiscountCode(discount_code_input, token, service_details)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(discountInfo -> getFinalPrice(requestId, location, discount_code_input, is_use_point_input), throwable -> {
                    if(getView() != null){
                        // With a location, the price is still recomputed without the code so the
                        // new address takes effect. For example, a rejected code sent with a new
                        // address yields a body that has the address but no discount. Without a
                        // location no further request is pending, so loading is hidden.
                        if(location != null){
                            getFinalPrice(requestId, location, "", is_use_point_input);
                        } else {
                            hideLoading();
                        }
                        // The error is reported even after the fallback price request has started,
                        // so the view can receive both a discount error and a later
                        // updateFinalPrice.
                        dataManager.handleApiError(context, throwable, error -> {
                            if(getView() != null){
                                getView().verifyDiscountError(error);
                            }
                        });

                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Works like the method above but has no fallback: a failed check only hides loading and
     * reports the error, and no new price is requested.
     */
    void verifyDiscountCode(int requestId, ShipLocation location, String discount_code_input, String service_details, boolean is_use_point_input) {
        showLoading();
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.verifyDiscountCode(discount_code_input, token, service_details)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(discountInfo -> getFinalPrice(requestId, location, discount_code_input, is_use_point_input), throwable -> {
                    if(getView() != null){
                        hideLoading();
                        dataManager.handleApiError(context, throwable, error -> {
                            if(getView() != null){
                                getView().verifyDiscountError(error);
                            }
                        });

                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Builds the price request body. The points flag and request id are always set, while the
     * discount code and address are added only when present.
     */
    private FinalPriceBodyV2 createFinalPriceBodyV2(int requestId, ShipLocation location, String discount_code_input, boolean is_use_point_input) {
        final FinalPriceBodyV2 body = new FinalPriceBodyV2();
        body.setmIsUsePoints(is_use_point_input);
        body.setMReqId(requestId);
        // The placeholder discount label is not a real code
        if(context != null && !TextUtils.isEmpty(discount_code_input) && !context.getResources().getString(R.string.order_discount_text).equalsIgnoreCase(discount_code_input)){
            body.setMDiscountCode(discount_code_input);
        }
        if (location != null) {
            UpdateAddress address = new UpdateAddress();
            address.setLat(location.getToLatitude());
            address.setLng(location.getToLongitude());
            address.setmAddressText(location.getAddressText());
            // The administrative area is copied only when it is set; otherwise that field of the
            // new UpdateAddress is never assigned.
            if (location.getmAddressAdministraiveAreaLevel() != null) {
                address.setmAddressAdministraiveAreaLevel(location.getmAddressAdministraiveAreaLevel());
            }
            body.setUpdateAddress(address);
        }

        return body;
    }


    /**
     * Hides loading and lets DataManager map the throwable to a value that reaches requestFail.
     * With no view attached, the error is dropped.
     */
    private void handleError(Throwable error) {
        if(getView() != null){
            hideLoading();
            dataManager.handleApiError(context, error, throwable -> ((OrderView)getView()).requestFail(throwable));
        }
    }

    /**
     * Loads the prescription details for a request and hands them to setData, which OrderView
     * inherits from BaseView.
     */
    void getPrescriptionInfo(RequestId requestId) {
        showLoading();
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.getPrescriptionInfo(token, requestId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(prescriptionInfo -> {
                    if(getView() != null){
                        hideLoading();
                        getView().setData(prescriptionInfo);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    void updateShipLocation(int requestId, ShipLocation shipLocation, String discount_code_input, boolean is_use_point_input) {
        // shipLocation is dereferenced here, so it must not be null, although getFinalPrice itself
        // accepts a null location.
        Timber.d("updateShipLocation", shipLocation.toString());
        getFinalPrice(requestId, shipLocation, discount_code_input, is_use_point_input);
    }

    /**
     * Recomputes the price with an empty code, which createFinalPriceBodyV2 leaves out of the
     * body, so the order is priced without any discount.
     */
    void removeDiscountCode(int requestId, ShipLocation shipLocation, boolean is_use_point_input) {
        getFinalPrice(requestId, shipLocation, "", is_use_point_input);
    }

    /**
     * Every price refresh passes through here, and it shows loading itself, so callers need not.
     */
    private void getFinalPrice(int requestId, ShipLocation shipLocation, String discount_code_input, boolean is_use_point_input) {
        showLoading();
        String token = dataManager.getAccessToken();
        FinalPriceBodyV2 body = createFinalPriceBodyV2(requestId, shipLocation, discount_code_input, is_use_point_input);
        Disposable subscription = userService.getFinalPriceV2(token, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(prescriptionInfo -> {
                    if(getView() != null){
                        // The view receives the new price together with the location that produced
                        // it, and only then is loading hidden.
                        getView().updateFinalPrice(prescriptionInfo, shipLocation);
                        hideLoading();
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    /**
     * Requests checkout prices for one order and delivers the response through
     * handleCheckoutPriceSuccess.
     */
    public void getCheckoutPrice(long orderID, CheckoutPricesBody checkoutPricesBody) {
        String token = dataManager.getAccessToken();
        showLoading();
        Disposable subscription = userService.checkoutPriceV2(token, orderID, checkoutPricesBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleCheckoutPriceSuccess, this::handleError);

        compositeSubscription.add(subscription);
    }

    private void handleCheckoutPriceSuccess(CheckoutPricesResponse checkoutPricesResponse) {
        // hideLoading checks for a view itself, so calling it before the null check here does
        // nothing when the view is gone.
        hideLoading();
        if (getView() != null){
            getView().requestCheckoutPriceSuccess(checkoutPricesResponse);
        }
    }

    /**
     * Read from DataManager's config on every call rather than stored in the presenter.
     */
    public long getMaxTimeAllowUserCancelRequest(){
        return dataManager.getConfig().getGeneral().getMaxTimeAllowUserCancelRequestInSecond();
    }

    public boolean isEnableWarranty(){
        return dataManager.getConfig().getGeneral().getEnableFeatures().isWarranty();
    }

    /**
     * The endpoint is a complete URL with both ids placed in its path; for example, order 42 and
     * user 7 fill the two id segments with 42 and 7, and a null orderId would appear there as the
     * text null.
     */
    void getUserOrderData(Long orderId, long userId) {
        showLoading();
        String url = "https://api-user-order.pharmacy.example/prod/user-orders/" +orderId+"/users/"+userId;
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.getOrderData(url, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleGetOrderSuccess(response),this::handleError);
        compositeSubscription.add(subscription);
    }

    private void handleGetOrderSuccess(OrderDataResponse response) {
        // Both attachment checks must pass before loading is hidden and the order data is
        // delivered.
        if (isViewAttached() && getView() != null) {
            hideLoading();
            getView().handleGetorderDataSuccess(response);
        }
    }

    /**
     * Confirms payment for a prescription and reports the PaymentResponse through
     * acceptPaySuccess.
     */
    void userConfirmPayPrescription(int idRequest, int idPrescription, UserConfirmPrescriptionBody body) {
        showLoading();
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.userConfirmPay(token, idRequest, idPrescription, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(getView() != null){
                        getView().hideLoading();
                        getView().acceptPaySuccess(response);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    /**
     * Issues the same userConfirmPay request and the same callbacks as userConfirmPayPrescription.
     */
    void userConfirmRePayPrescription(int idRequest, int idPrescription, UserConfirmPrescriptionBody body) {
        showLoading();
        String token = dataManager.getAccessToken();
        Disposable subscription = userService.userConfirmPay(token, idRequest, idPrescription, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(getView() != null){
                        getView().hideLoading();
                        getView().acceptPaySuccess(response);
                    }
                }, this::handleError);
        compositeSubscription.add(subscription);
    }

    /**
     * Requests a discount count for DataManager's stored user id, sending jsonObject as the body
     * unchanged.
     */
    public void getDiscountCount(JsonElement jsonObject) {
        String token = dataManager.getAccessToken();
        showLoading();
        Disposable subscription = userService.getDiscountCount(token, dataManager.getUserId(), jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getDiscountCountSuccessfull, this::handleError);
        compositeSubscription.add(subscription);
    }

    /**
     * Works in the same order as handleCheckoutPriceSuccess: loading is hidden first, then the
     * count is delivered if a view is attached.
     */
    private void getDiscountCountSuccessfull(CountMessage countMessage) {
        hideLoading();
        if (getView() != null){
            getView().getDiscountCountSuccessfull(countMessage);
        }
    }
}
