/*
 * Shows the user's reward point report: once the view exists it asks the presenter for the report,
 * and the view callbacks switch between a main layout and an empty-state layout. A successful
 * report is stored in rewardPointReportModel and bound by showRewardReport to a
 * RewardPointComponent and several text views. The fragment registers itself as the component's
 * item listener, so tapping a checkpoint opens a dialog for that item. On every resume the host
 * NavigationActivity's title, search, cart, tab bar and up button are reset and a screen view is
 * logged. The how-to-use text replaces this fragment with UserPointFragment.
 */
package xyz.valrovik.user.ui.ecommerce.rewardpoint

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.paging.PagedList

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.rewardpoint.ChatRewardProgressModel
import xyz.valrovik.common.models.rewardpoint.RewardPointReportModel
import xyz.valrovik.common.models.rewardpoint.UserPointMetricsModel
import xyz.valrovik.common.ui.base.MvpFragment
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.StringUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.customview.RewardPointComponent
import xyz.valrovik.user.ui.ecommerce.userpoint.UserPointFragment
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.user.util.dialog.DialogAlertUtil

class RewardPointFragment : MvpLceListFragment<FrameLayout?, ProductSearchModel?, RewardPointView, RewardPointPresenter?>(), RewardPointView, View.OnClickListener, RewardPointComponent.OnRewardItemClickListener {

    /**
     * Set from the host activity in onCreate; createPresenter dereferences it with !!, so the
     * presenter must be created after onCreate has run.
     */
    private var mContext: Context? = null

