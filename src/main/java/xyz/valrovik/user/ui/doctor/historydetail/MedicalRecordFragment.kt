/*
 * Shows one consultation record. onViewCreated takes the ConsultationDetail from the arguments,
 * binds the text fields and status through fillInData, and uses the subclass's showDoctorProcess
 * to choose between the doctor-process and doctor-info sections. Subclasses also supply
 * getRequestId, which is passed to HistoryConsultationFormFragment when the medical declaration
 * text is tapped. fillInData doubles as the view callback the presenter calls with fetched data,
 * so it can run more than once. loadData and setData are empty, so the list base class loads
 * nothing itself.
 */
package xyz.valrovik.user.ui.doctor.historydetail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.fragment_medical_record.*
import timber.log.Timber
import xyz.valrovik.common.models.history.ConsultationDetail
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.StringUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.BaseActivity
import xyz.valrovik.user.ui.doctor.historyconsultationform.HistoryConsultationFormFragment

abstract class MedicalRecordFragment : MvpLceListFragment<FrameLayout, ConsultationDetail, MedicalRecordView, MedicalRecordPresenter>(), MedicalRecordView {


    /**
     * Stays null if the arguments lack ItemKey; fillInData sets it only while it is still null, so
     * the first detail bound is kept.
     */
    var mConsultationDetail: ConsultationDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_medical_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(resources.getString(R.string.order_doctor_title))

        if (arguments?.containsKey(ItemKey) == true) {
            mConsultationDetail = arguments?.getParcelable(ItemKey)
        }

        // A null status is passed through as is; fillInData repeats this call with its own detail.
        view_status.updateOrderStatus(mConsultationDetail?.mMainStatus)

        tvMedicaldeclaration.setOnClickListener {
            startHistoryConsultationForm()
        }

        fillInData(mConsultationDetail)

        if (showDoctorProcess()) {
            doctor_process_section.visibility = View.VISIBLE
            doctor_info_section.visibility = View.GONE
            doctor_process_view.setProcess(4)
        } else {
            doctor_process_section.visibility = View.GONE
            doctor_info_section.visibility = View.VISIBLE
        }


    }

    /**
     * Every field is read through safe calls, so a null detail sets each text to null instead of
     * throwing.
     */
    override fun fillInData(detail: ConsultationDetail?) {

        if (mConsultationDetail == null) {
            mConsultationDetail = detail
        }

        (activity as BaseActivity?)?.showTitle(detail?.mHashId, false)

        tvDoctorName.text = detail?.mDoctorDisplayName
        tvStarName.text = detail?.mDoctorRateValue
        tvFeeConsul.text = detail?.getRateString()
        tvUserInfo.text = detail?.getUserInfo()
        tvAddress.text = detail?.mUserMainAddress
        // TextUtils.isEmpty counts both null and "" as empty, so the reason row is hidden in both
        // cases. Otherwise the reason is inserted into consultation_reason_text and rendered
        // through StringUtil.getFormatHtml.
        if (!TextUtils.isEmpty(detail?.mConsultationReason)) {
            lnConsultationReason.visibility = View.VISIBLE
            tvConsultationReason.text = StringUtil.getFormatHtml(getString(R.string.consultation_reason_text, detail?.mConsultationReason))
        } else {
            lnConsultationReason.visibility = View.GONE
        }
        tvDiagnostic.text = (detail?.mResultDiagnosis)
        tvDirectionoftreatment.text = (detail?.mResultTreatmentDirection)
        tvDoctorNote.text = (detail?.mResultNote)
        tvReCheck.text = (detail?.mResultReExaminationDate)

        view_status.updateOrderStatus(detail?.mMainStatus)

    }



    /**
     * Replaces the fragment_container content with the form and pushes the transaction onto the
     * back stack under the form's tag, so Back returns to this record. commitAllowingStateLoss
     * still commits after state has been saved, but the change may be lost on restore.
     */
    private fun startHistoryConsultationForm() {
       var fragment = HistoryConsultationFormFragment.newInstance(getRequestId())
        var fm = fragmentManager
        var fmt = fm?.beginTransaction()
        fmt?.addToBackStack(fragment.fragmentTag)
        fmt?.replace(R.id.fragment_container, fragment, fragment.fragmentTag)
        fmt?.commitAllowingStateLoss()
    }

    abstract fun showDoctorProcess(): Boolean

    override fun loadData(pullToRefresh : Boolean) {

    }

    override fun setData(data : ConsultationDetail) {
    }


    override fun createPresenter(): MedicalRecordPresenter {
        return MedicalRecordPresenter()
    }

    override fun isLastFragment(): Boolean {
        return true
    }

    override fun isSubFragment(): Boolean {
        return false
    }

    override fun getFragmentTag(): String {
        return MedicalRecordFragment::class.java.simpleName
    }

    /**
     * Logs the error and returns an empty message.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        Timber.e(e)
        return ""
    }

    abstract fun getRequestId(): Int

    companion object {
        /**
         * One key serves both the activity's Intent extra and the fragment's arguments Bundle.
         */
        const val ItemKey = "ITEM_ARG"

        const val requestIdKey = "REQUEST_ID"
    }
}
