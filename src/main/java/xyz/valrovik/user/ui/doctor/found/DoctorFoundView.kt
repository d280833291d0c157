/*
 * The callback the presenter uses to push loaded consultation details.
 */
package xyz.valrovik.user.ui.doctor.found

import xyz.valrovik.common.models.history.ConsultationDetail

interface DoctorFoundView {
    fun updateDoctorView(detail: ConsultationDetail)
}
