/*
 * Shows one of three pharmacy lists in a paged RecyclerView, picked by an integer argument: 0
 * loads reorder history, 1 the suggest list, and any other value the discount list. Each request
 * sends the user's current location with an offset and limit. The presenter answers through one of
 * three success callbacks, which append the page to the adapter and move the offset forward. The
 * merged list is also kept in a field, so a recreated view can show it again without a new
 * request. The view-more button asks for the next page, and the buttons and list items start
 * order, product and review screens.
 */
package xyz.valrovik.user.ui.pharmacyhistory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import timber.log.Timber
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.ui.base.MvpFragment
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.pharmacyhistory.adapter.PharmacyHistoryAdapter
import xyz.valrovik.user.ui.reactnative.RNModuleBlog

/**
 * Acts as the list's MVP view, the adapter's item callback target and the click listener for its
 * own buttons.
 */
class PharmacyHistoryPageFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, PharmacyHistoryView, PharmacyHistoryPagePresenter>(), PharmacyHistoryView, PharmacyHistoryInterface, View.OnClickListener {

    @Inject
    var imagesPrescriptionManager: AmazonS3ImageManager? = null

    /**
     * Created once and kept across view recreation, so a rebuilt RecyclerView gets the same
     * adapter and its list back.
     */
    private var mAdapter: PharmacyHistoryAdapter? = null
    private lateinit var mContext: Context
    /**
     * Holds the list the adapter shows after the last non-empty page, which lets onViewCreated
     * skip reloading.
     */
    private var lstPharmacyData: ArrayList<PharmacyData>? = null
    /**
     * Offset of the next page, grown by each non-empty page; with 20-item pages it goes 0, 20, 40.
     */
    private var from: Int = 0
    /**
     * Used both as the request limit and as the page size that decides whether view-more is shown.
     */
    private var size = 20
    /**
     * 0, 1 or anything else picks the request, title, analytics name and find-pharmacy source for
     * the whole lifetime.
     */
    private var pharmacyListType : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext is lateinit and createPresenter reads it, so the presenter must not be built
        // before this runs.
        mContext = requireActivity()
        // A new instance starts at offset 0 for its first page.
        from = 0

        if (arguments?.containsKey(KEY_PHARMACY_LIST_TYPE) == true) {
            pharmacyListType = requireArguments().getInt(KEY_PHARMACY_LIST_TYPE, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pharmacy_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        // A kept list, e.g. after coming back from the back stack, is shown again with no request;
        // a null or empty one triggers loading from the current offset.
        if (lstPharmacyData != null) {
            if (lstPharmacyData!!.size > 0) {
                if (mAdapter != null)
                    mAdapter!!.lstPharmacyData = lstPharmacyData

                if (mAdapter != null)
                    mAdapter!!.notifyDataSetChanged()

                // With only the total to go on, a multiple of the page size counts as possibly
                // unfinished: 40 items shows view-more, 45 hides it.
                if (lstPharmacyData?.size!! % size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.linear_viewmore).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.linear_viewmore).visibility = View.GONE
                }
            } else {
                loadData(false)
            }
        } else {
            loadData(false)
        }

