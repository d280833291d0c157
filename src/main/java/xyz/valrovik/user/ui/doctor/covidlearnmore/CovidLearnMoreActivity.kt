/*
 * Shows HTML content fetched by the presenter in a WebView and tells the calling fragment whether
 * the user pressed the request-doctor button. onCreate sets up the toolbar and WebView, then calls
 * loadData, which hands the fetching to the presenter. The presenter calls setData back with the
 * result, and setData renders the HTML. Only the request-doctor button sets RESULT_OK before the
 * screen closes.
 */
package xyz.valrovik.user.ui.doctor.covidlearnmore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_covid_learn_more_layout.*

import timber.log.Timber

import xyz.valrovik.common.ui.base.MyMvpLceActivity
import xyz.valrovik.user.R
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.ui.doctor.covidlearnmore.data.ContentHtml

class CovidLearnMoreActivity : MyMvpLceActivity<ConstraintLayout, ContentHtml, CovibLearnMoreInfoView, CovidLearnMorePresenter>(),
    CovibLearnMoreInfoView {
    @Inject
    lateinit var userService: UserService

    companion object {
        const val COVID_LEARN_MORE_RC: Int = 1009

        fun start(hostFragment: Fragment) {
            // Started through the fragment rather than its activity, so the result reaches that
            // fragment's onActivityResult; the !! throws if the fragment is not attached to an
            // activity.
            hostFragment.startActivityForResult(Intent(hostFragment.activity!!, CovidLearnMoreActivity::class.java), COVID_LEARN_MORE_RC)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_learn_more_layout)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""
        // Keep link navigation inside this WebView
        learMoreWebView.webViewClient = object: WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view != null)
                    view.loadUrl(url)

                // Returning true after loading the URL in this same view keeps the system from
                // handling the link itself; a null url or view is ignored.
                return true
            }
        }
        requestDoctorButton.setOnClickListener {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }
        loadData(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setData(data: ContentHtml?) {
        super.setData(data)
        // A null data or null mContent leaves the WebView as it was; the HTML is loaded with no
        // base URL.
        data?.mContent?.let {
            learMoreWebView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", "");
        }
    }

    override fun loadData(pullToRefresh: Boolean) {
        presenter.loadData()
    }

    override fun createPresenter(): CovidLearnMorePresenter {
        return CovidLearnMorePresenter(this)
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        Timber.e(e)
        // Logs the error; a null throwable, or one without a message, yields an empty string.
        return e?.localizedMessage ?: ""
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
