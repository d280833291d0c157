/*
 * Callbacks that ComingOrderDetailPresenter makes into its screen. The loading, content, data and
 * error methods the presenter also calls come from BaseView<OrderDetail>.
 */
package xyz.valrovik.user.ui.comingorderdetail;

import java.util.ArrayList;

import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.payment.PaymentTransactionModel;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.order.models.OrderDetail;

/**
 * A BaseView type argument of OrderDetail means setData receives an OrderDetail.
 */
public interface ComingOrderDetailView extends BaseView<OrderDetail> {
    void showErrorGetData();

    void notifyDeleteHistoryOrderSuccess();

    void handleGetorderDataSuccess(OrderDataResponse orderDataResponse);

    void cancelRequestSuccess(CancelPrescriptionResponse cancelPrescriptionResponse);

    /**
     * Receives the Throwable of a failed cancel request.
     */
    void cancelRequestFailed(Throwable cancelPrescriptionResponse);

    void getOrderTransactionSuccess(ArrayList<PaymentTransactionModel> paymentTransactionModels);
}
