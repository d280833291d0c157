/*
 * Concrete record fragment for the history screen: it hides the doctor-process section and gets
 * its request id from the ConsultationDetail that newInstance stored in its arguments.
 */
package xyz.valrovik.user.ui.doctor.historydetail

import android.os.Bundle
import xyz.valrovik.common.models.history.ConsultationDetail

class HistoryDetailFragment : MedicalRecordFragment() {
    override fun showDoctorProcess(): Boolean {
        return false
    }

    override fun getRequestId(): Int {
        // Throws if the fragment was built without newInstance's arguments.
        return arguments?.getParcelable<ConsultationDetail>(ItemKey)!!.mId
    }

    companion object {

        fun newInstance(historyItem: ConsultationDetail): HistoryDetailFragment {
            val args = Bundle()
            args.putParcelable(ItemKey, historyItem)
            val fragment = HistoryDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
