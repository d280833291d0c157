/*
 * Callbacks the presenter needs on top of the inherited ones: a failed reason load and a completed
 * decline.
 */
package xyz.valrovik.user.ui.cancelorder;

import java.util.List;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.order.models.CancelReason;

public interface CancelOrderView extends BaseView<List<CancelReason>> {

    void getReasonListError();

    void declineSuccess(CancelPrescriptionResponse response);

}