    /**
     * Holds the latest report handed to getUserPointReportSuccess; showRewardReport reads only
     * this field, not a parameter.
     */
    private var rewardPointReportModel: RewardPointReportModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // never stores null.
        mContext = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.reward_receive_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonUtil.hideKeyboard(activity)
        // Only a NavigationActivity host gets the guest-support check here.
        if (requireActivity() is NavigationActivity) {
            (activity as NavigationActivity?)!!.checkShowChatGuestSupport()
        }
        requireView().findViewById<TextView>(R.id.tvHowToUse).setOnClickListener(this)
        // Runs on every view creation, so coming back from the back stack with a new view fetches
        // the report again.
        presenter!!.getRewardPointReport()
    }

    override fun showContent() {
        // The loading view is hidden after the base class switches to content.
        super.showContent()
        hideLoading()
    }

    /**
     * Any failure gives the same result: the main layout is hidden and the empty-state layout is
     * shown, and the throwable is not read, so no error text appears.
     */
    override fun requestFail(throwable: Throwable?) {
        val rlMain = requireView().findViewById<LinearLayout>(R.id.rlMain)
        rlMain.visibility = View.GONE
        val rewardEmpty = requireView().findViewById<LinearLayout>(R.id.layout_reward_empty)
        rewardEmpty.visibility = View.VISIBLE
    }

    override fun getUserPointReportSuccess(rewardPointReportModel: RewardPointReportModel?) {
        // This is the reverse of requestFail's visibility, so a success after an earlier failure
        // brings the report back.
        val rlMain = requireView().findViewById<LinearLayout>(R.id.rlMain)
        rlMain.visibility = View.VISIBLE
        val rewardEmpty = requireView().findViewById<LinearLayout>(R.id.layout_reward_empty)
        rewardEmpty.visibility = View.GONE

        this.rewardPointReportModel = rewardPointReportModel
        showRewardReport()
    }

    override fun postRewardPointSuccess(searchRXModel: OKMessage?) {

    }

    override fun postRewardPointError(throwable: Throwable?) {

    }

    override fun showEmptyView() {

    }

    /**
     * Opens [url] in an external browser.
     */
    private fun openExternalBrowser(url: String) {
        // If no installed app handles ACTION_VIEW for the URI, startActivity throws
        // ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    override fun isSubFragment(): Boolean
        = true

    override fun isLastFragment(): Boolean
        = false

    override fun loadData(pullToRefresh: Boolean) {

    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel?>?) {

    }

    override fun showLoading() {
        // A null loadingView is skipped, and the visibility is only written when it is not already
        // VISIBLE.
        if (loadingView != null && loadingView.visibility != View.VISIBLE) {
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    override fun createPresenter(): RewardPointPresenter {
        // The presenter gets the activity context captured in onCreate, not the fragment.
        return RewardPointPresenter(mContext!!)
    }

    override fun getFragmentTag(): String {
        // The string template turns a null tag into the literal text "null" instead of failing.
        return "$tag"
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Falls back to an empty string when either the throwable or its localized message is
        // null.
        return e?.localizedMessage ?: ""
    }


    private fun updateUI() {

    }

    fun showRewardReport() {
        // The component is looked up on each call, and the listener is set before
        // updateRewardReceive so that item clicks reach onRewardItemClick.
        val rewardPointComponent: RewardPointComponent = requireView().findViewById(R.id.rewardReceive)

        rewardPointComponent.mListener = this

        // The reward progress sections are only shown when there is progress to display
        if (rewardPointReportModel?.mChatRewardProgress == null || (rewardPointReportModel != null && rewardPointReportModel?.mChatRewardProgress?.size == 0)) {
            requireView().findViewById<LinearLayout>(R.id.linear_reward_point).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.linear_point).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.linear_reward_point).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_point).visibility = View.VISIBLE
        }
        // The !! means the model must be non-null here; a null report throws NullPointerException
        // at this point.
        rewardPointComponent.updateRewardReceive(rewardPointReportModel!!)

        requireView().findViewById<TextView>(R.id.tvTotalRewardPoint).text = UtilUser.formatDouble(rewardPointReportModel?.mRewardedPoints,
            "điểm", null)
        requireView().findViewById<TextView>(R.id.tvThankyouDes).text = StringUtil.getFormatHtml(rewardPointReportModel?.mChatRewardText)

        // These metric strings are shown exactly as the model gives them. If mMetrics is null,
        // setText(null) leaves each view empty.
        requireView().findViewById<TextView>(R.id.tvTotalRewardPointReceived).text = rewardPointReportModel?.mMetrics?.mTotalReceivedPoint

        requireView().findViewById<TextView>(R.id.tvTotalRewardPointSent).text = rewardPointReportModel?.mMetrics?.mTotalGiftedPoint

        requireView().findViewById<TextView>(R.id.tvTotalChat).text = rewardPointReportModel?.mMetrics?.mTotalChatTime

        requireView().findViewById<TextView>(R.id.tvTotalSentRewardPoint).text = rewardPointReportModel?.mMetrics?.mTotalGiftTime


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The host activity's chrome is set again on every resume, including the return from a
        // replacing fragment such as UserPointFragment.
        Timber.d("onResume")
        (activity as NavigationActivity?)!!.showTitle(getString(R.string.title_user_reward_point), false)
        (activity as NavigationActivity?)!!.showActionBarSearchbox(false)
        (activity as NavigationActivity?)!!.showIconShoppingCart(false)
        (activity as NavigationActivity?)!!.showSearchBox(false)
        (activity as NavigationActivity?)!!.showTabbarBottom(false)
        (activity as NavigationActivity?)!!.showUpButton(true)
        (activity as NavigationActivity?)!!.checkShowChatGuestSupport()
        // The same name is used for screen name and class, and lowercase leaves the already
        // lowercase text unchanged.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "user_point_metric".lowercase(), "user_point_metric")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvHowToUse -> {
                // The analytics event is logged before navigating, so it is recorded even if the
                // fragment replacement fails.
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(),"user_point_metric".lowercase(),"chat_reward","btn_view_use_manual","")

                (requireActivity() as NavigationActivity?)!!.replaceFragment(UserPointFragment.newInstance() as MvpFragment<*, *>)

            }
        }
    }

    companion object {
        var requestBody: SearchByProductNameBody? = null

        fun newInstance(): RewardPointFragment {
            // An empty bundle is attached so the fragment's arguments are non-null even though no
            // keys are set.
            val args = Bundle()
            val fragment = RewardPointFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Fills the report with sample data for local testing
    private fun createDataTest(){
        // Builds a report with 3000 rewarded points, three checkpoints (the first PASS, the other
        // two NOT_PASS) and string metrics.
        rewardPointReportModel = RewardPointReportModel().apply {
            mRewardedPoints = 3000.0
        }

        rewardPointReportModel?.mChatRewardProgress = ArrayList()

        val checkPoint1 = ChatRewardProgressModel().apply {
            mStatus = "PASS"
        }
        // Because of the safe calls, these titles, descriptions and icons are set only if
        // ChatRewardProgressModel creates mCheckpoint itself; otherwise they are skipped without
        // error.
        checkPoint1.mCheckpoint?.mTitle ="Lần 1"
        checkPoint1.mCheckpoint?.mDescription ="200 điểm"
        checkPoint1.mCheckpoint?.mIconNotPass ="https://cdn-dev.rewards.example/a-files/other/2022-08-29T09:19:19.391Z-icon_check.png"
        checkPoint1.mCheckpoint?.mIconPass ="https://cdn-dev.rewards.example/a-files/other/2022-08-29T09:19:24.620Z-icon_checked.png"
        rewardPointReportModel?.mChatRewardProgress?.add(checkPoint1)

        val checkPoint2 = ChatRewardProgressModel().apply {
            mStatus = "NOT_PASS"
        }
        checkPoint2.mCheckpoint?.mTitle ="Lần 2"
        checkPoint2.mCheckpoint?.mDescription ="200 điểm"
        checkPoint2.mCheckpoint?.mIconNotPass ="https://cdn-dev.rewards.example/a-files/other/2022-08-29T09:19:19.391Z-icon_check.png"
        checkPoint2.mCheckpoint?.mIconPass ="https://cdn-dev.rewards.example/a-files/other/2022-08-29T09:19:24.620Z-icon_checked.png"
        rewardPointReportModel?.mChatRewardProgress?.add(checkPoint2)

        val checkPoint3 = ChatRewardProgressModel().apply {
            mStatus = "NOT_PASS"
        }
        checkPoint3.mCheckpoint?.mTitle ="Lần 3"
        checkPoint3.mCheckpoint?.mDescription ="200 - 500 điểm"
        checkPoint3.mCheckpoint?.mIconNotPass ="https://cdn-dev.rewards.example/a-files/other/2022-08-29T09:19:19.391Z-icon_check.png"
        checkPoint3.mCheckpoint?.mIconPass ="https://cdn-dev.rewards.example/a-files/other/2022-08-29T09:19:24.620Z-icon_checked.png"
        rewardPointReportModel?.mChatRewardProgress?.add(checkPoint3)

        val metrics = UserPointMetricsModel().apply {
            mTotalReceivedPoint = "50k"
            mTotalGiftedPoint = "30k"
            mTotalChatTime = "50"
            mTotalGiftTime = "20"

        }
        // The metrics are attached after the checkpoints; all values are strings, matching how
        // showRewardReport puts them directly into TextViews.
        rewardPointReportModel?.mMetrics = metrics

    }

    override fun onRewardItemClick(chatRewardProgressModel: ChatRewardProgressModel) {
        // The dialog receives the exact checkpoint model that the component reported as clicked.
        DialogAlertUtil.showDialogRewardLatest(requireActivity(), chatRewardProgressModel)
    }
}
