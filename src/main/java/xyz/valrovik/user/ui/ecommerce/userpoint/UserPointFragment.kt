package xyz.valrovik.user.ui.ecommerce.userpoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.paging.PagedList

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ValueBuildVariant
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.home.model.UserCurrentRequest

/**
 * User point page (home point row, "how to use" on the reward point screen): shows the reward
 * points web page, ValueBuildVariant.REWARDED_URL.
 */
class UserPointFragment : BaseMvpLceFragment<FrameLayout, ProductSearchModel, UserPointView, UserPointPresenter>(),
    UserPointView {

    companion object {
        fun newInstance(): UserPointFragment {
            return UserPointFragment()
        }
    }

    private var pageLoadFailed = false

    override fun createPresenter(): UserPointPresenter {
        return UserPointPresenter(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                if (!pageLoadFailed) {
                    showContent()
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) {
                    pageLoadFailed = true
                    showError(Exception(error?.description?.toString()), false)
                }
            }
        }
        loadData(false)
    }

    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showTitle(getString(R.string.title_user_reward_point), false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showUpButton(true)
    }

    override fun loadData(pullToRefresh: Boolean) {
        pageLoadFailed = false
        showLoading(pullToRefresh)
        requireView().findViewById<WebView>(R.id.webview).loadUrl(ValueBuildVariant.REWARDED_URL)
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.message ?: getString(R.string.error_message)
    }

    override fun loadDataSuccess(result: PagedList<ProductSearchModel>?) {
        hideLoading()
    }

    override fun showEmptyView() {
        hideLoading()
    }

    override fun getUserPointsSuccess(userCurrentRequest: UserCurrentRequest?) {
        hideLoading()
    }

    override fun requestFail(throwable: Throwable?) {
        showError(throwable, null)
    }

    override fun getFragmentTag(): String {
        return UserPointFragment::class.java.simpleName
    }

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = true
}
