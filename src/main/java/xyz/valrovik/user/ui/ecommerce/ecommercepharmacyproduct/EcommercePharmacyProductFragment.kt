/*
 * Shows one pharmacy's storefront: a header with status, rating and discounts, an embedded review
 * view, and a two-column product grid that can be sorted, filtered and searched through the
 * activity's shared search box. Each product query is built by createBody from the current sort
 * key, the paging offset `from`, the page size, the search text, the category and the activity's
 * `filterArray`. getProductByPharmacyIdSucess then appends the returned page and decides whether
 * the view-more link is shown. Typing is debounced by a 400 ms handler, and a global layout
 * listener swaps the grid for the search history while the soft keyboard is open. Add-to-cart and
 * buy-now both check the cart's pharmacy, fetch the product detail and create or update the cart
 * item; `bBuyNow` decides what happens after the cart call succeeds.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.ReactFragment
import com.google.gson.JsonElement
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.body.BoolMustClass
import xyz.valrovik.common.models.ecommerce.body.FilterMustClass
import xyz.valrovik.common.models.ecommerce.body.GetProductOfPharmacyIdBody
import xyz.valrovik.common.models.ecommerce.body.MustItemBodyClass
import xyz.valrovik.common.models.ecommerce.body.MustNotBody
import xyz.valrovik.common.models.ecommerce.body.PrefixBody
import xyz.valrovik.common.models.ecommerce.body.QueryBody
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.body.SearchIdsValueBody
import xyz.valrovik.common.models.ecommerce.body.mProductId
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.common.models.pharmacyinfo.models.DiscountShortModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.constants.DiscountComeFrom
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.event.AddressBookEvent
import xyz.valrovik.user.event.FilterEvent
import xyz.valrovik.user.event.OnAddressChangeEvent
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.models.SortItemModel
import xyz.valrovik.user.models.ecommerce.CategoryHitsModel
import xyz.valrovik.user.models.ecommerce.CategoryResponseModel
import xyz.valrovik.user.models.ecommerce.CategorySourceHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment
import xyz.valrovik.user.ui.chat.message.UserMessageActivity
import xyz.valrovik.user.ui.customview.FilterSortComponent
import xyz.valrovik.user.ui.customview.PharmacyDiscountComponent
import xyz.valrovik.user.ui.customview.SearchHistoryComponent
import xyz.valrovik.user.ui.discount.DiscountFragment
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment
import xyz.valrovik.user.ui.discount.model.DiscountInfo
import xyz.valrovik.user.ui.discount.model.DiscountModel
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterFragment
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.EcommerceProductDetailAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchPageFragment
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.home.model.ReorderInfo
import xyz.valrovik.user.ui.phardiscount.PharDiscountFragment
import xyz.valrovik.user.ui.reactnative.RNModuleBlog
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.user.util.dialog.AddToCartDetailInterface
import xyz.valrovik.user.util.dialog.DialogAlertUtil

/**
 * The fragment is its own callback target for the product adapter, the filter/sort component, the
 * search-history component, the search box focus and its own click handlers, so every user action
 * arrives at one of its overrides.
 */
class EcommercePharmacyProductFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommercePharmacyProductView, EcommercePharmacyProductPresenter>(), EcommercePharmacyProductView,
    View.OnClickListener, ProductCategoryInterface, EcommerceDiscountNoteAdapter.EcommerceDiscountActionInterface, ItemPharmacyProductActionInterface, FilterSortComponent.OnFilterSortComponentListener, SearchHistoryComponent.OnSearchHistoryItemClickListener, View.OnFocusChangeListener {
    /**
     * Set to the hosting activity in onCreate. createPresenter and the search-box lookups cast it
     * to NavigationActivity; reading it before onCreate throws because it is lateinit.
     */
    private lateinit var mContext: Context
    private var currentPharmacyInfo: PharmacyData? = null
    /**
     * Read from the arguments in onCreate. Null or 0 skips the public-info request, and null also
     * blocks product clicks and the find-pharmacy action.
     */
    private var pharmacyId: Long? = null
    private var pharmacyName: String? = null
    /**
     * Starts from the optional argument and is replaced by the rate from the public pharmacy info.
     * A null or non-positive value hides the star in updatePharmacyDetailUI.
     */
    private var mRate: Double? = null
    private var mAddress: String? = null
    private var productSelectedModel: ProductDetailModel? = null
    private var productDetailSelectedModel: ProductDetailModel? = null
    private var categoryHitsModel: CategoryHitsModel? = null
    private var categoryItemModel: CategorySourceModel? = null
    private var categorySourceModel: CategorySourceModel? = null
    private var currentSortType: SortItemModel? = null
    /**
     * Key of the active sort option, sent as "sort" in every product request. When no key is
     * passed in, onViewCreated defaults it to the popular sort unless the view is coming back from
     * the filter screen.
     */
    private var sortType: String? = null
    /**
     * Holds the products loaded so far. It outlives the view, so onViewCreated can refill the
     * adapter on back navigation without a request. Setting it to null forces a fresh load the
     * next time the view is created.
     */
    private var lstProductDetail: ArrayList<ProductDetailModel>? = null
    private var sortArray: ArrayList<SortItemModel>? = null
    private var bAddGA = false
    /**
     * Set by onBuyNow (true) or onAddToCart (false) before the asynchronous cart flow starts.
     * createOrUpdateCartSucess reads it to choose between opening the cart and showing the
     * added-item dialog.
     */
    private var bBuyNow = false
    /**
     * Paging offset sent with each request and advanced by each page's size. Any new query must
     * reset it to 0, which is also the signal for getProductByPharmacyIdSucess to rebuild the
     * adapter instead of appending.
     */
    private var from = 0
    private var mChannelId = ""
    private var mAdapter: EcommerceProductDetailAdapter? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    private var iAmount = 0
    private var dialogConfirmOrder: Dialog? = null
    private var totalModel: ProductSearchTotalModel? = null
    private var bShowCateHorizontal = false
    /**
     * Page size sent as "size" with every product request.
     */
    private var size = 10
    /**
     * Set just before the filter screen is opened, so the next onViewCreated keeps the current
     * sort and does not force the popular default and horizontal categories. It is cleared again
     * right after that check.
     */
    private var bShowFilterClass = false
    /**
     * Snapshot of the request body taken when the filter screen opens. onFilterEvent compares it
     * with a freshly built body to find out whether the filters really changed.
     */
    private var jsonOldElement: JsonElement? = null
    /**
     * Vertical scroll offset restored in onViewCreated when it is positive.
     */
    private var iScroll = 0
    lateinit var productPackageSelected: ProductPackageInfoModel
    var getProductOfPharmacyIdBody: GetProductOfPharmacyIdBody? = null

    /**
     * Injected, but onViewCreated replaces it with the presenter's data manager before
     * getPharmacyPublicInfo dereferences it.
     */
    @Inject
    var dataManager: DataManager? = null

    @Inject
    var imagesPrescriptionManager: AmazonS3ImageManager? = null

    private var firstRun: Boolean = true
    /**
     * Raw search text captured by loadData when a request is sent. The text watcher uses it to
     * skip repeat searches, and checkSearchHistoryExistAndSave records it in the history.
     */
    private var searcsTermBefore = ""

    /**
     * Attached to the activity's shared search box. onStart, onStop, onDestroy and resetTextSearch
     * add and remove it so that it only reacts while this fragment is showing.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            try {
                // An empty box hides both the clear-text icon and the view-more link; any text
                // shows the clear icon.
                if (s.toString().length == 0) {
                    (activity as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
                } else {
                    (activity as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).visibility = View.VISIBLE
                }


                // Skips a new search when the trimmed text equals the last searched term. For
                // example, after "para" was loaded, typing "para " trims to the same value and no
                // request is scheduled. An empty box never matches, so clearing the text always
                // schedules a reload.
                if (searcsTermBefore.length > 0) {
                    if ((requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim().length > 0 && searcsTermBefore.trim() == (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim()) return
                }
                // Restarts the 400 ms debounce, so only the text present after typing pauses is
                // sent.
                handleDelayAndSearch()
            } catch (e: Exception) {
                Timber.d(e)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    companion object {
        /**
         * Only non-empty strings and non-null values are put into the bundle. Missing keys stay
         * null in onCreate; for example, an empty pharmacyName is never stored, so the field
         * remains null rather than "".
         */
        fun newInstance(pharmacyId: Long, pharmacyName: String?, mRate: Double?, mAddress: String?, categoryHitsModel: CategoryHitsModel?, categorySourceModel: CategorySourceModel?, sortArray: ArrayList<SortItemModel>?, sortType: String?): EcommercePharmacyProductFragment {
            val bundle = Bundle()
            val fragment = EcommercePharmacyProductFragment()
            bundle.putLong("pharmacyId", pharmacyId)
            if (!pharmacyName.isNullOrEmpty())
                bundle.putString("pharmacyName", pharmacyName)
            if (!mAddress.isNullOrEmpty())
                bundle.putString("mAddress", mAddress)
            if (mRate != null)
                bundle.putDouble("mRate", mRate)
            if (categoryHitsModel != null)
                bundle.putParcelable("categoryHitsModel", categoryHitsModel)
            if (categorySourceModel != null)
                bundle.putParcelable("categorySourceModel", categorySourceModel)
            if (sortArray != null)
                bundle.putParcelableArrayList("sortArray", sortArray)
            if (sortType != null)
                bundle.putString("sortType", sortType)


            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for the address and filter events handled below; onDestroy unregisters.
        EventBus.getDefault().register(this)
        mContext = requireActivity()

        // containsKey guards keep absent optional values null instead of the getters' defaults, so
        // "no rating" is not read as 0.0.
        if (arguments?.containsKey("pharmacyId") == true)
            pharmacyId = requireArguments().getLong("pharmacyId", 0)
        if (arguments?.containsKey("pharmacyName") == true)
            pharmacyName = requireArguments().getString("pharmacyName", "")
        if (arguments?.containsKey("mRate") == true)
            mRate = requireArguments().getDouble("mRate", 0.0)
        if (arguments?.containsKey("mAddress") == true)
            mAddress = requireArguments().getString("mAddress", "")
        categoryHitsModel = arguments?.getParcelable("categoryHitsModel")
        categorySourceModel = arguments?.getParcelable("categorySourceModel")
        sortType = arguments?.getString("sortType")
        sortArray = arguments?.getParcelableArrayList<SortItemModel>("sortArray")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_pharmacy_product_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters. resetTextSearch clears the search box while the watcher is detached,
        // so no debounced search fires. The adapter must exist before the cached list is put back,
        // and setEventSearchTextChange reattaches the watcher only after the reset.
        adapterAction()
        resetTextSearch()
        enableTextSearch()
        initDiscountNoteAdapter()
        initAdapter()
        initPharmacyReview()

        requireView().findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imgChat).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_find_pharmacy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_find_pharmacy1).setOnClickListener(this)
        dataManager = presenter.dataManager
        // Default sorting applies only on a fresh entry with no sort key. When returning from the
        // filter screen, bShowFilterClass keeps the user's sort and the horizontal category layout
        // stays off.
        if (sortType == null || sortType.isNullOrEmpty()) {
            if (!bShowFilterClass) {
                sortType = SortType.popular.name
                bShowCateHorizontal = true
            }
        }

        // Categories and sort options are fetched only when neither category model was passed in.
        // The result comes back through getESProductCategorySuccess.
        if (categoryHitsModel == null && categorySourceModel == null) {
            presenter?.getESProductCategory()
        }
        // Clears the returning-from-filter marker once it has been read, so a later recreation
        // applies the defaults again.
        bShowFilterClass = false

        requireView().findViewById<FilterSortComponent>(R.id.filter_sort)?.bShowCateHorizontal = bShowCateHorizontal


        // The filter definitions live on the activity and are shared across screens. They are
        // requested once, with the popular sort, while still absent.
        if ((requireActivity() as NavigationActivity).filterArray == null) {
            sortType = SortType.popular.name
            presenter?.getESProductFilter(createFilterBody(), SortType.popular)
        }
        setEventSearchTextChange()
        // A non-empty cached list is put back into the adapter without a network call. A null or
        // empty list triggers a first-page load.
        if (lstProductDetail != null) {
            if (lstProductDetail!!.size == 0) {
                loadData(true)
            } else {
                if (lstProductDetail != null && lstProductDetail!!.size > 0) {

                    mAdapter?.lstProduct = lstProductDetail!!
                    mAdapter?.notifyDataSetChanged()
                    hideUIFirsttimeKeyboardShow()
                }
            }

        } else {
            loadData(true)
        }
        updatePharmacyDetailUI()
        requireView().findViewById<View>(R.id.layoutAddress)?.findViewById<LinearLayout>(R.id.lnAddressInfor)?.setOnClickListener(this)
        // Shows the address saved in the data manager in the address row; tapping the row opens
        // the address book.
        requireView().findViewById<View>(R.id.layoutAddress)!!.findViewById<LinearLayout>(R.id.lnAddressInfor).findViewById<TextView>(R.id.home_address_location).text = presenter.dataManager.address
        (requireActivity() as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
                showSoftKeyboard((activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch))

            }
        })

        // Loads the next page at the current `from` offset, which getProductByPharmacyIdSucess
        // then appends.
        requireView().findViewById<TextView>(R.id.tvViewMoreSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Pharmacy_Detail".lowercase(), "product_list", "btn_product_view_more", null)
                loadData(false)
            }

        })

        requireView().findViewById<TextView>(R.id.tvViewRatingDetail).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvViewRatingDetail1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvViewMore).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linear_rate_info).setOnClickListener(this)


        getPharmacyPublicInfo()
        getDiscountCodeList()

        loadSortFilterComponent()
        if (iScroll > 0) requireView().findViewById<NestedScrollView>(R.id.scroll_view).smoothScrollTo(0, iScroll)
        // The search history is loaded from storage and handed to the history component, which
        // calls back into onSearchHistoryItemClick.
        lstSearchCache = presenter.dataManager.searchCache
        requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).init(presenter.dataManager, requireActivity(), this, lstSearchCache)
        setScrollLoadmore()
    }

    /**
     * Hides both empty-state panels and drops the stored total, then sets the view-more link's
     * visibility. It is used when the cached list is restored and when the search box gains focus.
     */
    private fun hideUIFirsttimeKeyboardShow() {
        try {
            requireView().findViewById<LinearLayout>(R.id.lnNoProduct).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
            totalModel = null
            if (totalModel != null && totalModel!!.value != null && mAdapter?.lstProduct != null && mAdapter?.lstProduct!!.size > 0 && mAdapter?.lstProduct!!.size < totalModel!!.value!!) {
                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    /**
     * Shows the history panel only when the cache has entries. It hides the product grid, the
     * empty states and the view-more link so that the history takes the list's place.
     */
    internal fun showSearchHistory() {
        try {
            if (lstSearchCache.size > 0) {
                requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.GONE
                if (requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
                }

                if (requireView().findViewById<LinearLayout>(R.id.lnNoProduct) != null) {
                    requireView().findViewById<LinearLayout>(R.id.lnNoProduct).visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
                requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).showSearchHistory()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.GONE
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Pushes the current sort key, its matching SortItemModel, the categories and the sort options
     * into the filter/sort component. It runs again from getESProductCategorySuccess once
     * categories arrive.
     */
    private fun loadSortFilterComponent() {
        requireView().findViewById<FilterSortComponent>(R.id.filter_sort).onFilterSortComponentListener = this
        currentSortType = getCurrentSortItem()

        requireView().findViewById<FilterSortComponent>(R.id.filter_sort).sortType = sortType ?: ""
        requireView().findViewById<FilterSortComponent>(R.id.filter_sort).currentSortType = currentSortType

        requireView().findViewById<FilterSortComponent>(R.id.filter_sort).initControl(categorySourceModel, categoryHitsModel, !bShowCateHorizontal)
        requireView().findViewById<FilterSortComponent>(R.id.filter_sort).initAdapterProductCategory(categoryHitsModel, categorySourceModel)
        requireView().findViewById<FilterSortComponent>(R.id.filter_sort).loadSortTypeControl(sortArray)
        requireView().findViewById<FilterSortComponent>(R.id.filter_sort).updateIconFilter()
    }

    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()

    }

    /**
     * Picks coordinates from currentLatLng, then from latestLng. Each is used only when both
     * latitude and longitude are positive. With no usable pair, the id-only request is sent.
     * Example: current (0,0) and latest (10.7,106.6) sends the request with 10.7 and 106.6.
     */
    private fun getPharmacyPublicInfo() {
        if (pharmacyId != null && pharmacyId != 0L) {
            var lat: Double = 0.0
            var lng: Double = 0.0
            if (dataManager!!.currentLatLng != null && dataManager!!.currentLatLng.latitude > 0 && dataManager!!.currentLatLng.longitude > 0) {
                lat = dataManager!!.currentLatLng.latitude
                lng = dataManager!!.currentLatLng.longitude
            } else {
                if (dataManager!!.latestLng != null && dataManager!!.latestLng.latitude > 0 && dataManager!!.latestLng.longitude > 0) {
                    lat = dataManager!!.latestLng.latitude
                    lng = dataManager!!.latestLng.longitude
                }
            }


            if (lat > 0 && lng > 0)
                presenter.getPharmacyPublicInfo(pharmacyId?.toInt()!!, lat, lng)
            else
                presenter.getPharmacyPublicInfo(pharmacyId!!)


        }

    }


    /**
     * Fills the header from the fragment arguments before the public info arrives. The rating uses
     * one decimal, so 4.66 is shown as "4.7" (with the separator of the default locale).
     */
    private fun updatePharmacyDetailUI() {
        requireView().findViewById<TextView>(R.id.tvPharmacyInfoName).text = pharmacyName
        if (mRate != null && mRate!! > 0.0) {
            requireView().findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgRatingIcon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvRatingStar).text = String.format("%.1f", mRate)
        } else {
            requireView().findViewById<TextView>(R.id.tvRatingStar).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgRatingIcon).visibility = View.GONE
        }

        requireView().findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvLine).visibility = View.GONE


    }


    /**
     * Uses the first inventory entry's package, price and quantity 1 to build a cart item, then
     * sends it to the user's cart taken from the activity. An empty source or mData list throws
     * here.
     */
    public override fun getOneProductDetailSuccess(productDetailModel: ProductDetailModel) {
        productDetailSelectedModel = productDetailModel
        val productPackage = UtilUser.getProductPackage(productDetailModel, productDetailModel.source?.mData!![0].mPackageId)
        if (productPackage != null) {
            productPackage.mPrice = productDetailModel.source?.mData!![0].mPrice
            productPackage.mSelectedAmount = 1


            val cartItemBody = UtilUser.createCartItemBodyAsInventory(productDetailModel.source?.product, productDetailModel, productPackage, 1)
            presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), cartItemBody)

        }
    }


    /**
     * On the first page (`from` == 0) the adapter is rebuilt; later pages are appended. `from`
     * then grows by the page size. Example with size 10 and total 25: offsets 0, 10 and 20 give
     * 10, 20 and 25 items, and view-more is shown after the first two pages and hidden after the
     * third.
     */
    override fun getProductByPharmacyIdSucess(lstProductDetail: ArrayList<ProductDetailModel>, totalModel: ProductSearchTotalModel?) {

        this.totalModel = totalModel
        if (from == 0) {
            mAdapter = null
            initAdapter()
        }

        from += lstProductDetail.size
        if (mAdapter?.lstProduct == null) {
            mAdapter?.lstProduct = lstProductDetail
        } else {
            mAdapter?.lstProduct?.addAll(lstProductDetail)
        }
        this.lstProductDetail = mAdapter?.lstProduct
        if (totalModel != null && mAdapter?.lstProduct != null && mAdapter?.lstProduct!!.size < totalModel.value!!) {
            requireView().findViewById<TextView>(R.id.tvViewMoreSearch)?.visibility = View.VISIBLE
        } else
            requireView().findViewById<TextView>(R.id.tvViewMoreSearch)?.visibility = View.GONE
        mAdapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView)?.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.GONE
        // The parameter here shadows the field, so this checks the page just received, not the
        // accumulated list. A non-empty page hides the no-product panel, and the filter bar stays
        // hidden while a search term is typed.
        if (lstProductDetail.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.lnNoProduct)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoResultMatch).visibility = View.VISIBLE
            if ((activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text != null) {
                if ((activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim().length > 0) {
                    requireView().findViewById<LinearLayout>(R.id.linear_filter).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.linear_filter).visibility = View.VISIBLE
                }
            } else
                requireView().findViewById<LinearLayout>(R.id.linear_filter).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnNoProduct)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoResultMatch).visibility = View.GONE
        }


    }

    override fun getListProductByListIdSuccess(productSearchResponse: ProductSearchResponse) {
    }

    override fun getListProductByListIdError(ex: Throwable) {
    }

    /**
     * Stores the new cart on the activity and refreshes the action-bar badge. It then opens the
     * cart for buy-now, or shows the added-item dialog for add-to-cart.
     */
    override fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        CommonUtil.hideKeyboard(requireActivity())
        (activity as NavigationActivity).cartDataRequestResponse = cartDataRequestResponse
        (activity as NavigationActivity).userCartItemModel = UtilUser.getUserCartItems(cartDataRequestResponse)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
        if (bBuyNow) {
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        } else
            DialogAlertUtil.showDialogAddItemSucessInPharPage(requireActivity(), productDetailSelectedModel)
    }

    override fun requestSuccess(medicalResponse: MedicalResponse?) {
        (activity as NavigationActivity).goToHomeFragment()
    }

    /**
     * Keeps the response as currentPharmacyInfo. processAddToCard attaches it to products, and the
     * discount click uses its id.
     */
    override fun getPharmacyPublicInfoSuccessfull(pharmacyInfo: PharmacyData) {
        currentPharmacyInfo = pharmacyInfo
        // Only the CLOSED and NEAR_CLOSE statuses show the status banner, using the server's text.
        if (pharmacyInfo.getmOpenStatus().equals("CLOSED") || pharmacyInfo.getmOpenStatus().equals("NEAR_CLOSE")) {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text = pharmacyInfo.getmOpenStatusText()
        } else {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility = View.GONE
        }
        pharmacyName = pharmacyInfo.getmName()
        requireView().findViewById<TextView>(R.id.tvPharmacyInfoName).text = pharmacyName


        // A rank text shows the premium badge and hides the second rating-detail link; without it,
        // the badge is hidden and the link is shown.
        if (!pharmacyInfo.getmRankText().isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharPremiumText)).text = pharmacyInfo.getmRankText()
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.GONE
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.VISIBLE
        }

        if (!pharmacyInfo.getmResponseTimeAvgText().isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).text = pharmacyInfo.getmResponseTimeAvgText()
        } else {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).visibility = View.GONE
        }


        if (!pharmacyInfo.getmPlaneDistance().isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvPharAddress).text = pharmacyInfo.getmPlaneDistance()
            mAddress = pharmacyInfo.getmAddress()
        }


        // A rate of null or 0.0 falls to the else branch, which shows "-" for both the rating and
        // the response time and hides the count, the badge and the detail link. Otherwise the star
        // and the "/count" text are shown only for positive values.
        if (pharmacyInfo.getmRate() != null && pharmacyInfo.getmRate() != 0.0) {
            if (pharmacyInfo.getmRate() != null && pharmacyInfo.getmRate() > 0) {
                requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
                mRate = pharmacyInfo.getmRate()
                requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).text = String.format("%.1f", mRate)
            }

            if (pharmacyInfo.getmRateTimes() != null && pharmacyInfo.getmRateTimes() > 0) {
                requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).text = String.format("/%s", pharmacyInfo.getmRateTimeText())
            }
        } else {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRateTimes).visibility = View.GONE
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.GONE
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.GONE
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRatingStar).text = "-"
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<TextView>(R.id.tvRespontime).text = "-"
        }
        // Discount shortcuts fill the banner component, and tapping one opens its detail screen by
        // id.
        if (pharmacyInfo.getmDiscountShorts() != null && pharmacyInfo.getmDiscountShorts().size > 0) {
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility = View.VISIBLE
            requireView().findViewById<PharmacyDiscountComponent>(R.id.linear_phar_discount_contain).addItemNodes(pharmacyInfo.getmDiscountShorts())
            requireView().findViewById<PharmacyDiscountComponent>(R.id.linear_phar_discount_contain).setOnBannerItemClickListener(object : PharmacyDiscountComponent.OnPharBannerItemClickListener {
                override fun onItemClick(bannerModel: DiscountShortModel) {
                    (requireActivity() as NavigationActivity).replaceFragment(DiscountDetailFragment.newInstance(bannerModel.getmId().toInt(), null))
                }
            })
        } else {
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility = View.GONE
        }


        if (!pharmacyInfo.getmAvatar().isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.pharInfoLayout).findViewById<ImageView>(R.id.imgProduct).loadUrlFitXy(pharmacyInfo.getmAvatar())
        }
    }

    override fun getProductDetailError(throwable: Throwable?) {

        showError(throwable, null)
    }

    /**
     * Only touches the loading view when it is not already visible.
     */
    override fun showLoading() {
        loadingView?.let {
            if (it.visibility != View.VISIBLE) {
                loadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        loadingView?.let {
            loadingView.visibility = View.GONE
        }
    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: ${items?.size}")
    }

    override fun createPresenter(): EcommercePharmacyProductPresenter {
        return EcommercePharmacyProductPresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        return tag.toString()
    }

    /**
     * Sends the body built from the current state and records the search text used, which the
     * watcher and history rely on. If createBody returns null, no request is sent. Callers must
     * reset `from` first for a new query.
     */
    override fun loadData(pullToRefresh: Boolean) {
        try {
            Timber.d("loadData")
            if (getPresenter() != null) {
                val jsonElement = createBody(sortType, from, size)
                jsonElement?.let {
                    getPresenter().getESProductInventory(jsonElement)
                }
                searcsTermBefore = (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Builds the product query as JSON and converts it to a Gson JsonElement. Any exception is
     * logged and null is returned, which makes loadData skip the request.
     */
    private fun createBody(sortType: String?, from: Int?, size: Int?): JsonElement? {
        try {
            val jsonObject = JSONObject()
            if (!sortType.isNullOrEmpty())
                jsonObject.put("sort", sortType)
            from?.let {
                jsonObject.put("from", from)
            }
            size?.let {
                jsonObject.put("size", size)
            }
            if (presenter.dataManager != null) {
                jsonObject.put("userId", presenter.dataManager.userId)
                jsonObject.put("isDev", presenter.dataManager.getmIsDev())
            }
            jsonObject.put("pharmacyId", pharmacyId)

            // Search terms shorter than two characters after trimming are left out, so a single
            // character lists the pharmacy's products unfiltered.
            if ((mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch) != null && (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim().length >= 2) {
                jsonObject.put("searchTerm", (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim())
            }

            // categoryItemModel takes precedence over categorySourceModel; each is sent as a
            // name/level object under "category".
            if (categoryItemModel != null) {
                val cateObj = JSONObject()
                cateObj.put("name", categoryItemModel?.name)
                cateObj.put("level", categoryItemModel?.level)
                jsonObject.put("category", cateObj)
            } else if (categorySourceModel != null) {
                val cateObj = JSONObject()
                cateObj.put("name", categorySourceModel?.name)
                cateObj.put("level", categorySourceModel?.level)
                jsonObject.put("category", cateObj)

            }




            // A multiple-choice filter is sent as an array of its selected value keys, and only
            // when at least one is selected. Example: brand values A (selected), B, and C
            // (selected) give "brand":["A","C"]. Single-choice filters go through getFilterSingle.
            if ((requireActivity() as NavigationActivity).filterArray != null) {
                (requireActivity() as NavigationActivity).filterArray.forEach { obj ->
                    if (obj.is_multiple == true) {
                        var jsonArrayMulti: JSONArray? = null
                        obj.values!!.forEach { value ->
                            if (value.selected == true) {
                                if (jsonArrayMulti == null)
                                    jsonArrayMulti = JSONArray()
                                jsonArrayMulti!!.put(value.key)
                            }
                        }
                        if (jsonArrayMulti != null)
                            jsonObject.put(obj.key!!, jsonArrayMulti)
                    } else {
                        getFilterSingle(jsonObject, obj)
                    }
                }
            }


            return Converters.fromStringToObject(jsonObject.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Puts each selected value's key under the filter key. JSONObject.put replaces earlier values,
     * so if several are selected, the last one wins.
     */
    private fun getFilterSingle(jsonObject: JSONObject, countryManufacturerItemModel: CountryManufacturerItemModel): JSONObject {
        countryManufacturerItemModel.values!!.forEach { value ->
            if (value.selected == true) {
                jsonObject.put(countryManufacturerItemModel.key, value.key)
            }

        }
        return jsonObject
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""
    }

    private fun adapterAction() {
    }

    override fun getUserDiscountListSuccess(lst: ArrayList<DiscountInfo>) {
    }

    private fun initDiscountNoteAdapter() {
    }

    /**
     * Creates the adapter only when it is null, so setting mAdapter to null beforehand forces a
     * fresh list. It removes any stored item decoration and binds a two-column grid.
     */
    private fun initAdapter() {
        try {
            if (this.mAdapter == null) this.mAdapter = EcommerceProductDetailAdapter(this)
            mAdapter?.mContext = requireActivity()

            if (itemDecoration != null) {

                if (requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView) != null)
                    requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).removeItemDecoration(itemDecoration!!)
                itemDecoration = null

            }
            requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).adapter = this.mAdapter
            requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).layoutManager = GridLayoutManager(mContext, 2)
        } catch (e: Exception) {
            Timber.e(e)
        }


    }

    /**
     * Embeds a React Native component in the review container through the child fragment manager,
     * passing the pharmacy id as a string in the launch options.
     */
    private fun initPharmacyReview() {
        val bundle = Bundle()

        bundle.putString("environment", "production")
        bundle.putString("stackView", "reviewPharmaTableCell")
        bundle.putString("pharmacyId", pharmacyId.toString())
        val reactFragmentBuilder = ReactFragment.Builder().setComponentName("review_feature").setLaunchOptions(bundle)
        val reactFragment = reactFragmentBuilder.build()
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager?.beginTransaction()
        transaction?.replace(R.id.rnPharmacyReviewFragment, reactFragment)
        transaction?.commit()

    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering and detaching the watcher stop events and text changes from reaching
            // this fragment after it is destroyed. The last searched term is also saved to
            // history.
            EventBus.getDefault().unregister(this)
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).removeTextChangedListener(textWatcher)
            checkSearchHistoryExistAndSave()
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    /**
     * Removing before adding leaves a single registration, even though setEventSearchTextChange
     * already added the watcher during onViewCreated.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).removeTextChangedListener(textWatcher)
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).addTextChangedListener(textWatcher)
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).removeTextChangedListener(textWatcher)

    }

    /**
     * Removes the keyboard layout listener added in onResume, so it never fires while the fragment
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        try {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Sets up the activity chrome for this screen: no title, no bottom tab bar, cart icon and
     * action-bar search box shown. It also starts keyboard detection. The screen-view analytics
     * event is sent on every resume.
     */
    override fun onResume() {
        super.onResume()
        try {
            (activity as NavigationActivity).showTitle("", false)
            (activity as NavigationActivity).showTabbarBottom(false)
            (activity as NavigationActivity).showIconShoppingCart(true)
            (activity as NavigationActivity).showActionBarSearchbox(true)
            (activity as NavigationActivity).showSearchBox(false)
            if (activity is NavigationActivity) {
                (activity as NavigationActivity).checkShowChatGuestSupport()
            }
            contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        } catch (e: Exception) {
            Timber.e(e)
        }

        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Pharmacy_Detail".lowercase(Locale.getDefault()), "Pharmacy_Detail")

        // The item-list analytics event is sent only once per fragment instance.
        if (!bAddGA) {
            bAddGA = true
            GAEcommerce.viewItemList(requireActivity(), "all", "All")
        }

    }

    /**
     * Builds an ids query containing the product id of every loaded product. lstProductDetail must
     * be non-null here.
     */
    private fun createGetListProductsBody(): SearchByProductNameBody {
        val result = SearchByProductNameBody()

        if (result.query == null) result.query = QueryBody()
        if (result.query?.ids == null) result.query?.ids = SearchIdsValueBody()
        val value: ArrayList<String>? = result.query?.ids?.values
        if (value == null) {
            result.query?.ids?.values = ArrayList()
        }
        lstProductDetail!!.forEach {
            it.source?.mProductId?.let { it1 -> result.query?.ids?.values?.add(it1) }
        }
        return result
    }

    /**
     * Routes every registered click by view id. Find-pharmacy needs both an id and a non-empty
     * name. The rating views open the feedback screen of the React Native review module.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.imgChat) {
            openChatActivity()
        } else if (v?.id == R.id.tv_find_pharmacy || v?.id == R.id.tv_find_pharmacy1) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Pharmacy_Detail".lowercase(), "medical_request", "btn_on_demand_create", null)
            CommonUtil.hideKeyboard(activity)
            if (pharmacyId != null && !pharmacyName.isNullOrEmpty()) {
                val info = ReorderInfo(pharmacyId?.toInt()!!, pharmacyName)
                OrderNowProcess.doFindPharmacy(presenter.dataManager, requireActivity(), UserCreateOrderEvent(null, info), "Pharmacy_Detail".lowercase(Locale.getDefault()), "Pharmacy_Detail")
            }
        } else if (v?.id == R.id.tvViewRatingDetail || v?.id == R.id.tvViewRatingDetail1 || v?.id == R.id.linear_rate_info) {

            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Pharmacy_Detail".lowercase(), "pharmacy_rating", "btn_pharmacy_rating_view", pharmacyId.toString())

            val intent = Intent(mContext, RNModuleBlog::class.java)
            intent.putExtra("stackView", "pharmacyFeedback")
            intent.putExtra("moduleName", "review_feature")
            intent.putExtra("id", pharmacyId.toString())
            mContext.startActivity(intent)

        } else if (v?.id == R.id.relative_pharmacy_discount) {
            try {

                // The discount list is scoped to this pharmacy by passing its id as extra data.
                val mExtraData: JSONObject = JSONObject()
                mExtraData.put("mPharmacyId", currentPharmacyInfo?.getmId())

                val discountModel = DiscountModel(DiscountComeFrom.ACCOUNT)
                (activity as NavigationActivity).replaceFragment(DiscountFragment.newInstance(discountModel, mExtraData))

            } catch (e: Exception) {
                Timber.e(e)
            }

        } else if (v?.id == R.id.lnAddressInfor) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Pharmacy_Detail".lowercase(), "user_address", "btn_user_address_update", null)
            showBookAddressFragment()
        } else if (v?.id == R.id.tvViewMore) {
            (requireActivity() as NavigationActivity).replaceFragment(PharDiscountFragment.newInstance(currentPharmacyInfo?.getmDiscountShorts()))
        }


    }

    private fun showBookAddressFragment() {
        (activity as NavigationActivity).replaceFragment(BookAddressFragment.create(2))
    }

    /**
     * Opens the chat only when a channel id is set.
     */
    private fun openChatActivity() {

        if (!TextUtils.isEmpty(mChannelId)) {
            UserMessageActivity.startWithChannelID(activity, mChannelId)
        }
    }

    /**action from rv adapter*/
    override fun onItemClick(productDetailModel: ProductDetailModel) {
        // Saves the previous search term to history, then opens product detail with the first
        // inventory entry's package id. A product with no inventory entries is ignored.
        if (pharmacyId != null) {
            checkSearchHistoryExistAndSave()
            GAEcommerce.selectItem(requireActivity(), "view_item_list", "view_item_list", productDetailModel)

            if (productDetailModel.source?.mData != null && productDetailModel.source?.mData!!.size > 0) {
                CommonUtil.hideKeyBoard(requireActivity(), requireView().findViewById<NestedScrollView>(R.id.scroll_view))
                (activity as NavigationActivity).replaceFragment(
                    EcommerceProductDetailFragment.newInstance(
                        productDetailModel.source?.product!!,
                        pharmacyId!!, productDetailModel.source?.mData!![0].mPackageId,
                        true
                    )
                )
            }

        }
    }

    override fun onItemClick(discountShortModel: DiscountShortModel) {
        (requireActivity() as NavigationActivity).replaceFragment(DiscountDetailFragment.newInstance(discountShortModel.getmId().toInt(), null))
    }

    override fun onItemClick(productSearchSourceModel: ProductSearchSourceModel) {

    }

    /**
     * Both cart entry points share processAddToCard; only the bBuyNow flag differs.
     */
    override fun onAddToCart(productDetailModel: ProductDetailModel) {
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Pharmacy_Detail".lowercase(), "product", "btn_add_to_cart", productDetailModel.source?.product?.id)

        bBuyNow = false
        processAddToCard(productDetailModel)
    }

    override fun onBuyNow(productDetailModel: ProductDetailModel) {
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Pharmacy_Detail".lowercase(), "product", "btn_buy_product", productDetailModel.source?.product?.id)

        bBuyNow = true
        processAddToCard(productDetailModel)
    }

    override fun onAddToCart(productSearchModel: ProductSearchModel) {
    }

    override fun onBuyNow(productSearchModel: ProductSearchModel) {
    }

    /**
     * Drops the cached products so the next onViewCreated reloads them for the new address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChangedEvent(event: OnAddressChangeEvent) {
        lstProductDetail = null

    }

    /**
     * Stores the chosen place as both the current and the latest location, along with its address
     * and administrative area, so later public-info requests use it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressBookEvent(event: AddressBookEvent) {
        presenter.dataManager.currentLatLng = event.placeAutoSearch.latLng
        presenter.dataManager.setLatestLatLng(event.placeAutoSearch.latLng)
        presenter.dataManager.saveAddress(event.placeAutoSearch.addressDetail)
        presenter.dataManager.setAddressAdministraiveAreaLevel(event.placeAutoSearch.addressAdministraiveAreaLevel)

    }


    /**
     * Rebuilds the body with the new filters and compares it with the snapshot taken before the
     * filter screen opened. Only a real change resets paging and clears the adapter and cache,
     * which makes onViewCreated load the first page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterEvent(event: FilterEvent?) {
        val jsonElement = createBody(sortType, from, size)
        if (jsonElement != jsonOldElement) {
            from = 0
            mAdapter = null
            lstProductDetail = null
        }
    }

    /**
     * If the cart already holds items from a different pharmacy, a confirmation dialog is shown
     * first, and its callback adds the item. The product is tagged with the current pharmacy
     * before the check.
     */
    private fun processAddToCard(productDetailModel: ProductDetailModel) {
        checkSearchHistoryExistAndSave()

        if (productDetailModel != null) {
            productDetailModel.source?.mPharmacy = currentPharmacyInfo

            val userCartItems = (requireActivity() as NavigationActivity).userCartItemModel
            val check = UtilUser.checkSamePharmacy(userCartItems, productDetailModel)
            if (check) {
                addItemToUserCart(productDetailModel)
            } else {
                DialogAlertUtil.showDialogConfirmDeleteUserShoppingCart(requireActivity(), productDetailModel, object : AddToCartDetailInterface {
                    override fun addItemToUserCartOnClick(productDetailModel: ProductDetailModel) {
                        addItemToUserCart(productDetailModel)
                    }
                })
            }
        }

    }

    fun getProductSelectedModel(): ProductDetailModel? {
        return productSelectedModel
    }

    fun setProductSelectedModel(productSelectedModel: ProductDetailModel?) {
        this.productSelectedModel = productSelectedModel
    }

    /**
     * Without an access token the login screen opens and nothing is added. Otherwise the product
     * detail is requested only when the activity already has a cart response.
     */
    private fun addItemToUserCart(productDetailModel: ProductDetailModel) {
        if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
            (requireActivity() as NavigationActivity).startLoginActivity()
            return
        }

        productSelectedModel = productDetailModel

        if ((activity as NavigationActivity).cartDataRequestResponse != null && productSelectedModel != null) {
            presenter?.getProductDetail(productSelectedModel?.source?.product?.id!!, currentPharmacyInfo?.getmId()!!)
        }

    }

    /**
     * Asks for the brand, manufacturer, country and price filter blocks; getESProductFilterSuccess
     * receives the result.
     */
    private fun createFilterBody(): JsonElement? {
        try {
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            jsonArray.put("brand")
            jsonArray.put("manufacturer")
            jsonArray.put("country")
            jsonArray.put("price")
            jsonObject.put("selectedFilters", jsonArray)
            return Converters.fromStringToObject(jsonObject.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Builds a bool query with a prefix filter on the pharmacy id, plus a product-name prefix when
     * text is given. It excludes documents whose categorynot term equals the given category, and
     * returns only the product id, name and image URLs.
     */
    private fun createProductDetailBody(paramId: String?, searchText: String?): GetProductOfPharmacyIdBody {
        /*
           {"query":
           {"bool":
           {"filter":
            [{"prefix":
            {"mPharmacyId":"<pharmacy_id>"}},
            {"prefix":
            {"mProduct.name":"<search_text>"}}],
          "must_not":
          {"term" :
          {"mProduct.categorynot": "c_med_rx"}}}}}
         */

        val preATestobj = PrefixBody()
        preATestobj.mPharmacyId = paramId

        val lstMust = ArrayList<MustItemBodyClass>()
        lstMust.add(MustItemBodyClass(null, null, null, preATestobj))
        if (!searchText.isNullOrEmpty()) {
            val preBTestObj = PrefixBody()
            preBTestObj.mProductName = searchText
            lstMust.add(MustItemBodyClass(null, null, null, preBTestObj))
        }
        val boolMust = BoolMustClass()
        boolMust.bool = FilterMustClass()
        boolMust.bool?.filter = ArrayList()
        boolMust.bool?.filter = lstMust

        boolMust.bool?.must_not = MustNotBody()
        boolMust.bool?.must_not?.term = mProductId()
        boolMust.bool?.must_not?.term?.categorynot = "c_med_rx"
        val body = GetProductOfPharmacyIdBody()
        body._source = ArrayList()
        body._source?.add("mProduct.id")
        body._source?.add("mProduct.name")
        body._source?.add("mProduct.imageUrls")
        body.query = boolMust
        return body
    }

    /**
     * The watcher is detached before clearing, so emptying the box does not schedule a search.
     * Only the first view creation clears the text; later recreations keep what the user typed.
     */
    private fun resetTextSearch() {
        try {
            (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).removeTextChangedListener(textWatcher)
            if (firstRun) {
                (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        firstRun = false
    }


    /**
     * Shows the soft keyboard only if the view actually took focus.
     */
    private fun showSoftKeyboard(view: View) {
        try {
            if (view.requestFocus()) {
                val imm = (activity as NavigationActivity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Turns the shared box into an editable search field with this screen's hint and hides the
     * static search label.
     */
    private fun enableTextSearch() {
        (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).visibility = View.VISIBLE
        (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).hint = "Tìm trong nhà thuốc"
        (mContext as NavigationActivity).findViewById<TextView>(R.id.tvSearch).visibility = View.GONE
    }

    /**
     * Replaces the editable box with a static label whose tap opens the search page for this
     * pharmacy.
     */
    private fun disableTextSearch() {
        try {
            (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
            (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).visibility = View.GONE
            (activity as NavigationActivity).findViewById<TextView>(R.id.tvSearch).visibility = View.VISIBLE
            (activity as NavigationActivity).findViewById<TextView>(R.id.tvSearch).text = ""
            (activity as NavigationActivity).rlSearchView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (activity != null) {
                        // Does nothing if the top fragment is already the search page, which
                        // avoids stacking it twice.
                        if (fragmentManager?.fragments != null && fragmentManager?.fragments?.size!! > 1) {
                            if (fragmentManager?.fragments!![fragmentManager?.fragments!!.size - 1] is EcommerceSearchPageFragment)
                                return
                        }
                        val fragment = pharmacyId?.let { EcommerceSearchPageFragment.newInstance(it) }
                        (activity as NavigationActivity).replaceFragment(fragment)
                    }
                }

            })
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    /**
     * Enables the box, attaches the watcher and focus handler, and handles the keyboard's
     * search/done action.
     */
    private fun setEventSearchTextChange() {
        try {
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).isEnabled = true
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).addTextChangedListener(textWatcher)
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).onFocusChangeListener = this

            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // A search or done action saves the previous term, resets paging and loads
                    // right away without waiting for the debounce.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtil.hideKeyboard(requireActivity())
                        checkSearchHistoryExistAndSave()
                        from = 0
                        loadData(false)
                        return true
                    }
                    return false
                }
            })
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    /*handler*/
    private var taskHandler: Handler? = null

    // runs the delayed search once typing has paused
    private val repetitiveTaskRunnable: Runnable = object : Runnable {
        // Clears the handler reference first, then loads the first page for the current text.
        override fun run() {
            stopHandler()
            from = 0
            loadData(false)
        }
    }

    /**
     * Posts the search 400 ms out on a Handler bound to the calling thread's looper. Example:
     * keystrokes at 0 ms and 300 ms cancel the first post, so one search runs at 700 ms.
     */
    private fun startHandler() {
        if (taskHandler == null) {
            taskHandler = Handler()
        }
        taskHandler?.postDelayed(repetitiveTaskRunnable, 400)
    }


    /**
     * Cancels any pending search and drops the handler, so startHandler creates a fresh one.
     */
    internal fun stopHandler() {
        taskHandler?.let {
            it.removeCallbacks(repetitiveTaskRunnable)
            taskHandler = null
        }
    }

    /**
     * Cancel-then-post means only the last change in a burst of typing triggers a request.
     */
    private fun handleDelayAndSearch() {
        try {
            // start repetitive task
            stopHandler()
            startHandler()
        } catch (e: Exception) {
            taskHandler = null
            Timber.e(e)
        }
    }

    /**
     * Takes the named query template from the ES config and inserts the pharmacy id and search
     * text by plain string replacement before parsing. A missing config or a parse failure returns
     * null.
     */
    private fun getESSearchInsideOnePharmacy(pharmacyId: String, search_text: String): JSONObject? {
        try {
            presenter.dataManager.getESConfig()?.let {
                UtilUser.getJSONCateQuery("esSearchInsideOnePharmacy", it, "")?.let { jsonCateQuery ->
                    val esQuery = jsonCateQuery.toString()
                    val esQueryContent = esQuery.replace("<pharmacy_id>", pharmacyId).replace("<search_term>", search_text)
                    return JSONObject(esQueryContent)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Same template approach, replacing only the pharmacy id placeholder.
     */
    private fun getESQueryGetProductsOfPharmacy(pharmacyId: String): JSONObject? {
        try {
            presenter.dataManager.getESConfig()?.let {
                UtilUser.getJSONCateQuery("esGetProductsOfOnePharmacy", it, "")?.let { jsonCateQuery ->
                    val esQuery = jsonCateQuery.toString()
                    val esQueryContent = esQuery.replace("<pharmacy_id>", pharmacyId)
                    return JSONObject(esQueryContent)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }


    /**
     * Restarts from the first page with the current sort, category and filters.
     */
    override fun onGetProducts() {
        from = 0
        loadData(false)
    }

    /**
     * Snapshots the current body before opening the filter screen; onFilterEvent needs it to
     * detect changes. Nothing happens until the filter definitions have loaded.
     */
    override fun onShowFilterClass() {
        if ((requireActivity() as NavigationActivity).filterArray != null) {
            jsonOldElement = createBody(sortType, from, size)
            bShowFilterClass = true
            ((requireActivity() as NavigationActivity).replaceFragment(Ecommerce20FilterFragment.newInstance()))

        }
    }

    /**
     * Opens a new instance for the tapped category with no sort key, so it starts with the popular
     * sort.
     */
    override fun onItemCateSourceHitsClick(categorySourceHitsModel: CategorySourceHitsModel) {
        (requireActivity() as NavigationActivity).replaceFragment(newInstance(pharmacyId!!, pharmacyName, mRate, mAddress, null, categorySourceHitsModel.source, sortArray, null))
    }

    /**
     * Opens a new instance for the category and keeps the current sort key.
     */
    override fun onItemCateClick(categoryItemModel: CategorySourceModel) {
        (requireActivity() as NavigationActivity).replaceFragment(newInstance(pharmacyId!!, pharmacyName, mRate, mAddress, null, categoryItemModel, sortArray, sortType))

    }

    /**
     * Stores both the model and its key, then reloads from offset 0.
     */
    override fun onItemFiterClick(sortType: SortItemModel?) {
        currentSortType = sortType
        this.sortType = sortType?.key
        onGetProducts()
    }

    override fun getESProductFilterSuccess(lstData: ArrayList<CountryManufacturerItemModel>, sortType: SortType) {

        /*
        * remove filter blocks without values*/

        val lstDataTemp = ArrayList<CountryManufacturerItemModel>(lstData)

        // Iterates over a copy so that entries can be removed from lstData during the loop. Blocks
        // with null or empty values are dropped before the list is shared on the activity.
        lstDataTemp.forEach { itemParent ->
            if (itemParent.values == null || itemParent.values?.size == 0) {
                lstData.remove(itemParent)
            }
        }

        (requireActivity() as NavigationActivity).filterArray = lstData

    }

    override fun getESProductFilterError(throwable: Throwable?) {

    }

    /**
     * Stores the categories and sort options, then rebuilds the filter/sort component with them.
     */
    override fun getESProductCategorySuccess(categoryModel: CategoryResponseModel) {
        categoryHitsModel = categoryModel.category?.hits
        sortArray = categoryModel.sort
        loadSortFilterComponent()
    }

    override fun getESProductCategoryFail(throwable: Throwable?) {
        Timber.e(throwable)
    }

    /**
     * Returns the option whose key equals sortType; it returns null when there is no key, no
     * options or no match.
     */
    private fun getCurrentSortItem(): SortItemModel? {

        if (!sortType.isNullOrEmpty() && sortArray != null && sortArray!!.size > 0) {
            sortArray!!.forEach { it ->
                if (sortType == it.key) {
                    return it
                }
            }

            sortArray!!.get(0)

        }
        return null
    }


    /*event*/
    val listener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private val lastState: Boolean = isKeyboardOpen

        // Runs on every layout pass while resumed. It acts only when this fragment is the one in
        // the container. With the keyboard open and the box empty, it shows the history in place
        // of the grid and hides the filter bar and address row.
        override fun onGlobalLayout() {
            val isOpen = isKeyboardOpen
            if (isOpen) {
                if (fragmentManager != null) {
                    val currentFragment = fragmentManager?.findFragmentById(R.id.fragment_container)
                    if (currentFragment != null && currentFragment is EcommercePharmacyProductFragment) {
                        Timber.d({ "Keyboard open: ${currentFragment.javaClass.simpleName}" }.toString())
                        requireView().findViewById<LinearLayout>(R.id.linear_filter).visibility = View.GONE
                        requireView().findViewById<View>(R.id.layoutAddress)?.visibility = View.GONE
                        if ((activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch) != null) {
                            if ((activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim().isEmpty()) {
                                if (requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).findViewById<RelativeLayout>(R.id.relative_search_history).visibility == View.GONE) {
                                    requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).showSearchHistory()
                                }
                                requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
                                requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
                            }
                        }

                        val r = Rect()
                        if (getRootView() != null) {
                            getRootView()?.getWindowVisibleDisplayFrame(r)
                            val screenHeight: Int? = getRootView()?.height
                            // Pads the scroll view bottom by the keyboard height plus 128 px, so
                            // content can scroll above it. Example: root 2000 px and visible frame
                            // 1200 px gives 800 + 128 = 928 px.
                            val keypadHeight = screenHeight?.minus(r.height())
                            if (keypadHeight != null) {
                                requireView().findViewById<NestedScrollView>(R.id.scroll_view).setPadding(
                                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingLeft,
                                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingTop,
                                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingRight,
                                    keypadHeight + 128
                                )
                            } else {
                                requireView().findViewById<NestedScrollView>(R.id.scroll_view).setPadding(
                                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingLeft,
                                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingTop,
                                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingRight, 650
                                )
                            }
                        }
                    }
                }
            } else {
                // When the keyboard closes with the grid hidden, the grid is shown again and
                // reloaded if it has no products. The history is hidden, the filter bar and
                // address row return, and the padding goes back to 0.
                if (requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility == View.GONE) {
                    requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.VISIBLE
                    mAdapter?.notifyDataSetChanged()
                    if (mAdapter?.lstProduct != null) {
                        if (mAdapter?.lstProduct!!.size == 0) {
                            loadData(false)
                        }
                    } else {
                        loadData(false)
                    }
                }
                requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.linear_filter).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layoutAddress).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).setPadding(
                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingLeft,
                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingTop,
                    requireView().findViewById<NestedScrollView>(R.id.scroll_view).paddingRight, 0
                )
            }

        }
    }

    fun getRootView(): View? {
        return contentView
    }

    /**
     * Converts using the display density; 50 dp at density 3.0 is 150 px.
     */
    private fun convertDpToPx(dp: Float): Float {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * The keyboard counts as open when the root view is taller than the visible window frame by
     * more than 50 dp. Example at density 3.0: an 800 px gap exceeds 150 px, so it returns true.
     * Without a root view it returns false.
     */
    private val isKeyboardOpen: Boolean
        get() {
            val r = Rect()
            if (getRootView() != null) {
                getRootView()?.getWindowVisibleDisplayFrame(r)
                val screenHeight: Int? = getRootView()?.height
                val keypadHeight = screenHeight?.minus(r.height())
                if (keypadHeight!! > convertDpToPx(50f).roundToInt()) {
                    return true
                }

            }
            return false
        }

    val isKeyboardClosed: Boolean
        get() = !this.isKeyboardOpen




    /**
     * Requests the first 20 discounts for this pharmacy, with an empty product-id list.
     */
    private fun getDiscountCodeList() {

        try {
            val jsonObject = JSONObject()
            jsonObject.put("mLimit", 20)
            jsonObject.put("mOffset", 0)
            jsonObject.put("mPharmacyId", pharmacyId)
            jsonObject.put("mProductIds", JSONArray())
            jsonObject.put("mRequestOrigin", "MAIN_APP")

            val jsonElement: JsonElement? = Converters.fromStringToObject(jsonObject.toString(), JsonElement::class.java)
            presenter.getUserDiscounttList(jsonElement)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    /*search history*/
    private var lstSearchCache = ArrayList<String>()

    /**
     * Putting the text in the box goes through the watcher, which schedules the debounced search.
     * The cursor is moved to the end. The history save records the previously searched term, not
     * the tapped one.
     */
    override fun onSearchHistoryItemClick(searchText: String?) {
        try {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "search", "search_history", "search_history_item", searchText)
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText(searchText!!)
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setSelection(searchText.length)
            checkSearchHistoryExistAndSave()
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        try {
            // Gaining focus clears the cached list and paging and shows the history. Losing focus
            // empties the box, which also goes through the watcher, and reloads.
            if (hasFocus) {
                Timber.d("onFocusChange")
                lstProductDetail?.clear()
                from = 0
                hideUIFirsttimeKeyboardShow()
                initAdapter()
                requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).showSearchHistory()
                GAEcommerce.viewItemList(requireActivity(), "phar_${pharmacyId}_search", "Search in pharmacy ${pharmacyName}")

            } else {
                (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
                checkSearchHistoryExistAndSave()
                initAdapter()
                loadData(false)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    /**
     * The listener requires API 23 (M), so older devices get no scroll handling.
     */
    private fun setScrollLoadmore() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(object : View.OnScrollChangeListener {
                    fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        if (scrollY > oldScrollY) {
                            Timber.d("Scroll DOWN")
                        }
                        if (scrollY < oldScrollY) {
                            Timber.d("Scroll UP")
                        }

                        if (scrollY == 0) {
                            Timber.d("TOP SCROLL")
                        }

                        if (scrollY == v.measuredHeight - v.getChildAt(0).measuredHeight) {
                            Timber.d("BOTTOM SCROLL")
                        }
                    }

                    // Every scroll event saves the last searched term to history.
                    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        checkSearchHistoryExistAndSave()
                    }
                })
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Keeps the history as a most-recent-first list of at most 9 terms. An empty term is ignored.
     * An existing term moves to the front. A new term drops the oldest entry when the list is
     * full. Example: with 9 entries, "abc" replaces the last entry and becomes the first. It
     * returns false only when a new term was added.
     */
    private fun checkSearchHistoryExistAndSave(): Boolean {

        if (searcsTermBefore.isEmpty()) {
            return true
        } else if (lstSearchCache.contains(searcsTermBefore)) {
            lstSearchCache.remove(searcsTermBefore)
            lstSearchCache.add(0, searcsTermBefore)
            presenter.dataManager.saveSearchCache(lstSearchCache)
            return true
        } else {
            if (lstSearchCache.size >= 9) {
                lstSearchCache.removeLast()
            }
            lstSearchCache.add(0, searcsTermBefore)
            presenter.dataManager.saveSearchCache(lstSearchCache)
            return false
        }
    }

    override fun getProductDetailSuccess(_lstProductDetail: ArrayList<ProductDetailModel>) {
    }

    /**
     * Reports fixed values to the base navigation: never the last fragment, always a sub-fragment.
     */
    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    override fun requestFail(throwable: Throwable?) {
    }

}
