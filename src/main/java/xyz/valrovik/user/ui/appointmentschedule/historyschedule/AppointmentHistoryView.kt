package xyz.valrovik.user.ui.appointmentschedule.historyschedule

import com.hannesdorfmann.mosby.mvp.MvpView

/**
 * Declares no calls of its own; the history screen needs only what MvpView gives.
 */
interface AppointmentHistoryView : MvpView
