/*
 * Shows a consultation history form for one request id. newInstance puts the id into the
 * arguments, and onViewCreated sets up the adapter and list, then asks the presenter for that
 * form. The result comes back through setData, which gives the form's questions to the adapter and
 * redraws the whole list. loadData is empty, so the only fetch is the one made when the view is
 * created.
 */
package xyz.valrovik.user.ui.doctor.historyconsultationform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.consultation.FormData
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.customview.WrapContentLinearLayoutManager

class HistoryConsultationFormFragment: MvpLceListFragment<FrameLayout, FormData,
        HistoryConsultationFormView, HistoryConsultationFormPresenter>(), HistoryConsultationFormView {

    companion object {
        private const val REQUEST_ID = "REQUEST_ID"

        fun newInstance(pRequestID: Int): HistoryConsultationFormFragment {
            val mFragment = HistoryConsultationFormFragment()
            val mBundle = Bundle()
            // The id goes into the arguments bundle so it is still there when the system recreates
            // the fragment.
            mBundle.putInt(REQUEST_ID, pRequestID)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    private lateinit var mAdapter: HistoryConsultationFormAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_consultation_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mAdapter is lateinit and setData uses it, so it must be assigned before the presenter
        // call below. activity!! throws if the fragment is not attached.
        mAdapter = HistoryConsultationFormAdapter(activity!!)
        requireView().findViewById<RecyclerView>(R.id.mHistoryConsultationRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mHistoryConsultationRecyclerView).layoutManager = WrapContentLinearLayoutManager(activity!!)
        presenter.getConsultHistoryForm(getRequestID())
    }

    /**
     * A missing bundle gives 0, and so does a missing key through getInt's default.
     */
    private fun getRequestID(): Int = arguments?.getInt(REQUEST_ID) ?: 0

    override fun setData(pData: FormData?) {
        super.setData(pData)
        // Null questions make the adapter report zero rows.
        mAdapter.mQuestions = pData?.mQuestions
        mAdapter.notifyDataSetChanged()
    }

    override fun createPresenter(): HistoryConsultationFormPresenter =
        HistoryConsultationFormPresenter(context)

    override fun getFragmentTag(): String = HistoryConsultationFormFragment::class.java.simpleName

    /**
     * Left empty, so a reload triggered through this method fetches nothing.
     */
    override fun loadData(pPullToRefresh: Boolean) {

    }

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = false

    /**
     * An empty message is returned for every error.
     */
    override fun getErrorMessage(pE: Throwable?, pPullToRefresh: Boolean): String = ""


}
