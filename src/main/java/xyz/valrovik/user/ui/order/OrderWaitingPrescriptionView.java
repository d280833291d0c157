/*
 * Callbacks a view implements to receive the outcomes of cancelling a prescription request,
 * fetching the current medical request and loading order details. Cancel and fetch each have a
 * success and an error callback, while order detail has only a success callback.
 */
package xyz.valrovik.user.ui.order;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.order.models.OrderDetail;

public interface OrderWaitingPrescriptionView extends BaseView<OKMessage> {
    void cancelRequestSuccess(CancelPrescriptionResponse response);

    void cancelRequestFailed(Throwable error);

    void getCurrentMedicalRequestSuccess(MedicalResponse response);

    void getCurrentMedicalRequestError(Throwable error);

    void handleGetOrderDetailSuccess(OrderDetail orderDetail);
}
