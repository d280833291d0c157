/*
 * Callbacks RepayOrderPresenter makes into its screen when a call finishes, on top of BaseView
 * typed by PrescriptionInfo. Price updates arrive with the ShipLocation used. Both confirm calls
 * report acceptSuccess, and both pay calls report acceptPaySuccess.
 */
package xyz.valrovik.user.ui.repayment;

import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.payment.PaymentResponse;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.ui.order.models.PrescriptionInfo;
import xyz.valrovik.user.ui.order.models.ShipLocation;

public interface RepayOrderView extends BaseView<PrescriptionInfo> {

  void updateFinalPrice(PrescriptionInfo prescriptionInfo, ShipLocation shipLocation);

  void acceptSuccess(CancelPrescriptionResponse response);

  void handleGetorderDataSuccess(OrderDataResponse response);

  void verifyDiscountError(Throwable e);

  /**
   * Receives errors from most presenter calls once DataManager.handleApiError passes them on.
   */
  void requestFail(Throwable e);

  void cancelRequestSuccess(CancelPrescriptionResponse response);

  void acceptPaySuccess(PaymentResponse response);

  void handleGetOrderDetailSuccess(OrderDetail orderDetail);
}
