/*
 * Hosts a two-page ViewPager: page 0 lists orders in progress and page 1 the order history, each
 * with a tab header that shows a title and a count badge. onViewCreated adds the page listener,
 * fills the adapter, binds the TabLayout to the pager and only then puts the custom header views
 * into the tabs, because setupWithViewPager rebuilds the tabs from the adapter. Page changes log
 * analytics events and recolor the tab titles through updateTextColor, which finds nothing until
 * those headers exist. Other code can set the in-progress badge through
 * setIndicatorTabOrderProcsssing.
 */
package xyz.valrovik.user.ui.pageorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import javax.inject.Inject

import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.orderinprogress.OrderInProgressFragment
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.history.HistoryFragment
import xyz.valrovik.user.ui.order.OrderPresenter
import xyz.valrovik.user.ui.order.OrderView
import xyz.valrovik.user.ui.order.models.PrescriptionInfo

class PageOrderViewPagerFragment : BaseMvpLceFragment<FrameLayout, PrescriptionInfo, OrderView, OrderPresenter>() {

    /**
     * Set to the host activity in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext : Context
    private var tabLayout: TabLayout? = null

    @Inject val userService: UserService? = null
    @Inject val dataManager: DataManager? = null
    @Inject val compositeSubscription : CompositeDisposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        setHasOptionsMenu(true)

        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Orders".toLowerCase(), "Orders")
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Orders".toLowerCase(Locale.ROOT), "order_in_progress", "btn_order_in_progress", null)

    }

    /**
     * The host must be a NavigationActivity or these casts throw; each time the fragment resumes
     * it hides both search boxes, shows the bottom tab bar and cart icon, and logs the screen view
     * again.
     */
    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(true)
        (activity as NavigationActivity).showIconShoppingCart(true)
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Orders".toLowerCase(), "Orders")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = view.findViewById<ViewPager>(R.id.viewpager)
        viewPager
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    // Both branches mark the tab at position as active; position is the leftmost
                    // visible page, so during a swipe between the two pages it stays 0.
                    override fun onPageScrolled(position: Int, positionOffset: Float,
                                                positionOffsetPixels: Int) {
                        if (position == 0) {
                            updateTextColor(position, true)
                        } else {
                            updateTextColor(position, true)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // log the tab change and dim the title of the tab being left
                        if (position == 1) {

                            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Orders".toLowerCase(Locale.ROOT), "order_in_progress", "btn_order_in_progress", null)

                            updateTextColor(0, false)
                        } else {
                            // With only two pages any other position is 0, so the history tab
                            // title is dimmed.
                            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Orders".toLowerCase(Locale.ROOT), "order_finished", "btn_order_finished", null)
                            updateTextColor(1, false)
                        }
                    }

                })
        // With two pages a limit of 2 keeps both child fragments' views alive, so switching tabs
        // does not recreate them.
        viewPager.offscreenPageLimit = 2
        setupViewPager(viewPager)

        tabLayout = view.findViewById(R.id.tabs)
        if (tabLayout != null && tabLayout != null) {
            tabLayout!!.setupWithViewPager(viewPager)
        }
        // Must run after setupWithViewPager; before that getTabAt returns null and the ?. chains
        // set no header.
        setupTabIcons()

    }

    override fun loadData(pullToRefresh: Boolean) {

    }

    override fun isLastFragment(): Boolean = false

    override fun isSubFragment(): Boolean = false

    override fun getFragmentTag(): String = tag.toString()

    override fun createPresenter(): OrderPresenter = OrderPresenter(context)

    /**
     * Yields the text "null" when e or its message is null.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String = e?.message.toString()

    /**
     * Looks up the title inside the tab's custom header, so it does nothing before setupTabIcons
     * has run or once the fragment is detached; active titles use goto_phar and inactive ones
     * colorSection.
     */
    private fun updateTextColor(position : Int, bActive : Boolean) {
        val tv = tabLayout?.getTabAt(position)?.customView?.findViewById<TextView>(R.id.tvTabOrderName)
        if (tv != null && activity != null) {
            if (bActive) {
                tv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.goto_phar))
            } else {
                tv.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorSection))
            }
        }
    }

    /**
     * The order of addFragment fixes the positions: in-progress is 0 and history is 1, which every
     * index-based call in this fragment assumes. childFragmentManager ties the pages' lifecycle to
     * this fragment.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(OrderInProgressFragment.create(), getString(R.string.title_order_progressing))
        adapter.addFragment(HistoryFragment.create(), getString(R.string.title_history))
        viewPager.adapter = adapter
    }

    private fun setupTabIcons() {
        val v = LayoutInflater.from(activity as Context).inflate(R.layout.ecommerce_tab_order_header_item, null)
        v.findViewById<TextView>(R.id.tvTabOrderName).text = (activity as NavigationActivity).getString(R.string.title_order_progressing)
        tabLayout?.getTabAt(0)?.customView = v

        val dataRow2 = LayoutInflater.from(activity as Context).inflate(R.layout.ecommerce_tab_order_header_item, null)
        // The header shows menu_history, while the adapter's page title for this tab is
        // title_history.
        dataRow2.findViewById<TextView>(R.id.tvTabOrderName).text = (activity as NavigationActivity).getString(R.string.menu_history)
        tabLayout?.getTabAt(1)?.customView = dataRow2
    }

    /**
     * A count of 0 hides the badge, 1 to 5 shows the number, and anything above 5 shows "5+", so 3
     * gives "3" and 7 gives "5+". Before the tab headers exist the call has no effect.
     */
    fun setIndicatorTabOrderProcsssing(orderProcessCount : Int) {
        val dataRow = tabLayout?.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvIndicator)
        if (orderProcessCount == 0) {
            dataRow?.visibility = View.GONE
        } else {
            dataRow?.visibility = View.VISIBLE
            if (orderProcessCount > 5) {
                dataRow?.text = "5+"
            } else {
                dataRow?.text = orderProcessCount.toString()
            }
        }
    }

}
