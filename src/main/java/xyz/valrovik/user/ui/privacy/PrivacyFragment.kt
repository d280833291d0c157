/*
 * Shows a web page, passed in as a URL and a title, inside this fragment's WebView, under the host
 * activity's title. newInstance puts both values in the argument bundle, onCreate reads them back
 * into fields, and onViewCreated either sets up and loads the WebView or, when the URL is empty,
 * triggers the activity's back press. The WebView client sends tel links to a phone call, asking
 * for CALL_PHONE first when it is not granted, and sends mailto links to a mail helper. Any other
 * link reloads in the same WebView, with a loading overlay shown until the page finishes.
 * onBackPressed steps back through the WebView history before returning to the home fragment.
 */
package xyz.valrovik.user.ui.privacy

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import xyz.valrovik.common.ui.base.MvpFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.shipperlocation.UserShipperLocationFragment
import xyz.valrovik.user.util.MailUtil

class PrivacyFragment : MvpFragment<PrivacyView, PrivacyPresenter>() {
    /**
     * Both fields start empty and stay empty when the matching argument key is absent.
     */
    private var url_web = ""
    private var title = ""

    companion object {
        /**
         * These keys must match the ones read in onCreate.
         */
        fun newInstance(url_web: String, title : String): PrivacyFragment {
            val bundle = Bundle()
            val fragment = PrivacyFragment()
            bundle.putString("url_web", url_web)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): PrivacyPresenter {
        return PrivacyPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no bundle was set, so instances are expected to come from
        // newInstance.
        if (requireArguments().containsKey("url_web")) {
            url_web = requireArguments().getString("url_web", "")
        }
        if (requireArguments().containsKey("title")) {
            title = requireArguments().getString("title", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NavigationActivity).showTitle(title, false)
        // Example: newInstance("", "Terms") reaches here with an empty URL, so nothing loads and
        // the activity's back handling runs instead.
        if (url_web.isNotEmpty()) {
            setupWebView(url_web)
        } else {
            requireActivity().onBackPressed()
        }
        if (requireActivity() is NavigationActivity) {
            (activity as NavigationActivity).checkShowChatGuestSupport()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getFragmentTag(): String {
        return UserShipperLocationFragment::class.java.simpleName
    }

    private fun setupWebView(url: String) {
        val webSettings = requireView().findViewById<WebView>(R.id.webview).settings
        // JavaScript is enabled before the first load, so the initial page already runs its
        // scripts.
        webSettings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {}
        // The overlay appears before the first load, and onPageFinished hides it.
        requireView().findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            // Every branch returns true, so the WebView never navigates by itself. Ordinary links
            // are loaded explicitly here so that the overlay is shown first.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel")) {
                    phoneCall(url)
                } else if (url.startsWith("mailto")) {
                    // substringAfter drops everything up to and including the first "mailto:" and
                    // passes on the rest of the link, including any query part.
                    val sendTo = url.substringAfter("mailto:")
                    MailUtil.shareMailByEmail(requireContext(), sendTo)
                } else {
                    requireView().findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE
                    view.loadUrl(url)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The catch covers requireView throwing when a page finishes after the fragment's
                // view is gone; the error is only logged.
                try {
                    requireView().findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        // Clearing the cache, disk files included because of the true flag, happens before the
        // initial load, so that page is not served from the cache.
        requireView().findViewById<WebView>(R.id.webview).clearCache(true)
        requireView().findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    private fun openExternalBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @SuppressLint("MissingPermission")
    private fun phoneCall(url_phone: String) {
        // With the permission, ACTION_CALL dials the tel URI directly. Without it, only a
        // permission request with request code 0 is made, and no call is placed.
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse(url_phone)
            requireActivity().startActivity(intent)
        } else {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CALL_PHONE), 0)
        }
    }

    /**
     * This is not a framework override and has to be called from outside. WebView history is used
     * up first, then the home fragment is shown.
     */
    fun onBackPressed() {
        if (requireView().findViewById<WebView>(R.id.webview).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webview).goBack()
        } else {
            (requireActivity() as NavigationActivity).goToHomeFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showSearchBox(false)
        // The lowercased and original forms of the same label are passed as the two screen names.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Term_Policy".toLowerCase(), "Term_Policy")
    }

    override fun isLastFragment(): Boolean {
        return false 
    }

    override fun isSubFragment(): Boolean {
        return false 
    }
}
