/*
 * A non-cancelable dialog shown after a doctor call is cancelled. It offers two choices: go back
 * to the home screen, or start a new doctor search. The host context must be a NavigationActivity,
 * because both buttons cast to it in order to swap fragments.
 */
package xyz.valrovik.user.ui.doctor.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.BaseDialogFragment
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment
import xyz.valrovik.user.ui.home.HomeFragment

class DoctorCancelDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Sets the no-title style and an empty arguments bundle before the fragment is shown.
         */
        fun newInstance(): DoctorCancelDialog {
            val arg = Bundle()
            val fragment = DoctorCancelDialog()
            fragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
            fragment.arguments = arg

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.dialog_cancel_doctor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches are both disabled, so the dialog closes only through
        // one of its two buttons.
        isCancelable = false
        val text: TextView = view.findViewById(R.id.cancel_message)
        text.text = getString(R.string.cancel_after_call_message_doctor)
        dialog?.setCanceledOnTouchOutside(false)
        view.findViewById<Button>(R.id.find_cancel).setOnClickListener(this)
        view.findViewById<Button>(R.id.find_another).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Both branches replace the current fragment through the host activity. find_another
            // restarts the search using the dummy parameters in the PREPARE_TO_FIND state.
            R.id.find_cancel -> (context as NavigationActivity).replaceFragment(HomeFragment.newInstance())
            R.id.find_another -> (context as NavigationActivity).replaceFragment(FindingDoctorFragment.newInstance(FindingDoctorFragment.dummyParams(), FindingFragment.FindingStatus.PREPARE_TO_FIND))
        }
        // Runs after any click, including one from a view whose id matches neither button.
        this.dismiss()
    }
}
