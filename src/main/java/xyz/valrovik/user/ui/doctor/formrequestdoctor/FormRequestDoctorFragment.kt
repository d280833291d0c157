package xyz.valrovik.user.ui.doctor.formrequestdoctor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.consultation.ConsultationRequest
import xyz.valrovik.common.models.consultation.Form
import xyz.valrovik.common.models.consultation.FormData
import xyz.valrovik.common.models.consultation.MAnswerRequest
import xyz.valrovik.common.models.consultation.MQuestionRequest
import xyz.valrovik.common.models.consultation.UserBasicInfo
import xyz.valrovik.common.models.consultation.UserConsultationFormSubmit
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.doctor.finding.FindingDoctorFragment
import xyz.valrovik.user.ui.findingpharmacy.FindingFragment

/**
 * The doctor request form: the user's basic info and the symptom questions from the server. On
 * submit the answers go with the user info to the doctor search.
 */
class FormRequestDoctorFragment : BaseMvpLceFragment<FrameLayout, OKMessage, FormRequestView, FormRequestPresenter>(),
    FormRequestView, FormRequestAdapter.SubmitRequestListener {

    companion object {
        fun newInstance(): FormRequestDoctorFragment {
            return FormRequestDoctorFragment()
        }
    }

    private lateinit var mAdapter: FormRequestAdapter
    private var mUserBasicInfo: UserBasicInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getAppComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_form_request_doctor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NavigationActivity).showTitle(getString(R.string.form_request_doctor_title), false)
        mAdapter = FormRequestAdapter(requireActivity(), this)
        view.findViewById<RecyclerView>(R.id.mFormRequestRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mAdapter
        }
        loadData(false)
    }

    override fun loadData(pullToRefresh: Boolean) {
        showLoading(pullToRefresh)
        presenter.getInitData()
        presenter.getCoviForm()
    }

    override fun renderUserInfo(pUserBasicInfo: UserBasicInfo) {
        mUserBasicInfo = pUserBasicInfo
        val root = view ?: return
        root.findViewById<TextView>(R.id.tvUserName).text = pUserBasicInfo.mDisplayName
        root.findViewById<TextView>(R.id.tvUserDob).text = pUserBasicInfo.mDob
        root.findViewById<TextView>(R.id.tvUserGender).text = pUserBasicInfo.mGender
        root.findViewById<TextView>(R.id.tvUserAddress).text = pUserBasicInfo.mMainAddress
    }

    override fun onGetFormQuestionSuccess(pFormData: FormData) {
        mAdapter.mFormData = pFormData
        mAdapter.notifyDataSetChanged()
        showContent()
    }

    override fun onGetFormQuestionFailed(pThrowable: Throwable) {
        showError(pThrowable, false)
    }

    /**
     * A paragraph question is answered with its text, a single-choice question with its checked
     * option.
     */
    override fun onSubmitRequestClicked() {
        val formData = mAdapter.mFormData ?: return
        val questions = ArrayList<MQuestionRequest>()
        formData.mQuestions.forEach { question ->
            val answer = if (question.mType == "SINGLE_CHOICE") {
                question.mOptions.firstOrNull { it.checked }?.let { MAnswerRequest(it.mContent, it.mId) }
            } else {
                MAnswerRequest(question.answerContent)
            }
            questions.add(MQuestionRequest(question.mId, answer))
        }
        val request = ConsultationRequest(
            mUserBasicInfo ?: UserBasicInfo(),
            UserConsultationFormSubmit(Form(formData.mId, questions))
        )
        (activity as NavigationActivity).replaceFragment(
            FindingDoctorFragment.newInstance(request, FindingFragment.FindingStatus.PREPARE_TO_FIND)
        )
    }

    override fun createPresenter(): FormRequestPresenter {
        return FormRequestPresenter(requireActivity())
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""
    }

    override fun getFragmentTag(): String {
        return FormRequestDoctorFragment::class.java.simpleName
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }
}
