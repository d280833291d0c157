/*
 * Callbacks the finding-pharmacy presenter uses to report results: one success and one failure
 * method each for sending a request, cancelling it, and fetching its current status.
 */
package xyz.valrovik.user.ui.findingpharmacy;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.models.responses.OKMessage;

public interface FindingView extends BaseView<OKMessage> {

    void requestSuccess(MedicalResponse response);
    void requestFail(Throwable throwable);
    void cancelSuccess();
    void cancelFail(Throwable throwable);

    void getCurrentMedicalRequestSuccess(MedicalResponse response);
    void getCurrentMedicalRequestError(Throwable e);
}