        requireView().findViewById<TextView>(R.id.tv_find_pharmacy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_find_pharmacy1).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvViewMoreSearch).setOnClickListener(this)
    }


    /**
     * An empty result only hides the spinner; no empty-state layout is shown here.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    override fun requestFail(e: Throwable) {
        showError(e, null)
    }

    /**
     * An empty page changes nothing: the offset stays put and view-more keeps its current
     * visibility. Otherwise the first page becomes the adapter list and later pages are appended,
     * and the field takes whatever list the adapter now holds.
     */
    override fun getPharmacyReoderHistorySucess(arrayList: ArrayList<PharmacyData>) {
        if (arrayList != null && arrayList.size > 0) {
            from += arrayList.size
            if (mAdapter?.lstPharmacyData == null || mAdapter?.lstPharmacyData!!.size == 0) {
                mAdapter?.lstPharmacyData = arrayList
                if (mAdapter != null) mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.lstPharmacyData?.addAll(arrayList)
                if (mAdapter != null) mAdapter?.notifyDataSetChanged()
            }
            lstPharmacyData = mAdapter?.lstPharmacyData
            checkShowViewMore(arrayList.size)
        }
    }

    /**
     * Handles the suggest list the same way as reorder history: grow the offset, set or append,
     * cache, update view-more.
     */
    override fun getPharmacySuggestListSucess(arrayList: ArrayList<PharmacyData>) {
        if (arrayList != null && arrayList.size > 0) {
            from+=arrayList.size
            if (mAdapter?.lstPharmacyData == null || mAdapter?.lstPharmacyData!!.size == 0) {
                mAdapter?.lstPharmacyData = arrayList
                if (mAdapter != null) mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.lstPharmacyData?.addAll(arrayList)
                if (mAdapter != null) mAdapter?.notifyDataSetChanged()
            }
            lstPharmacyData = mAdapter?.lstPharmacyData
            checkShowViewMore(arrayList.size)
        }
    }

    /**
     * Handles the discount list the same way as the other two callbacks.
     */
    override fun getPharmacyDiscountListSucess(arrayList: ArrayList<PharmacyData>) {
        if (arrayList != null && arrayList.size > 0) {
            from += arrayList.size
            if (mAdapter?.lstPharmacyData == null || mAdapter?.lstPharmacyData!!.size == 0) {
                mAdapter?.lstPharmacyData = arrayList
                if (mAdapter != null) mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.lstPharmacyData?.addAll(arrayList)
                if (mAdapter != null) mAdapter?.notifyDataSetChanged()
            }
            lstPharmacyData = mAdapter?.lstPharmacyData
            checkShowViewMore(arrayList.size)
        }
    }

    /**
     * Gets the count of the page just loaded, not the total. A full page of 20 shows view-more
     * because more may follow; 7 hides it.
     */
    private fun checkShowViewMore(size: Int) {
        if (size >= this.size) {
            if (requireView().findViewById<LinearLayout>(R.id.linear_viewmore) != null)
                requireView().findViewById<LinearLayout>(R.id.linear_viewmore).visibility = View.VISIBLE
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.linear_viewmore) != null)
                requireView().findViewById<LinearLayout>(R.id.linear_viewmore)!!.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (loadingView != null) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE)
    }

    /**
     * Never gets a list from the paging base class here, so it only hides the spinner and logs the
     * size.
     */
    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: ${items?.size}")
    }

    override fun createPresenter(): PharmacyHistoryPagePresenter {
        return PharmacyHistoryPagePresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        return tag.toString()
    }

    /**
     * The argument is not used; each branch sends the page at the current offset. Any exception
     * while building or sending is logged, so no error reaches the screen.
     */
    override fun loadData(pullToRefresh: Boolean) {
        try {
            if (pharmacyListType == 0) {
                getPharmacyReorderHistory()
            } else if (pharmacyListType == 1){
                getPharmacySuggestList()
            } else {
                getPharmacyDiscountList()
            }
        } catch (ex : Exception) {
            Timber.e(ex)
        }
    }

    private fun getPharmacyReorderHistory () {
        createPharmacyReorderBody(from, size)?.let {
            presenter.getPharmacyReoderHistory(it)
        }
    }

    private fun getPharmacySuggestList() {
        createPharmacyReorderBody(from, size)?.let {
            presenter.getPharmacySuggestList(it)
        }
    }

    private fun getPharmacyDiscountList() {
        createPharmacyReorderBody(from, size)?.let {
            presenter.getPharmacyDiscountList(it)
        }
    }

    /**
     * Builds a body like
     * {"userGeo":{"lat":..,"lng":..},"offset":0,"limit":20,"includeDiscount":true} and turns it
     * into Gson's tree form. Offset and limit are both written only when size is non-null. If
     * there is no current location, the !! throws, the catch logs it and null is returned, so the
     * callers send nothing.
     */
    private fun createPharmacyReorderBody(from : Int?,
                                          size: Int?) : JsonElement? {
        try {
            val objectReorder = JSONObject()
            val objUserGeo = JSONObject()
            objUserGeo.put("lat", presenter.dataManager.getCurrentLatLng()!!.latitude)
            objUserGeo.put("lng", presenter.dataManager.getCurrentLatLng()!!.longitude)

            objectReorder.put("userGeo", objUserGeo)
            size?.let {
                objectReorder.put("offset", from)
            }
            size?.let {
                objectReorder.put("limit", size)
            }

            objectReorder.put("includeDiscount", true)

            return Converters.fromStringToObject(objectReorder.toString(), JsonElement::class.java)
        } catch (ex : java.lang.Exception) {
            Timber.e(ex)
        }
        return null
    }

    /**
     * A Throwable with no message, or a null one, gives an empty string.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""
    }

    /**
     * Runs every time a view is created: the adapter is built only once, but it is attached to the
     * new RecyclerView with a new layout manager and the current activity as its context.
     */
    private fun initAdapter() {
        if (mAdapter == null)
            mAdapter = PharmacyHistoryAdapter(this)

        mAdapter?.mContext = requireActivity()

        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).adapter = mAdapter
        val mLinearLayoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView)?.layoutManager = mLinearLayoutManager
    }

    /**
     * Clears the activity's right padding on the way out; onResume clears it too.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        (activity as NavigationActivity).showViewPadingRight(false)
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    /**
     * Sets the title for the list type and hides the action-bar search, search box and bottom tab
     * bar while showing the cart icon. The cast throws if the host is not a NavigationActivity.
     */
    override fun onResume() {
        super.onResume()
        if (pharmacyListType == 0) {
            (activity as NavigationActivity).showTitle("Nhà thuốc đã đặt", false)
        } else if (pharmacyListType == 1) {
            (activity as NavigationActivity).showTitle("Nhà thuốc được ưa chuộng", false)
        } else {
            (activity as NavigationActivity).showTitle("Nhà thuốc khuyến mãi", false)
        }
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showIconShoppingCart(true)
        (activity as NavigationActivity).showViewPadingRight(false)
        if (pharmacyListType == 0) {
            if (activity is NavigationActivity) {
                (activity as NavigationActivity).checkShowChatGuestSupport()
            }
        } else {
            if (activity is NavigationActivity) {
                (activity as NavigationActivity).checkShowChatGuestSupport()
            }
        }

        // The screen name is sent in lowercase and as written, matching the names used in onClick.
        if (pharmacyListType == 0) {
            GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Pharmacy_History".lowercase(), "Pharmacy_History")
        } else if (pharmacyListType == 1) {
            GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Pharmacy_Suggests".lowercase(), "Pharmacy_Suggests")
        } else {
            GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Pharmacy_Discount".lowercase(), "Pharmacy_Discount")
        }
    }

    /**
     * Both find-pharmacy buttons start the pharmacy search with an empty order event, tagged with
     * the screen name for the list type. A failure there is logged and the spinner hidden.
     * View-more loads the next page from the offset that the earlier pages built up.
     */
    override fun onClick(v: View?) {
        if ((v?.id == R.id.tv_find_pharmacy) || (v?.id == R.id.tv_find_pharmacy1)) {
            try {
                CommonUtil.hideKeyboard(activity as Activity?)
                if (pharmacyListType == 0) {
                    OrderNowProcess.doFindPharmacy(presenter.dataManager, requireActivity(),
                            UserCreateOrderEvent(null, null), "Pharmacy_History".lowercase(), "Pharmacy_History")
                } else if (pharmacyListType == 1) {
                    OrderNowProcess.doFindPharmacy(presenter.dataManager, requireActivity(),
                            UserCreateOrderEvent(null, null), "Pharmacy_Suggests".lowercase(), "Pharmacy_Suggests")
                } else {
                    OrderNowProcess.doFindPharmacy(presenter.dataManager, requireActivity(),
                            UserCreateOrderEvent(null, null), "Pharmacy_Discount".lowercase(), "Pharmacy_Discount")
                }
            } catch (e : Exception) {
                Timber.e(e)
                hideLoading()
            }
        } else if (v?.id == R.id.tvViewMoreSearch) {
            loadData(false)
        }
    }

    /**
     * Opens the pharmacy's product screen in the host activity, passing its id, name, rate and
     * address and leaving the other four arguments null.
     */
    override fun onItemClick(pharmacyData: PharmacyData) {
            (activity as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(pharmacyData.getmId(),
                    pharmacyData.mName, pharmacyData.getmRate(), pharmacyData.mAddress, null, null, null, null) as MvpFragment<*, *>);
    }

    /**
     * Opens the React Native host activity on the pharmacy feedback stack of the review module,
     * with the pharmacy id as a string.
     */
    override fun onViewRateClick(pharmacyData: PharmacyData) {
        val mIntent = Intent(mContext, RNModuleBlog::class.java)
        mIntent.putExtra("stackView", "pharmacyFeedback")
        mIntent.putExtra("moduleName", "review_feature")
        mIntent.putExtra("id", pharmacyData.getmId().toString())
        mContext.startActivity(mIntent)
    }

    companion object {
        const val KEY_PHARMACY_LIST_TYPE = "pharmacyListType"

        /**
         * The type goes through the arguments bundle, so it is read back in onCreate when the
         * fragment is recreated.
         */
        fun newInstance(pharmacyListType: Int): PharmacyHistoryPageFragment {
            val args = Bundle()
            val fragment = PharmacyHistoryPageFragment()
            args.putInt(KEY_PHARMACY_LIST_TYPE, pharmacyListType)
            fragment.arguments = args
            return fragment
        }
    }
}
