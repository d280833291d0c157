/*
 * Holds two nullable Long ids, both null until a caller assigns them.
 */
package xyz.valrovik.common.events

class RequireFeedbackDoctorEvent {
    var mConsultationId: Long? = null
    var mDoctorId: Long? = null
}
