/*
 * Lists the callbacks OrderPresenter makes on its screen after a request ends, one per kind of
 * result plus two for errors. Loading and setData calls come through BaseView, which this
 * interface extends.
 */
package xyz.valrovik.user.ui.order;

import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.payment.PaymentResponse;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.ui.order.models.PrescriptionInfo;
import xyz.valrovik.user.ui.order.models.ShipLocation;

public interface OrderView extends BaseView<PrescriptionInfo> {

    void updateFinalPrice(PrescriptionInfo prescriptionInfo, ShipLocation shipLocation);

    void acceptSuccess(CancelPrescriptionResponse updatedOrder);

    /**
     * Receives a failed discount check; by then the presenter may already have started a price
     * request without the code.
     */
    void verifyDiscountError(Throwable throwable);

    void requestCheckoutPriceSuccess(CheckoutPricesResponse checkoutPricesResponse);

    void handleGetorderDataSuccess(OrderDataResponse response);

    void acceptPaySuccess(PaymentResponse response);

    void requestFail(Throwable throwable);

    void getDiscountCountSuccessfull(CountMessage response);
}
