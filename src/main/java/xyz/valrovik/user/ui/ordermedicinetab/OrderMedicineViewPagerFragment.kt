/*
 * Shows a two-page ViewPager inside a loading-content-error fragment. The first page is
 * HomeFragment and the second is a product category page for a given category index. newInstance
 * stores the start tab and category index in the arguments, and onCreate reads them back.
 * onViewCreated shows loading, then posts the pager and tab setup to run a moment later. In that
 * setup, setupViewPager picks the start page and hides loading, and setupTabIcons swaps both tab
 * headers for custom views. A page listener keeps indexTabSelected in step with the page on
 * screen.
 */
package xyz.valrovik.user.ui.ordermedicinetab

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import timber.log.Timber

import xyz.valrovik.common.ui.base.BaseMvpLceFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPageFragment
import xyz.valrovik.user.ui.ecommerce.productcategory.EcommerceProductCategoryPageFragment
import xyz.valrovik.user.ui.home.HomeFragment
import xyz.valrovik.user.ui.order.OrderPresenter
import xyz.valrovik.user.ui.order.OrderView
import xyz.valrovik.user.ui.order.models.PrescriptionInfo
import xyz.valrovik.user.ui.pageorder.ViewPagerAdapter

class OrderMedicineViewPagerFragment
    : BaseMvpLceFragment<FrameLayout, PrescriptionInfo, OrderView, OrderPresenter>() {

    private lateinit var tabLayout: TabLayout
    // A null or negative value makes setupViewPager take the start page from the config. Otherwise
    // the value is used directly as the page index.
    private var indexTabSelected: Int? = -1
    // Category index passed to the product category page (page 1).
    private var cateIndex: Int = 0

    @Inject
    var compositeSubscription: CompositeDisposable? = null
        private set

    @Inject
    var userService: UserService? = null
        private set

    @Inject
    var dataManager: DataManager? = null
        private set

    override fun getFragmentTag(): String
        = this.tag.toString()

    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        setHasOptionsMenu(true)
        // A missing key gives 0, and missing arguments give null, which leads to the config
        // fallback.
        indexTabSelected = arguments?.getInt("indexTabSelected", 0)
        // The !! throws if the fragment was built without arguments, so create it through
        // newInstance.
        cateIndex = arguments?.getInt("cateIndex", 0)!!
    }

    // On every resume the host activity's chrome is reset: empty title, search boxes hidden,
    // bottom tab bar and cart icon shown. Each cast throws if the host is not a
    // NavigationActivity.
    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showTitle(getString(R.string.empty), true)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(true)
        (activity as NavigationActivity).showIconShoppingCart(true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

        /**
         * Pass a negative indexTabSelected to let the config choose the start page.
         */
        fun newInstance(indexTabSelected: Int, cateIndex: Int): OrderMedicineViewPagerFragment {
            val args = Bundle()
            val fragment = OrderMedicineViewPagerFragment()
            args.putInt("indexTabSelected", indexTabSelected)
            args.putInt("cateIndex", cateIndex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_medicine_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()

        //Add Viewpager
        val viewPager = view.findViewById<ViewPager>(R.id.viewpager)

        // The block runs on a later pass of the current thread's message loop, after onViewCreated
        // returns. tabLayout is assigned only inside it, so setupTabIcons must run after that
        // assignment here.
        Handler().postDelayed({
            // With only two pages, a limit of 2 keeps both pages alive while the user swipes.
            viewPager.offscreenPageLimit = 2
            setupViewPager(viewPager)
            //Add Tab
            tabLayout = view.findViewById<TabLayout>(R.id.tabs)
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager)
            }
            // This must follow setupWithViewPager, because the tabs are created from the adapter's
            // pages. Before that, getTabAt returns null and the icons are skipped.
            setupTabIcons()
        }, 1)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Records the page the user lands on.
                indexTabSelected = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        (activity as NavigationActivity).rlSearchBox.visibility = View.GONE
        (activity as NavigationActivity).rlSearchView.visibility = View.GONE
    }

    // Hides the activity's search field and shows its text label. Taps on the activity search box
    // or this view's tvSearchBox open the e-commerce search page.
    private fun searchTextControl() {
        val mEditSearchName = (activity as NavigationActivity).findViewById<View>(R.id.edtSearch) as EditText
        mEditSearchName.visibility = View.GONE
        val mTextSearchName = (activity as NavigationActivity).findViewById<View>(R.id.tvSearch) as TextView
        mTextSearchName.visibility = View.VISIBLE

        (activity as NavigationActivity).rlSearchBox.setOnClickListener {
            if (activity != null) {
                (activity as NavigationActivity).replaceFragment(EcommerceSearchPageFragment.newInstance())
            }
        }

        (requireView().findViewById<View>(R.id.tvSearchBox) as TextView).setOnClickListener {
            if (activity != null) {
                (activity as NavigationActivity?)!!.replaceFragment(EcommerceSearchPageFragment.newInstance())
            }
        }
    }

    override fun createPresenter(): OrderPresenter {
        return OrderPresenter(context)
    }

    override fun loadData(pullToRefresh: Boolean) {

    }

    // A null throwable or null message yields the text "null", because toString is called on a
    // nullable value.
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): kotlin.String {
        return e?.message.toString()
    }

    // Page order is fixed: 0 is HomeFragment and 1 is the product category page. Any exception is
    // logged and skips hideLoading, so the loading state stays on screen.
    private fun setupViewPager(viewPager: ViewPager) {
        try {
            val adapter = ViewPagerAdapter(childFragmentManager)

            adapter.addFragment(HomeFragment.newInstance(), "Đặt Thuốc qua tư vấn")
            adapter.addFragment(EcommerceProductCategoryPageFragment.newInstance(cateIndex), "Chọn sản phẩm")

            viewPager.adapter = adapter
            // For example, indexTabSelected 1 opens the product page directly. With -1, a config
            // flag defaultEcommerceTab of true opens page 1 and false opens page 0.
            if (indexTabSelected != null && indexTabSelected!! >= 0) {
                viewPager.setCurrentItem(indexTabSelected!!, true)
            } else {
                // A null flag makes !! throw, which lands in the catch below.
                val defaultEcommerceTab = presenter.dataManager.getConfig().general.ecommerce.defaultEcommerceTab!!
                if (defaultEcommerceTab) {
                    viewPager.setCurrentItem(1, true)
                } else {
                    viewPager.setCurrentItem(0, true)
                }
            }
            hideLoading()
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    // Both lookups use requireView, which throws when called before the view exists or after it is
    // destroyed.
    fun getmSearchText(): TextView {
        return requireView().findViewById(R.id.home_address_location)
    }

    fun getFindingLocation(): LinearLayout {
        return requireView().findViewById(R.id.home_finding_location)
    }

    // Inflates the same header layout once per tab with no parent. Each header gets the title the
    // adapter uses for that index plus its own icon. Failures are logged, and the tabs keep their
    // default look.
    private fun setupTabIcons() {
        try {
            var tabOne = LayoutInflater.from(activity).inflate(R.layout.ecommerce_tab_medicine_header_item, null)
            tabOne.findViewById<TextView>(R.id.tvIcon).text = "Đặt Thuốc qua tư vấn"

            tabOne.findViewById<ImageView>(R.id.imgIcon).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_tab_medicine_order_now))
            tabLayout.getTabAt(0)?.customView = tabOne

            var tabTwo = LayoutInflater.from(activity).inflate(R.layout.ecommerce_tab_medicine_header_item, null)
            tabTwo.findViewById<TextView>(R.id.tvIcon).text = "Chọn sản phẩm"

            tabTwo.findViewById<ImageView>(R.id.imgIcon).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_tab_medicine_choose_product))
            tabLayout.getTabAt(1)?.customView = tabTwo

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun isSubFragment(): Boolean = false

    override fun isLastFragment(): Boolean = false
}
