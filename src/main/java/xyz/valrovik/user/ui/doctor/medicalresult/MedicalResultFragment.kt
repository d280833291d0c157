/*
 * Shows a consultation's medical result by reusing the medical record screen it extends.
 * newInstance stores the request id in the arguments under REQUEST_ID. onViewCreated reads it back
 * and asks the inherited presenter for that consultation's detail.
 */
package xyz.valrovik.user.ui.doctor.medicalresult

import android.os.Bundle
import android.view.View

import xyz.valrovik.user.R
import xyz.valrovik.user.ui.customview.DoctorProcessView
import xyz.valrovik.user.ui.doctor.historydetail.MedicalRecordFragment

class MedicalResultFragment : MedicalRecordFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<DoctorProcessView>(R.id.doctor_process_view).setProcess(4)
        // With no REQUEST_ID key, getInt gives 0, so the positive check skips the detail request.
        arguments?.getInt("REQUEST_ID")?.let { requestId ->
            if (requestId > 0) {
                presenter.getConsultationDetail(requestId)
            }
        }
    }

    override fun getRequestId(): Int {
        return arguments!!.getInt("REQUEST_ID")
    }

    override fun showDoctorProcess(): Boolean {
        return true
    }

    companion object {
        fun newInstance(requestId: Int): MedicalResultFragment {
            val args = Bundle()
            args.putInt("REQUEST_ID", requestId)
            val fragment = MedicalResultFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
