/*
 * Shows the details of one appointment, which arrives either as a parcelable argument or is
 * fetched by id through the presenter. onViewCreated reads the arguments. With a model it renders
 * at once; otherwise presenter.getAppointment runs, and getAppointmentSuccess stores the result
 * and renders it. Rendering reads only the appointmentModel field and fills the hospital, date,
 * status badge, patient line and service list; a COMPLETED status also shows the result section.
 * The cancel button opens a confirmation dialog whose yes button calls
 * presenter.deleteAppointment, and deleteAppointSuccess then closes the screen.
 */
package xyz.valrovik.user.ui.appointmentschedule.detail

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber
import xyz.valrovik.common.models.amazons3.ImageDetail
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.models.hospital.AppointmentModel
import xyz.valrovik.user.models.hospital.AppointmentResultImageModel
import xyz.valrovik.user.models.hospital.HospitalInforModel
import xyz.valrovik.user.models.hospital.HospitalServiceModel
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.appointmentschedule.appointment.adapter.AppointmentServiceViewAdapter
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreateFragment
import xyz.valrovik.user.ui.appointmentschedule.create.EventClickInterface
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.comingorder.ItemClickedListener
import xyz.valrovik.user.ui.prescription.adapter.PrescriptionViewOnlyAdapter
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * An MVP view fragment on the LCE base with OKMessage as its data type; the EventClickInterface
 * callbacks are implemented with empty bodies.
 */
