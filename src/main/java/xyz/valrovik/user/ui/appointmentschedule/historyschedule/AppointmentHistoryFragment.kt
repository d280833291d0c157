package xyz.valrovik.user.ui.appointmentschedule.historyschedule

import xyz.valrovik.common.ui.base.MvpFragment

/**
 * Screen type of the appointment history. The history list itself is shown by
 * AppointmentScheduleFragment with bHistory set; nothing opens this screen.
 */
class AppointmentHistoryFragment : MvpFragment<AppointmentHistoryView, AppointmentHistoryPresenter>(), AppointmentHistoryView {

    /**
     * requireContext() throws IllegalStateException if the presenter is created while the fragment
     * is not attached.
     */
    override fun createPresenter(): AppointmentHistoryPresenter = AppointmentHistoryPresenter(requireContext())

    override fun getFragmentTag(): String = AppointmentHistoryFragment::class.java.simpleName

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = true
}
