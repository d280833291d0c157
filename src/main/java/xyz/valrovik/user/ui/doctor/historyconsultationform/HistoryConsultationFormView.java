/*
 * Adds no methods; the presenter drives this screen only through BaseView calls typed to FormData.
 */
package xyz.valrovik.user.ui.doctor.historyconsultationform;

import xyz.valrovik.common.models.consultation.FormData;
import xyz.valrovik.common.ui.base.BaseView;

public interface HistoryConsultationFormView extends BaseView<FormData> {
}