class AppointmentScheduleDetailFragment:
        BaseMvpLceFragment<FrameLayout, OKMessage, AppointmentScheduleDetailView, AppointmentScheduleDetailPresenter>(),
        AppointmentScheduleDetailView,
        View.OnClickListener, EventClickInterface {

    /**
     * Logs the throwable and returns its localized message, or an empty string when there is none,
     * for the base class to show as error text.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean) : String {

        Timber.e(e)
        if (e?.localizedMessage != null) {
            return e.localizedMessage
        }
        return ""
    }

    //region variable
    private var mContext: Context? = null

    //region Data
    private var appointmentId: Long? = null
    /**
     * The single source for all rendering; it stays null until set from the arguments or by
     * getAppointmentSuccess.
     */
    private var appointmentModel: AppointmentModel? = null
    /**
     * Read and written only by showServices.
     */
    private var adapter: AppointmentServiceViewAdapter? = null
    /**
     * Kept as a field so both dialog button listeners can dismiss it; each cancel click replaces
     * it with a new dialog.
     */
    private var dialogDelete: Dialog? = null
    /**
     * Set only by getHospitalInfoSuccess; the update action needs it together with
     * appointmentModel.
     */
    private var hospitalInforModel: HospitalInforModel? = null
    private var lstServiceModel: ArrayList<HospitalServiceModel>? = null


    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        // get mContext
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.appointment_schedule_detail, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // get data from  bundle
        appointmentId = arguments?.getLong("appointmentId", 0)
        // These keys must match the ones written by the two newInstance factories in the companion
        // object.
        appointmentModel = arguments?.getParcelable("appointmentModel")

        // With no arguments both values are null, so the method returns before any listener is
        // attached and the layout stays as inflated.
        if (appointmentId == null && appointmentModel == null) { return }

        // setup recyclerview
        val layoutManager = LinearLayoutManager(activity)
        // This layout manager serves the fetch path until showDataDetail installs its own.
        val recycle_review = requireView().findViewById<RecyclerView>(R.id.recyclerviewServiceView)
        recycle_review.layoutManager = layoutManager
        // A passed model takes precedence; the id is used only when no model was given.
        if (appointmentModel == null) {
            // The call is asynchronous, so nothing is drawn here; drawing happens in
            // getAppointmentSuccess or fails through requestFail.
            presenter.getAppointment(appointmentId!!)
        } else {
            showServices()
            showDataDetail()
        }

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        requireView().findViewById<TextView>(R.id.tvUpdateAppointment).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCancelAppointment).setOnClickListener(this)

        (activity as NavigationActivity).showUpButton(true)
    }

    override fun createPresenter(): AppointmentScheduleDetailPresenter {
        return AppointmentScheduleDetailPresenter(activity)
    }

    //region Fragment Subclass
    override fun loadData(pullToRefresh: Boolean) {}
    //endregion override Fragment Subclass

    override fun getAppointmentSuccess(_appointmentModel: AppointmentModel) {
        // The field is stored first because showServices and showDataDetail read it rather than
        // taking a parameter.
        appointmentModel = _appointmentModel

        showServices()
        showDataDetail()
    }

    /**
     * Only stored, never rendered; it enables the update screen in onClick.
     */
    override fun getHospitalInfoSuccess(_hospitalInforModel: HospitalInforModel) {
        hospitalInforModel = _hospitalInforModel
    }

    /**
     * Pops this screen and then asks the host to refresh its appointment count, since one
     * appointment was removed.
     */
    override fun deleteAppointSuccess(okMessage: OKMessage) {
        (activity as NavigationActivity).onBackPressed()
        (activity as NavigationActivity).getAppointmentCount()
    }

    override fun onItemClicked(position: Int) {}
    override fun onItemUpdateClicked(position: Int) {}
    override fun onItemDeleteClicked(position: Int) {}
    override fun onItemCancelClicked(position: Int) {}

    /**
     * Hands the failure to the LCE error display, whose text comes from getErrorMessage.
     */
    override fun requestFail(throwable: Throwable) {
        showError(throwable, null)
    }

    //region util
    private fun showServices() {
        // With no model or an empty service list it returns early, and the recycler keeps whatever
        // adapter it already had.
        if (appointmentModel == null) return
        if (appointmentModel!!.appointmentServices.isNullOrEmpty()) return

        if (adapter != null) {
            adapter!!.setLstAppointmentService(appointmentModel!!.appointmentServices)
        }

        // A new adapter is created on each call and set on the recycler below.
        adapter = AppointmentServiceViewAdapter()
        adapter!!.setContext(activity)

        val recycle_review = requireView().findViewById<RecyclerView>(R.id.recyclerviewServiceView)
        recycle_review.adapter = adapter
    }

    /**
     * Fills every detail view from appointmentModel and uses the patient id as the host title.
     */
    private fun showDataDetail() {

        (activity as NavigationActivity).showTitle(appointmentModel?.mUser?.mPatientId, false)
        requireView().findViewById<TextView>(R.id.tvHospitalName).text = appointmentModel?.mHospital?.mDisplayName
        requireView().findViewById<TextView>(R.id.tvAddress).text = appointmentModel?.mHospital?.mAddress


        // Builds a service adapter from the model's list and sets it, with a fresh vertical layout
        // manager, on the same recycler.
        val adapterService = AppointmentServiceViewAdapter()
        adapterService.setLstAppointmentService(appointmentModel?.appointmentServices)
        adapterService.setContext(context)

        //show services
        val recycle_review = requireView().findViewById<RecyclerView>(R.id.recyclerviewServiceView)
        recycle_review.adapter = adapterService
        val layoutManagerImage = LinearLayoutManager(recycle_review.context)
        recycle_review.layoutManager = layoutManagerImage

        adapterService.notifyDataSetChanged()

        // Both sections are hidden first so that each call starts from a known state; the status
        // branches below turn back on only what applies.
        requireView().findViewById<LinearLayout>(R.id.lnResult).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lnButtonBottom).visibility = View.GONE
        //tvDateCheck
        if (appointmentModel?.mDate != null) {
            // Shows the server date converted for display, followed by the start time with its
            // seconds removed.
            requireView().findViewById<TextView>(R.id.tvDateCheck).text = "${DateFormatUtil.convertServerToDisplay_EEE_DOBFormat(appointmentModel!!.mDate!!)} ${CommonUtil.removeSecond(appointmentModel!!.mStartAt)}"
        }
        //tvStatus
        if (appointmentModel?.mStatus == "WAITING_FOR_APPROVAL") {
            requireView().findViewById<TextView>(R.id.tvStatus).text = "Chờ xác nhận"
            requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context!!, R.color.appointment_wating_approval))
            requireView().findViewById<TextView>(R.id.tvStatus).background = ContextCompat.getDrawable(context!!, R.drawable.bg_appointment_status_wating_approval)

            requireView().findViewById<LinearLayout>(R.id.lnButtonBottom).visibility = View.VISIBLE

        } else if (appointmentModel?.mStatus == "WAITING_FOR_TREATMENT") {
            requireView().findViewById<TextView>(R.id.tvStatus).text = "Chờ khám"
            requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context!!, R.color.appointment_status_default))
            requireView().findViewById<TextView>(R.id.tvStatus).background = ContextCompat.getDrawable(context!!, R.drawable.bg_appointment_status_default)
        } else if (appointmentModel?.mStatus == "COMPLETED") {
            requireView().findViewById<TextView>(R.id.tvStatus).text = "Hoàn thành"
            requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context!!, R.color.appointment_completed))
            requireView().findViewById<TextView>(R.id.tvStatus).background = ContextCompat.getDrawable(context!!, R.drawable.bg_appointment_status_completed)
            //show result
            showResult(appointmentModel!!)
        } else if (appointmentModel?.mStatus == "CANCELLED") {
            requireView().findViewById<TextView>(R.id.tvStatus).text = "Đã hủy"
            requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context!!, R.color.appointment_canceled))
            requireView().findViewById<TextView>(R.id.tvStatus).background = ContextCompat.getDrawable(context!!, R.drawable.bg_appointment_status_canceled)
        }

        requireView().findViewById<TextView>(R.id.tvNumberCode).text = String.format("Mã số: %s", appointmentModel?.mUser?.mPatientId)
        // The patient line is built as name, then ", gender", then ", N tuổi", with each part
        // added only when present. For example, name An, gender Nam and a date of birth giving 30
        // produce "An, Nam, 30 tuổi".
        var gender = ""
        var age = ""
        if (!appointmentModel?.mUser?.mGender.isNullOrEmpty()) {
            gender = ", "+appointmentModel?.mUser?.mGender!!
        }
        if (!appointmentModel?.mUser?.mDob.isNullOrEmpty()) {
            val ageNumber = DateFormatUtil.countYearOldDOBFormat(appointmentModel?.mUser?.mDob)
            // An age of zero or below adds nothing to the line.
            if (ageNumber > 0) {
                age = ", $ageNumber tuổi"
            }
        }
        requireView().findViewById<TextView>(R.id.tvPatientName).text = appointmentModel?.mUser?.mDisplayName + gender + age
        requireView().findViewById<TextView>(R.id.tvPhone).text = appointmentModel?.mUser?.mTelNumber
    }
    /**
     * Makes the result area visible and shows each of the four text blocks only when its value is
     * not null and not empty.
     */
    private fun showResult(appointmentModel: AppointmentModel) {
        requireView().findViewById<LinearLayout>(R.id.lnResult).visibility = View.VISIBLE

        if (appointmentModel.mAdvise.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnAdvice).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnAdvice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvmAdvise).text = appointmentModel.mAdvise
        }

        if (appointmentModel.mAdviseNote.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnAdviseNote).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnAdviseNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvmAdviseNote).text = appointmentModel.mAdviseNote
        }
        if (appointmentModel.mAdviseDate.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnAdviseDate).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnAdviseDate).visibility = View.VISIBLE
            // The advice date goes through the same server-to-display conversion as the
            // appointment date.
            requireView().findViewById<TextView>(R.id.tvmAdviseDate).text = DateFormatUtil.convertServerToDisplay_EEE_DOBFormat(appointmentModel.mAdviseDate)
        }

        if (appointmentModel.mNote.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnAdviseNoteOther).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnAdviseNoteOther).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvmAdviseNoteOther).text = appointmentModel.mNote
        }

        // Builds two lists from the result images: ImageDetail items for the thumbnail strip and
        // plain URL strings for the full-screen viewer. An item with a null URL still gets a
        // thumbnail entry but is left out of the viewer list.
        if (appointmentModel.appointmentResultImages != null && !appointmentModel.appointmentResultImages!!.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnImages).visibility = View.VISIBLE
            val imagesDetail = ArrayList<ImageDetail>()
            val lstImageString = ArrayList<String>()
            for (item: AppointmentResultImageModel in appointmentModel.appointmentResultImages!!) {
                val imageDetail = ImageDetail()
                imageDetail.imageURL = item.mUrl
                imageDetail.imageType = ImageDetail.ImageType.IMAGE_URL
                imagesDetail.add(imageDetail)
                item.mUrl?.let { lstImageString.add(it) }
            }

            // The thumbnails scroll in a horizontal strip.
            requireView().findViewById<RecyclerView>(R.id.recyclerviewResult).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.recyclerviewResult).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = PrescriptionViewOnlyAdapter(context, imagesDetail, object : ItemClickedListener {
                // Any thumbnail opens the viewer on the whole URL list; the clicked position is
                // not used.
                override fun onItemClicked(item: Int) {
                    CommonUtil.showImageViewerFullScreen(context, lstImageString)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerviewResult).adapter = adapter
        }
    }

    //region Fragment lifecycle
    override fun onResume() {
        // Sets the host toolbar state again on every resume. The title reads the model, so it is
        // null until the appointment has loaded.
        super.onResume()

        (activity as NavigationActivity).showTitle(appointmentModel?.mUser?.mPatientId, false)
        (activity as NavigationActivity).showUpButton(true)
        (activity as NavigationActivity).showIconShoppingCart(false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
    }

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }
    //endregion Fragment lifecycle

    //region Listener Event
    override fun onClick(v: View?) {
        // The update action opens the create fragment in edit form only when both the appointment
        // and the hospital info are present; otherwise it passes null to replaceFragment.
        if (v?.id == R.id.tvUpdateAppointment) {
            //update Appointment Schedule
            (activity as NavigationActivity).replaceFragment(
                if (appointmentModel != null && hospitalInforModel != null)
                    AppointmentScheduleCreateFragment.newInstance(appointmentModel!!, hospitalInforModel!!)
                else null)
        } else if (v?.id == R.id.tvCancelAppointment) {
            //cancel Appointment Schedule
            checkShowPopupConfirmDelete()
        }
    }
    private fun checkShowPopupConfirmDelete() {
        // Builds a full-screen translucent dialog without a title from the confirmation layout and
        // shows it at once.
        dialogDelete = Dialog(activity as Context, android.R.style.Theme_Translucent_NoTitleBar)
        dialogDelete!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val viewConfirm = activity!!.layoutInflater.inflate(R.layout.popup_appointment_cancel_confirm, null)
        dialogDelete!!.setContentView(viewConfirm)
        val window = dialogDelete!!.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        dialogDelete!!.show()

        // Yes dismisses the dialog and deletes by the model's id; the outcome comes back through
        // deleteAppointSuccess or requestFail.
        viewConfirm.findViewById<View>(R.id.btn_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialogDelete!!.dismiss()
                presenter.deleteAppointment(appointmentModel?.mId)
            }
        })
        // No only dismisses the dialog.
        viewConfirm.findViewById<View>(R.id.btn_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialogDelete!!.dismiss()
            }
        })
    }

    companion object {

        /**
         * Puts only the id in the arguments, so onViewCreated fetches the appointment through the
         * presenter.
         */
        fun newInstance(appointmentId: Long): AppointmentScheduleDetailFragment {
            val args = Bundle()

            args.putLong("appointmentId", appointmentId)

            val fragment = AppointmentScheduleDetailFragment()
            fragment.arguments = args

            return fragment
        }
        /**
         * Puts the whole model in the arguments, so onViewCreated renders it without a fetch.
         */
        fun newInstance(appointmentModel: AppointmentModel): AppointmentScheduleDetailFragment {
            val args = Bundle()

            args.putParcelable("appointmentModel", appointmentModel)

            val fragment = AppointmentScheduleDetailFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * The tag string returned to the base fragment class.
     */
    override fun getFragmentTag(): String {
        return "AppointmentScheduleCreateFragment"
    }

    /**
     * Both flags are constant true for this fragment.
     */
    override fun isLastFragment(): Boolean {
        return true
    }

    override fun isSubFragment(): Boolean {
        return true
    }
    //endregion Listener Event
}
