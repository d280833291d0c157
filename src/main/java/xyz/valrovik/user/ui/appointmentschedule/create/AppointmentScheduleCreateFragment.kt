/*
 * A form for booking a hospital appointment, or for editing one when an existing appointment is
 * passed in the arguments. onViewCreated wires the click listeners and asks the presenter for the
 * hospital's services. getHospitalServicesSuccess then stores that list, requests the user's
 * hospital account, builds the service rows and the time spinner and, in edit mode, pre-fills the
 * form from the appointment. On submit, verifyData gates createAppointmentBody, which feeds either
 * the create or the update presenter call. createHistoryAppointSuccess then swaps in the success
 * screen. The spinners copy their choices into edtTime and edtGender, and validation and the
 * request body read those fields.
 */
package xyz.valrovik.user.ui.appointmentschedule.create

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_request_appointment_layout.*

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import xyz.valrovik.common.events.SyncChatStatusEvent
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.models.hospital.AppointmentModel
import xyz.valrovik.user.models.hospital.AppointmentService
import xyz.valrovik.user.models.hospital.CreateAppointMentBody
import xyz.valrovik.user.models.hospital.CreateAppointmentResponse
import xyz.valrovik.user.models.hospital.HospitalInforModel
import xyz.valrovik.user.models.hospital.HospitalServiceModel
import xyz.valrovik.user.models.hospital.HospitallUserInfor
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.appointmentschedule.create.adapter.AppointmentServiceAdapter
import xyz.valrovik.user.ui.appointmentschedule.createsuccessfull.AppointmentCreateSuccessFragment
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.utility.util.DateFormatUtil

/**
 * Acts as its own presenter view, click listener, spinner listener and row-event sink for
 * AppointmentServiceAdapter, so service-row delete events land in onItemDeleteClicked.
 */
