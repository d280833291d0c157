/*
 * A dialog that cannot be cancelled and shows a doctor's name, fee and rating for one request.
 * newInstance puts a FoundDoctorData in the arguments. Once the view exists, the request id is
 * handed to DoctorFoundPresenter, which reports back through updateDoctorView. The dialog closes
 * only when a RequestRejectedEvent or CloseFoundDoctorDialogEvent arrives on the EventBus. It
 * registers in onCreate and unregisters in onDestroy, so it gets events for its whole fragment
 * lifetime, even while it has no view.
 */
package xyz.valrovik.user.ui.doctor.found

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.dialog_found_doctor.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.valrovik.common.models.history.ConsultationDetail
import xyz.valrovik.user.R
import xyz.valrovik.user.event.CloseFoundDoctorDialogEvent
import xyz.valrovik.user.event.RequestRejectedEvent
import xyz.valrovik.user.ui.base.BaseDialogFragment

class DoctorFoundDialog: BaseDialogFragment(), DoctorFoundView {

    companion object {
        const val DOCTOR_FOUND_ARG = "DOCTOR_FOUND_ARG"

        /**
         * onViewCreated reads the data back under the same DOCTOR_FOUND_ARG key.
         */
        fun newInstance(data: FoundDoctorData): DoctorFoundDialog {
            val args = Bundle().apply {
                putParcelable(DOCTOR_FOUND_ARG, data)
            }
            return DoctorFoundDialog().apply {
                setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
                arguments = args
            }
        }
    }

    private var presenter: DoctorFoundPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DoctorFoundPresenter(this)
        EventBus.getDefault().register(this)
    }

    override fun updateDoctorView(detail: ConsultationDetail) {
        doctor_name.text = detail.mDoctorDisplayName
        doctor_fee.text = detail.getRateString()
        doctor_rating.text = detail.mDoctorRateValue
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_found_doctor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches are both blocked, which leaves the bus events as the
        // only way to close it.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        process_doctor.setProcess(2)

        presenter?.let {
            // This throws if the dialog was built without newInstance, because the argument would
            // then be missing.
            val arg = arguments?.getParcelable<FoundDoctorData>(DOCTOR_FOUND_ARG)!!
            it.getConsultationDetail(arg.requestId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both handlers run on the main thread because they dismiss UI. They allow state loss so that
     * a dismissal after the state is saved does not throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFoundDoctorEvent(event: RequestRejectedEvent) {
        dismissAllowingStateLoss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseFoundDoctorEvent(event: CloseFoundDoctorDialogEvent) {
        dismissAllowingStateLoss()
    }

}
