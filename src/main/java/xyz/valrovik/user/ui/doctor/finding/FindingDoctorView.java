/*
 * Callbacks the consultation presenter uses to report sending and cancelling a request, each with
 * a success and a failure variant.
 */
package xyz.valrovik.user.ui.doctor.finding;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.ConsultationResponse;
import xyz.valrovik.user.models.responses.OKMessage;

public interface FindingDoctorView extends BaseView<OKMessage>{

    void requestSuccess(ConsultationResponse msg);

    void requestFail(Throwable err);

    void cancelSuccess();

    void cancelFail(Throwable err);
}
