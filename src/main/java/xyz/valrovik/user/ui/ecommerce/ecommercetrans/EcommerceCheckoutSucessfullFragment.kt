/*
 * Shows the confirmation screen after a cart checkout and offers links back to home or to the new
 * order's details. It can also show a label saying payment went through. The request id and
 * payment flag travel in the argument bundle built by newInstance and are read back in onCreate,
 * so they are set before onViewCreated and onClick use them. Each time the screen resumes it sets
 * the host NavigationActivity's bars, title and analytics screen view.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.common.ui.base.MvpFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil

class EcommerceCheckoutSucessfullFragment : BaseMvpLceFragment<FrameLayout, ProductSearchModel, EcommerceTransView, EcommerceTransPresenter>(), View.OnClickListener {

    /**
     * Captured in onCreate; createPresenter reads it, so the presenter must not be built before
     * onCreate runs.
     */
    private lateinit var mContext: Context

    /**
     * Order id to open from the success link; the default 0 means there is no order, and onClick
     * then ignores the tap.
     */
    private var mRequestId = 0

    /**
     * Decides in onViewCreated whether the payment-success label is visible.
     */
    private var bFromPayment = false

    companion object {
        /**
         * The bundle keys here must match the ones onCreate reads back, or the fragment falls back
         * to 0 and false.
         */
        fun newInstance(mRequestId: Int, bFromPayment: Boolean): EcommerceCheckoutSucessfullFragment {
            val args = Bundle()
            val fragment = EcommerceCheckoutSucessfullFragment()
            args.putInt("mRequestId", mRequestId)
            args.putBoolean("bFromPayment", bFromPayment)
            fragment.arguments = args
            return fragment
        }
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        if (arguments != null) {
            // If a key is missing, the defaults apply: 0 for the id and false for the flag.
            mRequestId = arguments?.getInt("mRequestId",0)!!
            bFromPayment = arguments?.getBoolean("bFromPayment", false)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ecommerce_checkout_sucessfull_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // OR-ing in UNDERLINE_TEXT_FLAG adds the underline and keeps the flags the TextView
        // already had.
        getView()!!.findViewById<TextView>(R.id.tvOrderSucessView).setPaintFlags(getView()!!.findViewById<TextView>(R.id.tvOrderSucessView).paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        getView()!!.findViewById<TextView>(R.id.tvGoToHome).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.tvOrderSucessView).setOnClickListener(this)

        // The label is set both ways, so a reused layout never keeps a stale visibility.
        if (bFromPayment) {
            getView()!!.findViewById<TextView>(R.id.tvOrderPaymentSucessLabel).visibility = View.VISIBLE
        } else {
            getView()!!.findViewById<TextView>(R.id.tvOrderPaymentSucessLabel).visibility = View.GONE
        }
    }

    override fun showLoading() {
        // Visibility is only changed when the view is not already shown.
        if (loadingView != null && loadingView.visibility != View.VISIBLE)
            loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        if (loadingView != null)
            loadingView.visibility = View.GONE
    }

    override fun createPresenter(): EcommerceTransPresenter {
        return EcommerceTransPresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        return this.tag.toString()
    }

    /**
     * Returns an empty string when there is no throwable or it has no localized message.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return if (e?.localizedMessage != null) {
            e.localizedMessage!!
        } else {
            ""
        }

    }

    override fun loadData(pullToRefresh: Boolean) {
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Runs on every resume, so these settings are applied again whenever the screen comes back to
     * the foreground. The host must be a NavigationActivity, or each cast throws
     * ClassCastException.
     */
    override fun onResume() {
        super.onResume()
        updateTitle()
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showIconShoppingCart(false)
        (activity as NavigationActivity).showUpButton(true)
        // The lowercased screen name becomes "order_checkout_success". toLowerCase uses the
        // default locale.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Order_Checkout_Success".toLowerCase(), "Order_Checkout_Success")
    }

    private fun updateTitle() {
        (activity as NavigationActivity).showTitle(getString(R.string.checkout_cart_sucess_title), false)
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.tvGoToHome) {
            (activity as NavigationActivity).goToHomeFragment()
        } else if (v != null && v.id == R.id.tvOrderSucessView) {
            // For example, mRequestId 0 makes the tap do nothing, while 42 opens
            // ComingOrderDetailFragment for order 42 with its flag set to true.
            if (mRequestId > 0)
                (activity as NavigationActivity).replaceFragment(ComingOrderDetailFragment.newInstance(mRequestId,true) as MvpFragment<*, *>)
        }

    }
}
