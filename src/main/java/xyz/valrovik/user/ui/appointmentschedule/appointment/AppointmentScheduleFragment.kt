/*
 * Shows a user's upcoming or past appointments in a list, chosen by the history flag given to
 * newInstance. onViewCreated reads the arguments and asks the presenter to load. The presenter
 * answers through getAppointments, which toggles the empty layout and rebuilds the adapter. Row
 * taps return through the EventClickInterface callbacks: they open the detail or edit screen, or a
 * confirm dialog whose Yes asks the presenter to delete. deleteAppointSuccess then reloads with
 * the same flag. The soft input mode is set to pan in onCreate and to adjust-nothing in onDestroy.
 */
package xyz.valrovik.user.ui.appointmentschedule.appointment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.common.ui.widget.RecyclerViewItemDecoration
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.models.hospital.AppointmentModel
import xyz.valrovik.user.models.hospital.HospitalInforModel
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.appointmentschedule.appointment.adapter.AppointmentScheduleAdapter
import xyz.valrovik.user.ui.appointmentschedule.create.AppointmentScheduleCreateFragment
import xyz.valrovik.user.ui.appointmentschedule.create.EventClickInterface
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailFragment
import xyz.valrovik.user.ui.base.NavigationActivity

class AppointmentScheduleFragment :
    BaseMvpLceFragment<FrameLayout, OKMessage, AppointmentScheduleView, AppointmentSchedulePresenter>(),
    AppointmentScheduleView, View.OnClickListener, EventClickInterface {
    override fun getFragmentTag(): String = "AppointmentScheduleHomePresenter"

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = true

    override fun loadData(pullToRefresh: Boolean) {

    }

    private var mAdapter: AppointmentScheduleAdapter? = null
    /**
     * Kept so showData can remove the previous decoration before adding a new one; otherwise each
     * reload would stack one more decoration on the list.
     */
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Created once in onViewCreated and attached to the RecyclerView on every showData call.
     */
    var mLayoutManager: RecyclerView.LayoutManager? = null
    private var hospitalInforModel: HospitalInforModel? = null
    /**
     * True lists history and false lists upcoming appointments; the same value picks the title in
     * onResume and drives the reload after a delete.
     */
    var bHistory: Boolean = false
    /**
     * The last list from the presenter; positions from the adapter callbacks index into it. It
     * stays null until the first load, so taps before then do nothing.
     */
    private var lstAppointmentModel: List<AppointmentModel>? = null
    /**
     * Replaced with a new dialog each time the cancel confirmation opens.
     */
    private var dialogDelete: Dialog? = null

    companion object {
        fun newInstance(
            bHistory: Boolean,
            hospitalInforModel: HospitalInforModel
        ): AppointmentScheduleFragment {
            // These keys must match the ones read back in onViewCreated.
            val b = Bundle()
            b.putBoolean("bHistory", bHistory)
            b.putParcelable("hospitalInforModel", hospitalInforModel)
            val fragment = AppointmentScheduleFragment()
            fragment.arguments = b;
            return fragment;
        }
    }

    //region intialize
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode lasts for this fragment's lifetime, until onDestroy sets adjust-nothing.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
    //endregion

    //region override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_appointment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to false (upcoming) when no arguments were set.
        bHistory = arguments?.getBoolean("bHistory", false) ?: false
        hospitalInforModel = arguments?.getParcelable("hospitalInforModel")
        // Loading starts here, not in loadData; the list comes back through getAppointments.
        presenter.getUserAppointment(bHistory)
        // Only built here; it is attached to the list later, in showData.
        mLayoutManager = LinearLayoutManager(activity)


        CommonUtil.hideKeyboard(activity);
    }

    override fun createPresenter(): AppointmentSchedulePresenter {
        return AppointmentSchedulePresenter(activity)
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        Timber.e(e)
        // Returns an empty string when there is no throwable or it has no message.
        return e?.localizedMessage ?: ""
    }

    override fun onClick(v: View?) {

    }

    /**
     * Get appointments = appointments next oder appointments history
     *
     * @param arrayAppointment
     */
    override fun getAppointments(arrayAppointment: List<AppointmentModel>) {
        // Stored before showData runs because the adapter and the click callbacks both read this
        // field.
        lstAppointmentModel = arrayAppointment
        // An empty result also shows the empty layout. The adapter is rebuilt either way, so rows
        // from an earlier load (one just cancelled) do not stay in the list.
        if (arrayAppointment.size > 0) {
            view!!.findViewById<View>(R.id.layoutAppointmentEmpty).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.layoutAppointmentEmpty).visibility = View.VISIBLE
        }
        showData()
    }

    override fun deleteAppointSuccess(okMessage: OKMessage) {
        presenter.getUserAppointment(bHistory)
    }

    /**
     * Show data on recyclerview
     */
    private fun showData() {
        // Example: without this removal, a third load would leave three decorations of 16 dp each
        // on the list.
        if (itemDecoration != null) {
            view!!.findViewById<RecyclerView>(R.id.recyclerviewSchedule)
                .removeItemDecoration(itemDecoration!!)
            itemDecoration = null
        }
        itemDecoration =
            RecyclerViewItemDecoration(CommonUtil.dpToPx(activity!!, 16.0f))
        // A fresh adapter per load, holding only the list just received.
        mAdapter = AppointmentScheduleAdapter()
        mAdapter?.setOnEventClickInterface(this)
        mAdapter?.setContext(activity)
        mAdapter?.setLstAppointmentModel(lstAppointmentModel)
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerviewSchedule)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.addItemDecoration(itemDecoration!!)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onItemClicked(position: Int) {
        val lstAppointmentModel = this.lstAppointmentModel
        lstAppointmentModel?.let {
            val hospitalInfoModel = this.hospitalInforModel
            // Nothing happens when the list is not loaded yet, the position is past its end, or
            // the hospital argument is missing, even though only the appointment's mId is passed
            // on.
            if (position < it.size && hospitalInfoModel != null) {
                (activity as NavigationActivity).replaceFragment(
                    it[position].mId?.let { mId ->
                        AppointmentScheduleDetailFragment.newInstance(mId)
                    }
                )
            }
        }
    }

    override fun onItemUpdateClicked(position: Int) {
        val lstAppointmentModel = this.lstAppointmentModel
        lstAppointmentModel?.let {
            val hospitalInfoModel = this.hospitalInforModel
            // Opens the create screen with the existing appointment and its hospital, using the
            // same guards as onItemClicked.
            if (position < it.size && hospitalInfoModel != null) {
                (activity as NavigationActivity).replaceFragment(
                    AppointmentScheduleCreateFragment.newInstance(
                        it[position],
                        hospitalInfoModel
                    )
                )
            }
        }
    }

    override fun onItemDeleteClicked(position: Int) {
    }

    override fun onItemCancelClicked(position: Int) {
        // Cancelling goes through a confirmation; the delete request is sent only when Yes is
        // pressed.
        checkShowPopupConfirmDelete(position)
    }

    override fun onResume() {
        super.onResume()
        // The title depends on bHistory. The shared activity's search box, action-bar search and
        // cart icon are hidden on every resume, because other screens may have shown them.
        if (bHistory) (activity as NavigationActivity).showTitle(
            (activity as NavigationActivity).resources.getString(R.string.title_history),
            false
        ) else
            (activity as NavigationActivity).showTitle(
                (activity as NavigationActivity).resources.getString(R.string.appointment_next_text),
                false
            )
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showIconShoppingCart(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the pan mode set in onCreate.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onPause() {
        super.onPause()
    }
    //endregion

    /**
     * Check to show popup xac nhan xoa
     *
     * @param selected
     */
    private fun checkShowPopupConfirmDelete(selected: Int) {
        // A new full-screen translucent dialog is built on each call; the layout is stretched to
        // match the parent so the popup covers the screen.
        dialogDelete =
            Dialog(activity!! as Context, android.R.style.Theme_Translucent_NoTitleBar)
        dialogDelete!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = activity!!.getLayoutInflater()
            .inflate(R.layout.popup_appointment_cancel_confirm, null)
        dialogDelete!!.setContentView(view)
        dialogDelete!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialogDelete!!.show()
        val btnNo = view.findViewById<View>(R.id.btn_no)
        val btnYes = view.findViewById<View>(R.id.btn_yes)

        btnYes.setOnClickListener {
            dialogDelete!!.dismiss()
            // The id is read when Yes is pressed, from whatever list is stored at that moment;
            // success comes back through deleteAppointSuccess.
            val mId = lstAppointmentModel?.get(selected)?.mId
            presenter.deleteAppointment(mId)
        }
        // No only dismisses the dialog and leaves the list unchanged.
        btnNo.setOnClickListener { v -> dialogDelete!!.dismiss() }
    }
}
