package xyz.valrovik.user.ui.appointmentschedule.homewebviewdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby.mvp.MvpView

import xyz.valrovik.common.ui.base.MvpFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity

/**
 * The hospital's web page of the appointment booking home, opened inside the app.
 */
class HomeWebviewDetailFragment : MvpFragment<MvpView, MvpBasePresenter<MvpView>>() {

    companion object {
        /**
         * Both arguments are read back by key in onViewCreated. A missing one becomes an empty
         * string there.
         */
        fun newInstance(url: String, title: String): HomeWebviewDetailFragment {
            val bundle = Bundle()
            bundle.putString("url_web", url)
            bundle.putString("title", title)
            val fragment = HomeWebviewDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The screen has no data of its own to load, so the plain base presenter is enough.
     */
    override fun createPresenter(): MvpBasePresenter<MvpView> {
        return MvpBasePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy, container, false)
    }

    /**
     * JavaScript is switched on below, and the annotation silences the lint warning about that.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NavigationActivity).showTitle(arguments?.getString("title") ?: "", false)
        val loadingView = view.findViewById<FrameLayout>(R.id.loadingView)
        val webView = view.findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs for every page that finishes, including pages reached by following links.
                loadingView.visibility = View.GONE
            }
        }
        // Shown before loading, so it covers the page until the first onPageFinished.
        loadingView.visibility = View.VISIBLE
        webView.loadUrl(arguments?.getString("url_web") ?: "")
    }

    override fun getFragmentTag(): String = HomeWebviewDetailFragment::class.java.simpleName

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = true
}
