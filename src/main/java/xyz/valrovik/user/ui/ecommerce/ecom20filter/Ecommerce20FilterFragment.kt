/*
 * Shows the filter groups held in the hosting NavigationActivity's filterArray and lets the user
 * reset or apply them. onViewCreated builds the adapter and hands it that shared list, and adapter
 * rows call back into onSearchClick to open a search screen for one group. Reset clears each
 * value's selection in place on the same objects the adapter shows, then redraws them. Apply only
 * goes back, so selections stay in filterArray for the earlier screen to read. The paged-list
 * callbacks only toggle the loading view, since no products are loaded here.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.body.GetProductOfPharmacyIdBody
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.ui.widget.GridSpacing
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecom20filter.adapter.Ecommerce20FilterAdapter
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil

class Ecommerce20FilterFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, Ecommerce20FilterView, Ecommerce20FilterPresenter>(),
        Ecommerce20FilterView, View.OnClickListener,
        Ecommerce20FilterAdapter.Ecommerce20FilterInterface {
    /**
     * Assigned in onCreate, and createPresenter passes it to the presenter, so the presenter must
     * not be built before onCreate runs.
     */
    private lateinit var mContext: Context
    /**
     * Replaced in onViewCreated by the presenter's injected DataManager.
     */
    @Inject
    var dataManager: DataManager? = null
    private var taskHandler: Handler? = null
    private var from: Int = 0
    var getProductOfPharmacyIdBody: GetProductOfPharmacyIdBody? = null
    private var size: Int = 0
    var itemDecoration: RecyclerView.ItemDecoration? = null

    lateinit var lstProductDetail: java.util.ArrayList<ProductDetailModel>

    private lateinit var mAdapter: Ecommerce20FilterAdapter


    private var dialogConfirmOrder: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_20_filter, container, false)
    }

    /**
     * initAdapter must run before the filterArray block, because mAdapter is lateinit and touching
     * it earlier would throw UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapterAction()

        initAdapter()
        dataManager = presenter.dataManager

        // The adapter gets the activity's list only when one exists, and the rows are redrawn at
        // once.
        if ((requireActivity() as NavigationActivity).filterArray != null) {
            mAdapter.setFilterModel((requireActivity() as NavigationActivity).filterArray)
            mAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.tvFilterReset).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFilterApply).setOnClickListener(this)
    }

    /**
     * An empty result just hides the spinner; no placeholder view is shown.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    override fun requestFail(throwable: Throwable) {
        showError(throwable, null)
    }

    /**
     * Both checks make this a no-op when the loading view is absent or already showing.
     */
    override fun showLoading() {
        if (loadingView != null) {
            if (loadingView?.visibility != View.VISIBLE) {
                loadingView?.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView?.visibility = View.GONE
        }
    }

    /**
     * The paged items are only counted in the log and are not bound to the filter adapter.
     */
    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: %s", items?.size)
    }

    override fun createPresenter(): Ecommerce20FilterPresenter {
        return Ecommerce20FilterPresenter(mContext, this)
    }


    override fun getFragmentTag(): String {
        return tag.toString()
    }

    /**
     * Only logs; the list content comes from filterArray rather than from a load.
     */
    override fun loadData(pullToRefresh: Boolean) {
        try {
            Timber.d("loadData")
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Falls back to an empty string when there is no throwable or it has no localized message.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return if (e != null && e.localizedMessage != null) {
            e.localizedMessage
        } else {
            ""
        }
    }

    /**
     * Creates a fresh adapter wired back to this fragment, then attaches it with a vertical
     * LinearLayoutManager. Any decoration kept from an earlier call is removed first, so the list
     * never carries two spacings.
     */
    private fun initAdapter() {
        mAdapter = Ecommerce20FilterAdapter()
        mAdapter.mContext = requireActivity()
        mAdapter.setEcommerce20FilterInterface(this)

        if (itemDecoration != null) {
            if (requireView().findViewById<RecyclerView>(R.id.mFilterRecyclerView) != null) {
                requireView().findViewById<RecyclerView>(R.id.mFilterRecyclerView).removeItemDecoration(itemDecoration!!)
            }
            itemDecoration = null
        }

        itemDecoration = GridSpacing(4 * 4)
        requireView().findViewById<RecyclerView>(R.id.mFilterRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.mFilterRecyclerView).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(itemDecoration!!)
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets the activity chrome for this screen: the filter title, and no search box or bottom tab
     * bar. The cart icon is set to false and then true, so it ends up shown.
     */
    override fun onResume() {
        super.onResume()

        (activity as NavigationActivity).showTitle(getString(R.string.filter_page_title), false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showIconShoppingCart(false)
        (activity as NavigationActivity).showIconShoppingCart(true)


        if (activity is NavigationActivity) {
            (activity as NavigationActivity).checkShowChatGuestSupport()
        }

        // Locale.ROOT keeps the lowercased screen name "product_list_filter" the same on every
        // device locale, for example under Turkish dotted and dotless i rules.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Product_List_Filter".lowercase(Locale.ROOT), "Product_List_Filter")
    }

    override fun onClick(v: View?) {
        // Reset clears every value and then calls notifyDataSetChanged, because any row may have
        // changed.
        if (v != null && v.id == R.id.tvFilterReset) {
            GoogleAnalyticsUtil.addGALogEvent(context, "Product_List_Filter".lowercase(Locale.ROOT), "product_list_filter", "btn_filter_reset", null)
            resetFilter()
            mAdapter.notifyDataSetChanged()
        } else if (v != null && v.id == R.id.tvFilterApply) {
            // Apply goes back without copying anything, because the selections already live in the
            // activity's filterArray.
            GoogleAnalyticsUtil.addGALogEvent(context, "Product_List_Filter".lowercase(Locale.ROOT), "product_list_filter", "btn_filter_apply", null)
            (requireActivity() as NavigationActivity).onBackPressed()
        }
    }

    // Clears the selection of every value in the activity's filter list
    private fun resetFilter() {
        // With no filter list in the activity there is nothing to clear.
        if ((requireActivity() as NavigationActivity).filterArray == null) {
            return
        }
        for (item in (requireActivity() as NavigationActivity).filterArray!!) {
            for (value in item.values!!) {
                // The cleared state is null, not false.
                value.selected = null
            }
        }
    }

    /**
     * A null group is ignored; otherwise a search fragment for that group replaces this screen.
     */
    override fun onSearchClick(filterObject: CountryManufacturerItemModel?) {
        if (filterObject != null) {
            (requireActivity() as NavigationActivity).replaceFragment(Ecommerce20FilterSearchFragment.newInstance(filterObject))
        }
    }


    override fun isLastFragment(): Boolean {
        return false
    }


    override fun isSubFragment(): Boolean {
        return true
    }

    private fun adapterAction() {
    }


    companion object {
        /**
         * Takes no parameters, so the arguments bundle stays empty.
         */
        fun newInstance(): Ecommerce20FilterFragment {
            val args = Bundle()
            val fragment = Ecommerce20FilterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
