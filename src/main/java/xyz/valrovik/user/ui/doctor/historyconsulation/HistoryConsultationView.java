/*
 * Declares the history screen's view as a BaseView whose data is a ConsultationHistory.
 */
package xyz.valrovik.user.ui.doctor.historyconsulation;

import xyz.valrovik.common.models.history.ConsultationHistory;
import xyz.valrovik.common.ui.base.BaseView;

public interface HistoryConsultationView extends BaseView<ConsultationHistory> {
}
