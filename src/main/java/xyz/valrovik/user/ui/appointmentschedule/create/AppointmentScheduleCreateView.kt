package xyz.valrovik.user.ui.appointmentschedule.create

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.hospital.CreateAppointmentResponse
import xyz.valrovik.user.models.hospital.HospitalServiceModel
import xyz.valrovik.user.models.hospital.HospitallUserInfor
import xyz.valrovik.user.models.responses.OKMessage

/**
 * Screen callbacks for creating an appointment; each success passes its result, and
 * requestFail receives the error of any failed request.
 */
interface AppointmentScheduleCreateView : BaseView<OKMessage> {
    fun getHospitalServicesSuccess(lst: ArrayList<HospitalServiceModel>)
    fun getHospitalAccountSuccess(hospitallUserInfor: HospitallUserInfor)
    fun createHistoryAppointSuccess(createAppointmentResponse: CreateAppointmentResponse)
    fun requestFail(throwable: Throwable)

}
