package xyz.valrovik.user.ui.appointmentschedule.home

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.hospital.HospitalInforModel
import xyz.valrovik.user.models.responses.CountMessage
import xyz.valrovik.user.models.responses.OKMessage

/**
 * Results come through the two callbacks below, each with its own model.
 */
interface AppointmentScheduleHomeView : BaseView<OKMessage> {
    fun getHospitalInfoSuccess(hospitalInforModel: HospitalInforModel)
    fun getAppointmentCountSuccess(countMessage: CountMessage)
}
