package xyz.valrovik.user.ui.shipperlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import xyz.valrovik.common.ui.base.MvpFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity

/**
 * Shows the shipper's live position for an order being delivered: the tracking page whose url
 * the ship request carries (mTrackUrl), opened in a WebView.
 */
class UserShipperLocationFragment : MvpFragment<UserShipperLocationView, UserShipperLocationPresenter>() {
    /**
     * Stays empty when no url was passed.
     */
    private var trackUrl = ""

    companion object {
        private const val TRACK_URL = "track_url"

        fun newInstance(trackUrl: String?): UserShipperLocationFragment {
            val bundle = Bundle()
            val fragment = UserShipperLocationFragment()
            // A null url is stored as null and read back as empty in onCreate.
            bundle.putString(TRACK_URL, trackUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): UserShipperLocationPresenter {
        return UserShipperLocationPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackUrl = arguments?.getString(TRACK_URL) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_shipper_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        // The loading overlay covers the page until onPageFinished hides it.
        view.findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The overlay is looked up through the fragment's current view, which is null once
                // the view is destroyed, so a late callback does nothing.
                this@UserShipperLocationFragment.view?.findViewById<FrameLayout>(R.id.loadingView)?.visibility = View.GONE
            }
        }
        webView.loadUrl(trackUrl)
    }

    override fun onResume() {
        super.onResume()
        if (activity is NavigationActivity) {
            (activity as NavigationActivity).showTitle(getString(R.string.shipper_location_title), false)
            (activity as NavigationActivity).showActionBarSearchbox(false)
            (activity as NavigationActivity).showSearchBox(false)
            (activity as NavigationActivity).showTabbarBottom(false)
        }
    }

    override fun getFragmentTag(): String {
        return UserShipperLocationFragment::class.java.simpleName
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }
}