class AppointmentScheduleCreateFragment : BaseMvpLceFragment<FrameLayout, OKMessage, AppointmentScheduleCreateView, AppointmentScheduleCreatePresenter>(),
        AppointmentScheduleCreateView, View.OnClickListener, AdapterView.OnItemSelectedListener, EventClickInterface {

    private var mContext: Context? = null

    /**
     * Date of birth chosen in the picker or loaded from the appointment. It stays null until one
     * of those sets it, and while set it is the date the birthday picker opens on.
     */
    private var mBirthDayCal: Calendar? = null

    /**
     * Examination date, kept the same way as mBirthDayCal. It seeds showDateCheckPickerDialog.
     */
    private var mDateCheckDayCal: Calendar? = null

    /**
     * Assigned only in showDatePickerDialog, so reading it before the birthday picker has opened
     * once throws UninitializedPropertyAccessException. The exam-date picker uses its own local
     * dialog instead.
     */
    lateinit var datePickerDialog: DatePickerDialog

    private var hospitalInforModel: HospitalInforModel? = null

    private var appointmentModel: AppointmentModel? = null

    private var bUpdate: Boolean = false

    /**
     * Services returned for the hospital. Element 0 supplies the time slots, the hospital id in
     * the request body and the id given to newly added service rows.
     */
    private var lstServiceModel: ArrayList<HospitalServiceModel>? = null

    /**
     * Its arrService list is the editable set of service rows, read by verifyData,
     * createAppointmentBody, tvAddService and onItemDeleteClicked.
     */
    private var adapter: AppointmentServiceAdapter? = null

    /**
     * Left empty because loading starts from onViewCreated through presenter.getHospitalService
     * rather than through the LCE refresh path.
     */
    override fun loadData(pullToRefresh: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Panning keeps the focused field visible above the keyboard. onDestroy puts the window
        // back to ADJUST_NOTHING.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mContext = activity


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_request_appointment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These keys must match the ones written by the companion newInstance functions.
        hospitalInforModel = arguments?.getParcelable("hospitalInforModel")
        appointmentModel = arguments?.getParcelable("appointmentModel")

        if (hospitalInforModel != null && appointmentModel != null) {
            bUpdate = true
        }

        mBirthdayEditText.setOnClickListener(this)
        mDateCheckEditText.setOnClickListener(this)
        tvCreateAppointment.setOnClickListener(this)
        tvAddService.setOnClickListener(this)
        edtTime.setOnClickListener(this)

        // The hospital is fixed by the argument, and its name is shown in tvHospitalName, so the
        // hospital picker stays disabled.
        lnCenterSpinner.isEnabled = false
        spinnerHospital.isEnabled = false

        // Starts the load chain. The account request, the service rows, the time spinner and
        // edit-mode pre-fill all wait for the reply handled in getHospitalServicesSuccess.
        presenter.getHospitalService(1)

        val lLayout = LinearLayoutManager(activity)
        recyclerviewService.layoutManager = lLayout

        loadGender()

        tvHospitalName.text = hospitalInforModel?.mDisplayName
    }


    override fun createPresenter(): AppointmentScheduleCreatePresenter {
        return AppointmentScheduleCreatePresenter(activity)
    }


    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        Timber.e(e)
        return e?.localizedMessage ?: ""
    }


    override fun getHospitalServicesSuccess(lst: ArrayList<HospitalServiceModel>) {
        lstServiceModel = lst

        // The account request goes out only after services arrive. Both getHospitalAccountSuccess
        // and showUpdateData write edtFullName and mBirthdayEditText, and whichever of them runs
        // later keeps its values.
        presenter.getHospitalAccount(presenter.dataManager.userId)

        showServices()
        addTimeCheckSpinner()

        if (appointmentModel != null) {
            showUpdateData()
            // In edit mode the submit button shows the update title in upper case.
            tvCreateAppointment.text = activity?.resources?.getString(R.string.do_appointment_update_title)?.toUpperCase()
        }
    }

    override fun getHospitalAccountSuccess(hospitallUserInfor: HospitallUserInfor) {
        // For name and phone, an empty server value falls back to what dataManager holds for the
        // logged-in user.
        if (hospitallUserInfor.mDisplayName.isNullOrEmpty())
            edtFullName.setText(presenter.dataManager.displayName)
        else
            edtFullName.setText(hospitallUserInfor.mDisplayName)

        if (hospitallUserInfor.mTelNumber.isNullOrEmpty()) {
            tvPhoneNumber.text = presenter.dataManager.phone
        } else {
            tvPhoneNumber.text = hospitallUserInfor.mTelNumber
        }

        if (hospitallUserInfor.mGender.isNullOrEmpty()) {
            edtGender.setText("")
            spinnerGender.setSelection(0)
        } else {
            edtGender.setText(hospitallUserInfor.mGender)
            spinnerGender.setSelection(-1)
        }

        // The birthday is only overwritten when the account has one, so any value already in the
        // field survives an empty mDob.
        if (!hospitallUserInfor.mDob.isNullOrEmpty()) {
            mBirthdayEditText.setText(DateFormatUtil.convertServerToDisplayDOBFormat(hospitallUserInfor.mDob))
        }

        if (hospitallUserInfor.mPatientId.isNullOrEmpty()) {
            tvPatientCode.text = ""
        } else {
            // The patient code label is cleared when there is no id, and otherwise filled through
            // a fixed format string.
            tvPatientCode.text = String.format("Mã số: %s", hospitallUserInfor.mPatientId)
        }

    }

    /**
     * The argument appointmentModel == null tells the success screen whether this was a new
     * booking. The event is posted sticky, so subscribers that register later still receive it.
     */
    override fun createHistoryAppointSuccess(createAppointmentResponse: CreateAppointmentResponse) {
        (activity as NavigationActivity).replaceFragment(AppointmentCreateSuccessFragment.newInstance(appointmentModel == null))

        EventBus.getDefault().postSticky(SyncChatStatusEvent())
    }


    override fun requestFail(throwable: Throwable) {
        showError(throwable, null)
    }

    /**
     * Shows the appointment's own services when there are any. Otherwise it starts with one blank
     * AppointmentService so the list has a row to fill in.
     */
    private fun showServices() {
        adapter = AppointmentServiceAdapter()
        adapter?.onEventClickInterface = this
        adapter?.context = activity

        adapter?.lstHospitalService = lstServiceModel

        var bInitAppointService = false
        if (appointmentModel != null) {
            val lstService = appointmentModel?.appointmentServices

            if (lstService != null && lstService.size > 0) {
                bInitAppointService = true

                adapter?.arrService = lstService
                recyclerviewService.adapter = adapter
            }
        }

        if (!bInitAppointService) {
            adapter?.arrService = ArrayList()
            adapter?.arrService?.add(AppointmentService())
            recyclerviewService.adapter = adapter
        }
    }


    /**
     * Builds the time choices: a "choose time" placeholder at position 0, then every available
     * slot of the first service. With slots A and B the list has 3 entries, and picking position 2
     * puts B in edtTime. Position 0 means no time, which verifyData rejects.
     */
    private fun addTimeCheckSpinner() {
        // With no services the spinner gets no adapter, and the later lookups treat its count as
        // empty.
        if (lstServiceModel == null || lstServiceModel?.size == 0)
            return

        val lst = ArrayList<String>()
        lst.add(this.resources.getString(R.string.choose_time))

        for (item in lstServiceModel!![0].availableSlot) {
            lst.add(item)
        }

        val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item, lst)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinnerTimeCheck.adapter = adapter
        spinnerTimeCheck.onItemSelectedListener = this
        // Reacts to spinner selections by copying the chosen slot into edtTime.
        spinnerTimeCheck.onItemSelectedListener = onSpinnerTimeItemSelect
    }

    private fun loadGender() {
        spinnerGender.onItemSelectedListener = onSpinnerGenderItemSelect
    }


    /**
     * Pre-fills the form from appointmentModel. Each field is touched only when its source value
     * is non-empty, so missing parts keep whatever the account callback or the user put there.
     */
    private fun showUpdateData() {
        val dob = appointmentModel?.mUser?.mDob

        if (!dob.isNullOrEmpty()) {
            mBirthDayCal = Calendar.getInstance()

            // The parsed date seeds mBirthDayCal so the birthday picker opens on the stored date
            // rather than today.
            mBirthDayCal?.setTime(DateFormatUtil.getDate(dob))
            mBirthdayEditText.setText(DateFormatUtil.convertServerToDisplayDOBFormat(dob))
        }

        val name = appointmentModel?.mUser?.mDisplayName
        if (!name.isNullOrEmpty()) {
            edtFullName.setText(name)
        }

        val modify = appointmentModel?.mModified
        if (!modify.isNullOrEmpty()) {
            mDateCheckDayCal = Calendar.getInstance()

            mDateCheckDayCal?.setTime(DateFormatUtil.getDate(appointmentModel?.mDate!!))
            mDateCheckEditText.setText(DateFormatUtil.convertServerToDisplayDOBFormat(appointmentModel?.mDate))
        }

        // This lookup relies on addTimeCheckSpinner having already filled spinnerTimeCheck;
        // showUpdateData is only called after it in getHospitalServicesSuccess. With no adapter
        // set, the loop does not run.
        var compare = appointmentModel?.mStartAt
        if (!compare.isNullOrEmpty()) {
            // Seconds are stripped from the start time before it is compared with the slot
            // strings. The loop starts at 1 to skip the placeholder, and if no slot matches, the
            // selection stays as it was.
            val timeCheck = CommonUtil.removeSecond(appointmentModel?.mStartAt)

            val spinner = spinnerTimeCheck
            val adapter = spinner.adapter

            val count = adapter?.count

            for (i in 1 until (count ?: 0)) {
                val str = adapter.getItem(i).toString()
                if (str.equals(timeCheck)) {
                    spinner.setSelection(i)
                    break
                }
            }
        }

        compare = appointmentModel?.mUser?.mGender

        // Gender is matched by exact item text from position 1 on. The return ends the method,
        // since gender is the last field filled.
        if (!compare.isNullOrEmpty()) {
            val gender = spinnerGender
            val adapter = gender.adapter

            val count = adapter?.count

            for (i in 1 until count!!) {
                val str = gender.adapter.getItem(i).toString()
                if (str.equals(compare)) {
                    gender.setSelection(i)
                    return
                }
            }
        }
    }

    /**
     * Runs on every resume, so the toolbar title is restored, by mode, when the user comes back to
     * this screen.
     */
    override fun onResume() {
        super.onResume()

        val nav = activity as NavigationActivity
        if (appointmentModel == null)
            nav.showTitle(nav.resources.getString(R.string.do_appointment_title), false)
        else
            nav.showTitle(nav.resources.getString(R.string.do_appointment_update_title), false)

        nav.showUpButton(true)
    }

    /**
     * Restores the input mode set in onCreate so later screens do not inherit panning.
     */
    override fun onDestroy() {
        super.onDestroy()

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Dispatches by view id. Adding a service appends a row whose mId is the first service's id,
     * and only when the service list is non-empty.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.mBirthdayEditText)
            showDatePickerDialog()
        else if (v?.id == R.id.mDateCheckEditText)
            showDateCheckPickerDialog()
        else if (v?.id == R.id.tvCreateAppointment)
            doHospitalAppointment()
        else if (v?.id == R.id.tvAddService) {
            if (lstServiceModel != null && lstServiceModel?.size!! > 0) {
                val model = AppointmentService()
                model.mId = lstServiceModel!![0].mId

                adapter?.arrService?.add(model)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears the text the spinner draws in its own first child, so the chosen time shows only in
     * edtTime. Position 0 clears edtTime. The activity check skips callbacks that arrive after the
     * fragment has detached.
     */
    private val onSpinnerTimeItemSelect: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, v: View, position: Int, id: Long) {
            if (activity != null) {
                (parent.getChildAt(0) as TextView).text = ""

                if (position == 0) {
                    edtTime.setText("")
                } else {
                    edtTime.setText(spinnerTimeCheck.adapter.getItem(position).toString())
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    /**
     * Same scheme for gender: edtGender holds the value that verifyData checks and the request
     * body sends, and position 0 clears it.
     */
    private val onSpinnerGenderItemSelect: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, v: View, position: Int, id: Long) {
            if (activity != null) {
                (parent.getChildAt(0) as TextView).text = ""

                if (position == 0) {
                    edtGender.setText("")
                } else {
                    edtGender.setText(spinnerGender.adapter.getItem(position).toString())
                }
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    /**
     * Shared by both pickers. Each picker replaces it with a new instance before use, so a
     * calendar already stored in mBirthDayCal or mDateCheckDayCal is not changed by the next
     * dialog.
     */
    private var calendar = Calendar.getInstance()
    private fun showDatePickerDialog() {
        hideKeyboard()

        // Opens on the stored birthday when there is one, otherwise on today.
        calendar = Calendar.getInstance()
        if (mBirthDayCal != null) {
            calendar.time = mBirthDayCal?.time
        } else {
            calendar.time = Date()
            calendar[Calendar.YEAR] = Calendar.getInstance()[Calendar.YEAR] - 0
        }

        val listener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        }

        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        datePickerDialog = DatePickerDialog(requireActivity(), listener, year, month, day)
        val datePicker = datePickerDialog.datePicker

        // Tap the picker's first touchable view
        datePicker!!.touchables[0].performClick()
        // The birthday cannot be in the future.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { dialog, which -> }
        // The OK button reads the picker's current fields directly, stores the calendar as
        // mBirthDayCal and shows it in display format.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", DialogInterface.OnClickListener { dialog, which ->
            calendar[Calendar.YEAR] = datePickerDialog.datePicker.year
            calendar[Calendar.MONTH] = datePickerDialog.datePicker.month
            calendar[Calendar.DAY_OF_MONTH] = datePickerDialog.datePicker.dayOfMonth
            mBirthDayCal = calendar
            mBirthdayEditText.setText(DateFormatUtil.getDisplayDOBString(calendar.time))
        })

        datePickerDialog.show()
    }

    private fun showDateCheckPickerDialog() {
        hideKeyboard()

        // Opens on the stored exam date when there is one, otherwise on today.
        calendar = Calendar.getInstance()
        if (mDateCheckDayCal != null) {
            calendar.time = mDateCheckDayCal?.time
        } else {
            calendar.time = Date()
            calendar[Calendar.YEAR] = Calendar.getInstance()[Calendar.YEAR]
        }

        val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        }

        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(requireActivity(), listener, year, month, day)
        val datePicker = datePickerDialog.datePicker!!

        datePicker.touchables[0].performClick()
        // The exam date cannot be earlier than today.
        datePickerDialog.datePicker!!.minDate = System.currentTimeMillis()

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { dialogInterface, i -> }
        // Stores the picked date as mDateCheckDayCal and shows it in the same display format used
        // for the birthday.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", DialogInterface.OnClickListener { dialog, which ->
            calendar[Calendar.YEAR] = datePickerDialog.datePicker.year
            calendar[Calendar.MONTH] = datePickerDialog.datePicker.month
            calendar[Calendar.DAY_OF_MONTH] = datePickerDialog.datePicker.dayOfMonth

            mDateCheckDayCal = calendar
            mDateCheckEditText.setText(DateFormatUtil.getDisplayDOBString(calendar.time))
        })
        datePickerDialog.show()
    }

    /**
     * Mode is decided by appointmentModel: null means create, and otherwise the update call sends
     * the body with the appointment's mId.
     */
    private fun doHospitalAppointment() {
        if (verifyData()) {
            val body = createAppointmentBody()
            if (appointmentModel == null)
                presenter.createHospitalAppointmentHospital(body)
            else
                presenter.updateAppointmentHospital(body, appointmentModel?.mId!!)
        }
    }

    /**
     * Dates come from the displayed text, converted with convertDateStringToUtc. The start time is
     * the text of the selected spinner item. Address, user id and phone come from dataManager, not
     * from the on-screen labels, while name and gender come from the form.
     */
    private fun createAppointmentBody(): CreateAppointMentBody {
        val body = CreateAppointMentBody()

        body.mDate = DateFormatUtil.convertDateStringToUtc(mDateCheckEditText.text.toString())
        body.mStartAt = spinnerTimeCheck.adapter.getItem(spinnerTimeCheck.selectedItemPosition).toString()
        body.mHospitalId = lstServiceModel?.get(0)?.mHospitalId

        val infor = HospitallUserInfor()
        infor.mAddress = presenter.dataManager.address
        infor.mDisplayName = edtFullName.text.toString()
        infor.mDob = DateFormatUtil.convertDateStringToUtc(mBirthdayEditText.text.toString())
        infor.mValrovikUserId = presenter.dataManager.userId
        infor.mTelNumber = presenter.dataManager.phone
        infor.mGender = edtGender.text.toString()

        body.user = infor

        body.selectedServices = ArrayList()
        val lstService = adapter?.arrService!!

        // Rows without a service id are skipped, so an untouched blank row is not sent. Only the
        // service id and designation are copied into the body.
        for (i in lstService.indices) {
            if (lstService[i].mServiceId != null) {
                val model = AppointmentService()
                model.mServiceId = lstService[i].mServiceId
                model.mDesignation = lstService[i].mDesignation

                body.selectedServices!!.add(model)
            }
        }

        return body
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and returns
     * false. A null adapter fails silently. A row that has a service id needs a designation, while
     * rows without one are ignored.
     */
    private fun verifyData(): Boolean {
        val lstService = adapter?.arrService ?: return false

        for (i in lstService.indices) {
            if (lstService[i].mServiceId != null) {
                val designation = lstService[i].mDesignation
                if (designation.isNullOrEmpty()) {
                    Toast.makeText(activity, "Vui lòng nhập chỉ định mô tả", Toast.LENGTH_SHORT).show()

                    return false
                }
            }
        }

        if (edtFullName.text.toString().isNullOrEmpty()) {
            Toast.makeText(activity, "Vui lòng nhập họ tên", Toast.LENGTH_SHORT).show()

            return false
        }

        if (edtGender.text.toString().isNullOrEmpty()) {
            Toast.makeText(activity, "Vui lòng chọn giới tính", Toast.LENGTH_SHORT).show()

            return false
        }

        if (mBirthdayEditText.text.toString().isNullOrEmpty()) {
            Toast.makeText(activity, "Vui lòng nhập ngày sinh", Toast.LENGTH_SHORT).show()

            return false
        }

        if (mDateCheckEditText.text.toString().isNullOrEmpty()) {
            Toast.makeText(activity, "Vui lòng nhập ngày khám", Toast.LENGTH_SHORT).show()

            return false
        }

        // Position 0 is the placeholder, and an empty spinner reports a negative position, so both
        // cases block submission.
        if (spinnerTimeCheck.selectedItemPosition <= 0) {
            Toast.makeText(activity, "Vui lòng chọn giờ khám", Toast.LENGTH_SHORT).show()

            return false
        }

        return true
    }

    /**
     * These empty overrides only satisfy the implemented interfaces. Spinner selections are
     * handled by the two listener objects above.
     */
    override fun onItemClicked(position: Int) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun isLastFragment(): Boolean {
        return true
    }

    override fun getFragmentTag(): String {
        return "AppointmentScheduleCreateFragment"
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    override fun onItemUpdateClicked(position: Int) {}

    /**
     * Deletion is refused while only one row remains, so the service list cannot be emptied this
     * way.
     */
    override fun onItemDeleteClicked(position: Int) {
        val lstService = adapter?.arrService!!

        if (lstService.size > 1) {
            adapter?.arrService?.removeAt(position)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onItemCancelClicked(position: Int) {

    }

    companion object {
        /**
         * Create mode: only the hospital is passed, so appointmentModel stays null.
         */
        fun newInstance(hospitalInforModel: HospitalInforModel): AppointmentScheduleCreateFragment {
            val args = Bundle()
            args.putParcelable("hospitalInforModel", hospitalInforModel)

            val fragment = AppointmentScheduleCreateFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Edit mode: having both arguments makes the screen pre-fill from the appointment and
         * submit through the update call.
         */
        fun newInstance(appointmentModel: AppointmentModel, hospitalInforModel: HospitalInforModel): AppointmentScheduleCreateFragment {
            val args = Bundle()
            args.putParcelable("appointmentModel", appointmentModel)
            args.putParcelable("hospitalInforModel", hospitalInforModel)

            val fragment = AppointmentScheduleCreateFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
