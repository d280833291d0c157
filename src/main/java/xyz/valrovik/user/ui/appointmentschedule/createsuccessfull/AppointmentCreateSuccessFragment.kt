package xyz.valrovik.user.ui.appointmentschedule.createsuccessfull

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.models.hospital.AppointmentModel
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentScheduleView
import xyz.valrovik.user.ui.appointmentschedule.home.AppointmentScheduleHomeFragment
import xyz.valrovik.user.ui.base.NavigationActivity

/**
 * Confirms that an appointment was booked (bCreate) or changed. Going on, or back, leads to the
 * appointment booking home.
 */
class AppointmentCreateSuccessFragment :
    BaseMvpLceFragment<FrameLayout, OKMessage, AppointmentScheduleView, AppointmentCreateSuccessPresenter>(),
    AppointmentScheduleView {

    companion object {
        /**
         * bCreate chooses between the booking wording and the change wording for both the title
         * and the message.
         */
        fun newInstance(bCreate: Boolean): AppointmentCreateSuccessFragment {
            val bundle = Bundle()
            bundle.putBoolean("bCreate", bCreate)
            val fragment = AppointmentCreateSuccessFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_appointment_create_success, container, false)
    }

    /**
     * The host must be a NavigationActivity. The casts below throw otherwise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key default to true, so the booking wording is shown.
        val bCreate = arguments?.getBoolean("bCreate", true) ?: true
        (activity as NavigationActivity).showTitle(
            getString(if (bCreate) R.string.do_appointment_title else R.string.do_appointment_update_title), false)
        view.findViewById<TextView>(R.id.tvAppointmentSuccess).setText(
            if (bCreate) R.string.appointment_create_success else R.string.appointment_update_success)
        // Opens a new booking home instance rather than returning to an earlier screen.
        view.findViewById<View>(R.id.btnAppointmentHome).setOnClickListener {
            (activity as NavigationActivity).replaceFragment(AppointmentScheduleHomeFragment())
        }
    }

    override fun createPresenter(): AppointmentCreateSuccessPresenter {
        return AppointmentCreateSuccessPresenter(requireActivity())
    }

    /**
     * This screen has nothing to load. The empty overrides only satisfy the shared view interface.
     */
    override fun loadData(pullToRefresh: Boolean) {}

    override fun getAppointments(arrayAppointment: List<AppointmentModel>) {}

    override fun deleteAppointSuccess(okMessage: OKMessage) {}

    /**
     * A null error yields an empty message.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String = e?.localizedMessage ?: ""

    override fun getFragmentTag(): String = AppointmentCreateSuccessFragment::class.java.simpleName

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = true
}
