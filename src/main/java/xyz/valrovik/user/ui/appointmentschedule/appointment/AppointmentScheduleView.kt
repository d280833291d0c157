/*
 * Callbacks the presenter uses to hand the fragment a loaded appointment list and to report a
 * finished delete.
 */
package xyz.valrovik.user.ui.appointmentschedule.appointment

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.hospital.AppointmentModel
import xyz.valrovik.user.models.responses.OKMessage

interface AppointmentScheduleView : BaseView<OKMessage> {
    fun getAppointments(arrayAppointment: List<AppointmentModel>)
    fun deleteAppointSuccess(okMessage: OKMessage)
}
