package xyz.valrovik.user.ui.appointmentschedule.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ValueBuildVariant
import xyz.valrovik.user.models.hospital.HospitalInforModel
import xyz.valrovik.user.models.responses.CountMessage
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.appointmentschedule.appointment.AppointmentScheduleFragment
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreateFragment
import xyz.valrovik.user.ui.appointmentschedule.homewebviewdetail.HomeWebviewDetailFragment
import xyz.valrovik.user.ui.base.NavigationActivity

/**
 * Appointment booking home: the hospital, the count of the user's open appointments, and the
 * ways on to booking, the upcoming and past appointments and the hospital's web page.
 */
class AppointmentScheduleHomeFragment :
    BaseMvpLceFragment<FrameLayout, OKMessage, AppointmentScheduleHomeView, AppointmentScheduleHomePresenter>(),
    AppointmentScheduleHomeView, View.OnClickListener {

    companion object {
        /** The hospital that takes the bookings; the detail screen reads the same one. */
        private const val HOSPITAL_ID = 1L
    }

    /**
     * Set once the hospital has loaded. Until then every button click is ignored, because each
     * next screen needs the hospital.
     */
    private var hospitalInforModel: HospitalInforModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_appointment_schedule_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnBookAppointment).setOnClickListener(this)
        view.findViewById<View>(R.id.btnAppointmentNext).setOnClickListener(this)
        view.findViewById<View>(R.id.btnAppointmentHistory).setOnClickListener(this)
        view.findViewById<View>(R.id.tvViewMore).setOnClickListener(this)
        // Runs for each new view, so coming back from a replaced screen asks for the hospital
        // again.
        loadData(false)
    }

    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showTitle(getString(R.string.do_appointment_title), false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showIconShoppingCart(false)
    }

    override fun loadData(pullToRefresh: Boolean) {
        // A pull to refresh and the first load make the same request.
        presenter.getHospitalInfo(HOSPITAL_ID)
    }

    override fun getHospitalInfoSuccess(hospitalInforModel: HospitalInforModel) {
        this.hospitalInforModel = hospitalInforModel
        // The answer may arrive after the view is destroyed. In that case only the model is kept.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tvHospitalName).text = hospitalInforModel.mDisplayName
        root.findViewById<TextView>(R.id.tvAddress).text = hospitalInforModel.mAddress
        root.findViewById<TextView>(R.id.tvPhone).text = hospitalInforModel.mTelNumber
        root.findViewById<TextView>(R.id.tvDescription).text = hospitalInforModel.mDescription
        showContent()
    }

    override fun getAppointmentCountSuccess(countMessage: CountMessage) {
        val root = view ?: return
        // A missing count shows as 0.
        root.findViewById<TextView>(R.id.tvAppointmentCount).text =
            getString(R.string.appointment_count_text, countMessage.count ?: 0)
    }

    override fun onClick(v: View?) {
        val hospital = hospitalInforModel ?: return
        val navigation = activity as NavigationActivity
        when (v?.id) {
            R.id.btnBookAppointment -> navigation.replaceFragment(AppointmentScheduleCreateFragment.newInstance(hospital))
            // One list screen serves both buttons. The flag is false here and true for the history
            // button.
            R.id.btnAppointmentNext -> navigation.replaceFragment(AppointmentScheduleFragment.newInstance(false, hospital))
            R.id.btnAppointmentHistory -> navigation.replaceFragment(AppointmentScheduleFragment.newInstance(true, hospital))
            // The title is empty when the hospital has no display name.
            R.id.tvViewMore -> navigation.replaceFragment(
                HomeWebviewDetailFragment.newInstance(ValueBuildVariant.APPOINTMENT_SCHEDULE_HOME_LINK, hospital.mDisplayName ?: ""))
        }
    }

    override fun createPresenter(): AppointmentScheduleHomePresenter {
        return AppointmentScheduleHomePresenter(requireActivity())
    }

    /**
     * An error without a message shows as an empty string.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String = e?.localizedMessage ?: ""

    override fun getFragmentTag(): String = AppointmentScheduleHomeFragment::class.java.simpleName

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = false
}
