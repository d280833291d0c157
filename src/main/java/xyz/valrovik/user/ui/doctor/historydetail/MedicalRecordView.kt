/*
 * Lets the presenter pass a fetched, possibly null, ConsultationDetail to the screen for display.
 */
package xyz.valrovik.user.ui.doctor.historydetail

import xyz.valrovik.common.models.history.ConsultationDetail
import xyz.valrovik.common.ui.base.BaseView

interface MedicalRecordView : BaseView<ConsultationDetail> {
    fun fillInData(detail: ConsultationDetail?)
}
