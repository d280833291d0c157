package xyz.valrovik.user.ui.appointmentschedule.detail

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.hospital.AppointmentModel
import xyz.valrovik.user.models.hospital.HospitalInforModel
import xyz.valrovik.user.models.responses.OKMessage

/**
 * Callbacks of the appointment detail screen. requestFail receives the failures of its requests.
 */
interface AppointmentScheduleDetailView : BaseView<OKMessage> {
    fun getAppointmentSuccess(_appointmentModel: AppointmentModel)
    fun getHospitalInfoSuccess(_hospitalInforModel: HospitalInforModel)
    fun deleteAppointSuccess(okMessage: OKMessage)
    fun requestFail(throwable: Throwable)
}
