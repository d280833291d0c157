/*
 * Shows a two-column grid of products from a search index, either for one category or for a sort
 * order alone, loaded in pages of `size` items with a View More button, and lets the user open,
 * add or buy a product. Loading runs loadData → getProductFilters → createBody →
 * presenter.getESProductIndexFilter, and getESProductIndexFilterSuccess appends each page to the
 * adapter and advances `from`. `from` and `mAdapter` form the paging state and are reset together,
 * because onViewCreated refetches only when both are at their start. Filter definitions live on
 * the hosting NavigationActivity, are fetched once and are read by createBody. Cart actions run
 * addItemToUserCart → getProductInventoryOptimal → getProductInventoryOptimalSucess →
 * processAddToCard → postCreateCard → createOrUpdateCartSucess, and `buyNow` picks how that chain
 * ends.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20productcategory

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement

import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.error.ApiError
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.event.AddressBookEvent
import xyz.valrovik.user.event.FilterEvent
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.models.SortItemModel
import xyz.valrovik.user.models.ecommerce.CategoryHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment
import xyz.valrovik.user.ui.customview.FilterSortComponent
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterFragment
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.adapter.Ecommerce20ProducCategorytAdapter
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.adapter.Ecommerce20ProductAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.util.EcommerceProcessOrder
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.user.util.dialog.AddToCartDetailInterface
import xyz.valrovik.user.util.dialog.DialogAlertUtil

/**
 * Casts its activity to NavigationActivity throughout, so it must be hosted there or a
 * ClassCastException follows. It also serves as the adapter callback, the click listener and the
 * filter/sort component listener.
 */
class Ecommerce20ProductCategoryFragment : MvpLceListFragment<FrameLayout?, ProductSearchModel?, Ecommerce20ProductCategoryView?, Ecommerce20ProductCategoryPresenter>(), Ecommerce20ProductCategoryView, ProductCategoryInterface, View.OnClickListener, FilterSortComponent.OnFilterSortComponentListener {
    @Inject
    var imagesPrescriptionManager: AmazonS3ImageManager? = null
    /**
     * Assigned from requireActivity in onCreate; any read before that throws, because the property
     * is lateinit.
     */
    private lateinit var mContext: Context
    /**
     * Page size sent as "size" and compared with each page's length. A page of 20 keeps View More
     * visible, while a page of 13 means the list has ended.
     */
    var size: Int = 20
    /**
     * Offset of the next page to request. It grows by the length of every received page and goes
     * back to 0 whenever mAdapter is set to null.
     */
    var from: Int = 0

    /**
     * When non-null it takes precedence over categorySourceModel as the "category" in createBody.
     */
    private var categoryItemModel: CategorySourceModel? = null
    private var categoryHitsModel: CategoryHitsModel? = null
    /**
     * Category from the arguments. When it is null the list is driven by sortType alone, which
     * onResume uses to choose the analytics list name.
     */
    private var categorySourceModel: CategorySourceModel? = null
    /**
     * Product tapped for add or buy. getProductDetailSuccess reads its selected package id and
     * price later.
     */
    private var productSelectedModel: ProductSearchModel? = null
    /**
     * Detail whose source is replaced by each inventory response. It is passed to the cart body
     * and to the success dialog.
     */
    private var productDetailSelectedModel: ProductDetailModel? = null
    private var areaName: String = ""
    private var mAdapter: Ecommerce20ProductAdapter? = null
    private var mAdapterCate: Ecommerce20ProducCategorytAdapter? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Raw sort key, taken from the arguments and replaced by onItemFiterClick. getCurrentSortItem
     * matches it against sortArray.
     */
    private var sortType: String? = null
    private var sortArray: ArrayList<SortItemModel>? = null
    /**
     * Entry of sortArray whose key matches sortType. Its key becomes "sort" in the page request,
     * and analytics treats any key other than popular as the discount list.
     */
    private var currentSortType: SortItemModel? = null
    /**
     * Request body captured just before the filter screen opens. onFilterEvent compares a fresh
     * body with it to decide whether the list must restart.
     */
    private var jsonOldElement: JsonElement? = null
    /**
     * Lets the list-view analytics event fire only on the first onResume of this instance.
     */
    private var bFirstRun = true
    /**
     * Set by onAddToCart and onBuyNow before the asynchronous cart chain and read at its end, so a
     * later tap before the response arrives changes the outcome.
     */
    private var buyNow: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered for the whole fragment lifetime up to onDestroy, so events can arrive while
        // no view exists; the handlers must cope with that.
        EventBus.getDefault().register(this)
        mContext = requireActivity()

        // newInstance stores both category models only when non-null and always stores sortArray,
        // so a missing key simply yields null here.
        categoryHitsModel = arguments?.getParcelable(CATEGORY_HIT_MODEL)
        categorySourceModel = arguments?.getParcelable(CATEGORY_SOURCE_MODEL)
        sortType = arguments?.getString(SORT_TYPE)
        sortArray = arguments?.getParcelableArrayList(SORT_ARRAY)

        // A new instance always starts from the first page.
        from = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_20_product_category_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapterAction()
        // Same cast assumption as the class: mContext must be a NavigationActivity.
        CommonUtil.hideKeyboard(mContext as NavigationActivity)

        // Only logged here; createBody reads the area again on every request, so a later address
        // change still applies.
        areaName = UtilUser.getAreaName(presenter.dataManager)
        Timber.d(areaName)

        // Keeps an existing adapter, so after returning from the back stack the loaded items
        // reappear in the recreated view without a refetch.
        initAdapter()
        hideLoading()

        view.findViewById<FilterSortComponent>(R.id.filter_sort).onFilterSortComponentListener = this
        // Computed before the component receives it, because the component shows this selection.
        currentSortType = getCurrentSortItem()
        view.findViewById<FilterSortComponent>(R.id.filter_sort).sortType = sortType ?: ""
        view.findViewById<FilterSortComponent>(R.id.filter_sort).currentSortType = currentSortType
        // false is passed through unchanged as the component's third argument.
        view.findViewById<FilterSortComponent>(R.id.filter_sort).initControl(categorySourceModel, categoryHitsModel, false)

        view.findViewById<FilterSortComponent>(R.id.filter_sort).initAdapterProductCategory(categoryHitsModel, categorySourceModel)
        view.findViewById<FilterSortComponent>(R.id.filter_sort).loadSortTypeControl(sortArray)
        //if product is loadmore all is created then dont need load more
        //because we stored all item of product in adapter
        if (from == 0 && mAdapter?.lstProduct == null) {
            loadData(false)
        } else {
            // The adapter survived from an earlier view, so the list is only redrawn. View More
            // returns only when the count is a whole multiple of size: 40 items with size 20 may
            // have a further page, 37 cannot.
            mAdapter?.notifyDataSetChanged()
            mAdapter?.lstProduct?.let {
                if (it.size % size == 0) {
                    view.findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
                }
            }
        }

        view.findViewById<TextView>(R.id.tv_find_pharmacy).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvViewMore).setOnClickListener(this)
        // Tapping the address row opens the address book, whose result comes back through
        // onAddressBookEvent.
        view.findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor).setOnClickListener(this)
        view.findViewById<View>(R.id.layoutAddress).findViewById<LinearLayout>(R.id.lnAddressInfor)
            .findViewById<TextView>(R.id.home_address_location).text = presenter.dataManager.address

        view.findViewById<FilterSortComponent>(R.id.filter_sort).updateIconFilter()

        val activity = requireActivity() as NavigationActivity
        // Filter definitions are requested only when the activity holds none, so later instances
        // of this screen reuse the stored list.
        if (activity.filterArray == null) {
            presenter.getESProductFilter(createFilterBody(), SortType.popular)
        }
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    /**
     * Appends like getESProductIndexFilterSuccess but decides View More from the server total: 40
     * loaded of 57 keeps it visible, 57 of 57 hides it.
     */
    override fun productSearchSuccess(productSearchModel: ArrayList<ProductSearchModel>, totalModel: ProductSearchTotalModel?) {
        from += productSearchModel.size

        if (mAdapter?.lstProduct == null) {
            mAdapter?.lstProduct = productSearchModel
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.lstProduct?.size
            mAdapter?.lstProduct?.addAll(productSearchModel)
            mAdapter?.notifyDataSetChanged()
        }

        // The `!!` is reached only after lstProduct has been checked for null in the same
        // condition.
        if (totalModel != null && mAdapter?.lstProduct != null && mAdapter?.lstProduct?.size!! < totalModel.value) {
            requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.GONE
        }
    }

    override fun showLoading() {
        // Changes visibility only when the loading view exists and is not already shown.
        if (loadingView != null && loadingView.visibility != View.VISIBLE) {
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    //region MvpFragment
    override fun createPresenter(): Ecommerce20ProductCategoryPresenter {
        // Reads mContext, so it depends on onCreate having assigned it first.
        return Ecommerce20ProductCategoryPresenter(mContext, this)
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    override fun getFragmentTag(): String {
        // String template, so a null tag becomes the text "null".
        return "$tag"
    }
    //endregion

    // region MvpLceFragment
    override fun loadData(pullToRefresh: Boolean) {
        // pullToRefresh is ignored, and every call fetches the page at the current `from`.
        // Exceptions are logged and swallowed, so a failure leaves the list as it was.
        try {
            Timber.d("loadData")
            getProductFilters()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Falls back to an empty string when there is no throwable or message.
        return e?.localizedMessage ?: ""
    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {}

    override fun showEmptyView() {

    }

    override fun requestFail(throwable: Throwable?) {}

    override fun getProductDetailError(throwable: Throwable?) {}

    /**
     * Uses the package matching the id chosen in the grid and overrides its price with the grid's
     * price. It then posts one unit to the user's cart id, taken from the cart stored on the
     * activity.
     */
    override fun getProductDetailSuccess(productDetailModel: ProductDetailModel) {
        //add producs to cart
        productDetailSelectedModel = productDetailModel
        val packageProduct = UtilUser.getProductPackage(productDetailModel, productSelectedModel?.source?.selectedPackageModel?.pkg_id)
        // When no package matches, nothing is added and the user gets no feedback.
        if (packageProduct != null) {
            packageProduct.mPrice = productSelectedModel?.source?.selectedPackageModel?.price
            packageProduct.mSelectedAmount = 1
            val body = UtilUser.createCartItemBodyAsInventory(productDetailModel.source?.product, productDetailModel, packageProduct, 1)
            presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), body)
        }
    }
    // endregion

    private fun initAdapter() {
        // Creates a new adapter only when mAdapter is null; callers set it to null to force an
        // empty list.
        if (mAdapter == null) {
            mAdapter = Ecommerce20ProductAdapter(this as ProductCategoryInterface)
            mAdapter?.setHasStableIds(true)
            mAdapter?.mContext = requireActivity()
        }

        // Removes any decoration held from before so repeated calls do not stack decorations on
        // the same RecyclerView.
        if (itemDecoration != null) {
            if (requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView) != null) {
                requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).removeItemDecoration(itemDecoration!!)
            }
            itemDecoration = null
        }
        // Attaches the adapter and a fresh two-column GridLayoutManager on every call, including
        // after a reset.
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).setHasFixedSize(true)
    }

    /**
     * Requests the next page with the current sort key, or with no "sort" when none is chosen.
     * After two pages of 20 the body carries from 40 and size 20.
     */
    private fun getProductFilters() {
        currentSortType?.let {
            val body = createBody(it.key, from, size)
            presenter.getESProductIndexFilter(body)
        } ?: run {
            presenter.getESProductIndexFilter(createBody(null, from, size))
        }
    }

    /**
     * Pushes the returned cart into the activity's cart state and badge.
     */
    override fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        (activity as NavigationActivity).updateShoppingCart(cartDataRequestResponse)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
    }

    /**
     * An empty first page swaps the grid for the no-results panel and returns without touching the
     * paging state.
     */
    override fun getESProductIndexFilterSuccess(arrayList: ArrayList<ProductSearchModel>) {
        if (arrayList.size == 0 && from == 0) {
            requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.VISIBLE
            return
        }

        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE

        // An empty later page falls through, adds nothing to `from` and hides View More below.
        from += arrayList.size
        if (mAdapter?.lstProduct == null) {
            mAdapter?.lstProduct = arrayList
        } else {
            mAdapter?.lstProduct?.addAll(arrayList)
        }
        mAdapter?.notifyDataSetChanged()

        // A short page ends paging. A full last page leaves View More visible, and the next click
        // then returns an empty page that hides it.
        if (arrayList.size < size) {
            requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
        }
    }

    override fun getESProductIndexFilterError(throwable: Throwable?) {}

    /**
     * Keeps only filter groups that have values; createBody calls values!! on every group it finds
     * on the activity. The sortType argument is not used here.
     */
    override fun getESProductFilterSuccess(lstData: ArrayList<CountryManufacturerItemModel>, sortType: SortType) {
        // iterate over a copy so empty filters can be removed from lstData
        val filterArray = lstData.map { it }
        filterArray.forEach {
            if (it.values.isNullOrEmpty()) {
                lstData.remove(it)
            }
        }
        (requireActivity() as NavigationActivity).filterArray = lstData
    }

    override fun getESProductFilterError(throwable: Throwable?) {}

    /**
     * Refreshes the activity's cart and its item list, which checkSamePharmacy reads on the next
     * add, then updates the badge. buyNow chooses between opening the cart screen and showing the
     * added-item dialog.
     */
    override fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        (activity as NavigationActivity).cartDataRequestResponse = cartDataRequestResponse
        (activity as NavigationActivity).userCartItemModel = UtilUser.getUserCartItems(cartDataRequestResponse)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
        if (buyNow) {
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        } else {
            DialogAlertUtil.showDialogAddItemSucess(requireActivity(), productDetailSelectedModel)
        }
    }

    /**
     * Creates the selected detail on first use, installs the inventory source and picks its
     * package at one unit. processAddToCard then decides whether the add needs confirmation.
     */
    override fun getProductInventoryOptimalSucess(productDetailSourceModel: ProductDetailSourceModel) {
        if (productDetailSelectedModel == null) {
            productDetailSelectedModel = ProductDetailModel()
        }
        productDetailSelectedModel?.source = productDetailSourceModel
        val packageProduct = UtilUser.getProductPackage(productDetailSelectedModel)
        if (packageProduct != null) {
            packageProduct.mSelectedAmount = 1
            processAddToCard(productDetailSourceModel, packageProduct)
        }
    }

    override fun getProductInventoryOptimalError(throwable: Throwable?) {
        // The error message is parsed as ApiError JSON; a message that is not JSON is logged and
        // treated as null.
        val error = try {
            Gson().fromJson(throwable?.message, ApiError::class.java)
        } catch (ex: Exception) {
            Timber.e(ex)
            null
        }
        if (error != null && error.detailError != null) {
            // Only a 400 carrying details shows the pharmacy-closed popup; any other failure ends
            // the add silently.
            if (error.detailError?.details != null && error.detailError?.statusCode == 400) {
                EcommerceProcessOrder.checkShowPopupPharmacyClose(error.detailError?.details!!, requireActivity(), presenter.dataManager)
            }
        }
    }

    private fun processSearch() {
        if (mAdapter?.lstProduct == null) {
            from = 0
        }
        loadData(true)
    }

    /**
     * Builds the page request. "sort", "from" and "size" appear only when given, user fields only
     * when a data manager exists, while "area" and "category" come from current state. Any
     * exception is logged and null is returned, and the caller passes that null on.
     */
    private fun createBody(sortType: String?, from: Int?, size: Int?): JsonElement? {
        try {
            val jsonObject = JSONObject()
            if (!sortType.isNullOrEmpty()) {
                jsonObject.put("sort", sortType)
            }

            if (presenter.dataManager != null) {
                jsonObject.put("userId", presenter.dataManager.userId)
                jsonObject.put("isDev", presenter.dataManager.getmIsDev())
            }

            if (from != null) {
                jsonObject.put("from", from)
            }

            if (size != null) {
                jsonObject.put("size", size)
            }

            jsonObject.put("area", UtilUser.getAreaName(presenter.dataManager))

            // categoryItemModel wins when both category models are set, and "category" is left out
            // when neither is.
            if (categoryItemModel != null) {
                val objectCategory = JSONObject()
                objectCategory.put("name", categoryItemModel?.name)
                objectCategory.put("level", categoryItemModel?.level)

                jsonObject.put("category", objectCategory)
            } else if (categorySourceModel != null) {
                val objectCategory = JSONObject()
                objectCategory.put("name", categorySourceModel?.name)
                objectCategory.put("level", categorySourceModel?.level)

                jsonObject.put("category", objectCategory)
            }

            //handle filter
            val activity = requireActivity() as NavigationActivity
            // A multi-select group becomes an array of its selected keys under the group's key.
            // Group k with values a (selected), b and c (selected) gives "k": ["a","c"], and a
            // group with nothing selected is left out.
            if (activity.filterArray != null) {
                activity.filterArray!!.forEach {
                    if (it.is_multiple == true) {
                        var jsonArray: JSONArray? = null
                        it.values!!.forEach {
                            if (it.selected == true) {
                                if (jsonArray == null) {
                                    jsonArray = JSONArray()
                                }
                                jsonArray?.put(it.key)
                            }
                        }
                        jsonArray?.let { array ->
                            jsonObject.put(it.key!!, array)
                        }
                    } else {
                        getFilterSingle(jsonObject, it)
                    }
                }
            }
            // Round-trips through a string into a Gson JsonElement, whose equals compares content;
            // onFilterEvent depends on that comparison.
            return Converters.fromStringToObject(jsonObject.toString(), JsonElement::class.java)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return null
    }

    /**
     * Writes every selected value to the same key, so when several are selected the last one wins;
     * with none selected the key is absent. It changes the passed object in place, and createBody
     * ignores the return value.
     */
    private fun getFilterSingle(jsonObject: JSONObject, countryManufacturerItemModel: CountryManufacturerItemModel): JSONObject {
        countryManufacturerItemModel.values!!.forEach {
            if (it.selected == true) {
                jsonObject.put(countryManufacturerItemModel.key, it.key)
            }
        }
        return jsonObject
    }

    /**
     * Opens the detail screen with the selected package's pharmacy id, or 0L when there is no
     * package or pharmacy id.
     */
    override fun onItemClick(productSearchSourceModel: ProductSearchSourceModel) {
        val activity = activity as NavigationActivity
        if (productSearchSourceModel.selectedPackageModel != null && productSearchSourceModel.selectedPackageModel?.pharmacy_id != null) {
            activity.replaceFragment(EcommerceProductDetailFragment.newInstance(productSearchSourceModel, productSearchSourceModel.selectedPackageModel?.pharmacy_id!!, productSearchSourceModel.selectedPackageModel?.pkg_id, false))
        } else {
            activity.replaceFragment(EcommerceProductDetailFragment.newInstance(productSearchSourceModel, 0L, productSearchSourceModel.selectedPackageModel?.pkg_id, false))
        }
    }

    override fun onItemClick(productDetailModel: ProductDetailModel) {

    }

    override fun onAddToCart(productDetailModel: ProductDetailModel) {

    }

    override fun onBuyNow(productDetailModel: ProductDetailModel) {

    }

    /**
     * Analytics treats popular as the best-sell list and any other key, including no sort, as the
     * discount list.
     */
    override fun onAddToCart(productSearchModel: ProductSearchModel) {
        if (currentSortType?.key == SortType.popular.name) {
            GoogleAnalyticsUtil.addGALogEvent(
                context, "Products".lowercase(Locale.ROOT),
                "product_best_sell", "btn_add_to_cart", productSearchModel.source?.id
            )
        } else {
            GoogleAnalyticsUtil.addGALogEvent(
                context, "Products".lowercase(Locale.ROOT),
                "product_discount", "btn_add_to_cart", productSearchModel.source?.id
            )
        }
        // Must be set before addItemToUserCart, because createOrUpdateCartSucess reads it when the
        // response arrives.
        buyNow = false
        addItemToUserCart(productSearchModel)
    }

    override fun onBuyNow(productSearchModel: ProductSearchModel) {
        if (currentSortType?.key == SortType.popular.name) {
            GoogleAnalyticsUtil.addGALogEvent(
                context, "Products".lowercase(Locale.ROOT),
                "product_best_sell", "btn_buy_product", productSearchModel.source?.id
            )
        } else {
            GoogleAnalyticsUtil.addGALogEvent(
                context, "Products".lowercase(Locale.ROOT),
                "product_discount", "btn_buy_product", productSearchModel.source?.id
            )
        }
        // Same chain as add to cart, but the success path opens the cart screen instead of the
        // dialog.
        buyNow = true
        addItemToUserCart(productSearchModel)
    }

    /**
     * Fired when the filter screen finishes, while this fragment has no view. A changed body
     * resets the paging state so onViewCreated fetches the first page on return; with no snapshot
     * any non-null body counts as changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterEvent(event: FilterEvent?) {
        // Uses the same sortType, from and size as the snapshot in onShowFilterClass, so only
        // filter edits or a page loaded in between change the body.
        val jsonBody = createBody(sortType, from, size)
        if (jsonBody != jsonOldElement) {
            from = 0
            mAdapter = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressBookEvent(event: AddressBookEvent) {
        // Stores the picked place as both the current and the latest location, along with its
        // address and administrative area, before the list restarts with the new area.
        presenter.dataManager.setCurrentLatLng(event.placeAutoSearch.latLng)
        presenter.dataManager.setLatestLatLng(event.placeAutoSearch.latLng)
        presenter.dataManager.saveAddress(event.placeAutoSearch.addressDetail)
        presenter.dataManager.setAddressAdministraiveAreaLevel(event.placeAutoSearch.addressAdministraiveAreaLevel)
        from = 0
        mAdapter = null
        // Without a view, onViewCreated reloads the list from offset zero when the screen returns.
        if (view != null) {
            initAdapter()
            loadData(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Resets the activity chrome each time the screen shows, including a cleared and disabled
     * search field.
     */
    override fun onResume() {
        super.onResume()

        (activity as NavigationActivity).showTitle(getString(R.string.empty), false)
        (activity as NavigationActivity).showActionBarSearchbox(true)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showIconShoppingCart(true)
        (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
        (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).isEnabled = false
        if (activity is NavigationActivity) {
            (activity as NavigationActivity).checkShowChatGuestSupport()
        }
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Product_List".lowercase(Locale.getDefault()), "Product_List")
        // Logs the list view once per instance: a category list uses the category id, and a list
        // with neither popular nor promo sort and no category logs nothing.
        if (bFirstRun) {
            if (categorySourceModel == null) {
                if (sortType==SortType.popular.name) {
                    GAEcommerce.viewItemList(requireActivity(),"best_sell_products","Best sell products")
                } else if (sortType==SortType.promo.name) {
                    GAEcommerce.viewItemList(requireActivity(),"discount_products","Discount products")
                }
            } else {
                GAEcommerce.viewItemList(requireActivity(),"category_${categorySourceModel?.id}","Catetory ${categorySourceModel?.name}")
            }
            bFirstRun = false
        }
    }

    /**
     * View More fetches the page at the current `from`, and the response appends to the existing
     * items.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tvViewMore) {
            if (currentSortType?.key == SortType.popular.name) {
                GoogleAnalyticsUtil.addGALogEvent(
                    context, "Products".lowercase(Locale.ROOT),
                    "product_best_sell", "btn_product_best_sell_view_more", null
                )
            } else {
                GoogleAnalyticsUtil.addGALogEvent(
                    context, "Products".lowercase(Locale.ROOT),
                    "product_discount", "btn_product_discount_view_more", null
                )
            }
            loadData(false)
        } else if (v?.id == R.id.tv_find_pharmacy) {
            OrderNowProcess.doFindPharmacy(
                presenter.dataManager,
                requireActivity(),
                UserCreateOrderEvent(null, null),
                "Product_List".lowercase(Locale.getDefault()),
                "Product_List"
            )
        } else if (v?.id == R.id.lnAddressInfor) {
            GoogleAnalyticsUtil.addGALogEvent(
                requireActivity(),
                "Product_List".lowercase(Locale.ROOT),
                "user_address",
                "btn_user_address_update",
                null
            )
            showBookAddressFragment()
        }
    }

    private fun showBookAddressFragment() {
        val activity = activity as NavigationActivity
        // 2 is passed unchanged to BookAddressFragment.create.
        activity.replaceFragment(BookAddressFragment.create(2))
    }

    /**
     * Needs a live view. View More stays hidden until the next page response decides it again.
     */
    private fun resetAdapterProduct() {
        from = 0
        mAdapter = null
        initAdapter()
        requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.GONE
    }

    private fun updateControlSearch(tvControl: TextView, bSelected: Boolean) {
        try {
            if (bSelected) {
                tvControl.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_search_item_selected_4)
                tvControl.setTextColor(ContextCompat.getColor(requireContext(), R.color.goto_phar))
            } else {
                tvControl.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_search_item_unselected_4)
                tvControl.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSection))
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * Posts one unit of the given package to the cart id currently stored on the activity.
     */
    private fun postCreateCard(productDetailSourceModel: ProductDetailSourceModel, productPackageInfoModel: ProductPackageInfoModel) {
        val body = UtilUser.createCartItemBodyAsInventory(productDetailSourceModel.product, productDetailSelectedModel,
            productPackageInfoModel, 1)
        presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), body)
    }

    private fun processAddToCard(productDetailSourceModel: ProductDetailSourceModel, productPackageInfoModel: ProductPackageInfoModel) {
        // Items from the same pharmacy as the cart are added directly; otherwise a confirmation
        // dialog runs first.
        val checkSamePharmacy = UtilUser.checkSamePharmacy((requireActivity() as NavigationActivity).userCartItemModel, productDetailSourceModel)
        if (checkSamePharmacy) {
            postCreateCard(productDetailSourceModel, productPackageInfoModel)
        } else {
            val model = ProductDetailModel()
            model.source = productDetailSourceModel

            DialogAlertUtil.showDialogConfirmDeleteUserShoppingCart(requireActivity(), model, object : AddToCartDetailInterface {
                override fun addItemToUserCartOnClick(productDetailModel: ProductDetailModel) {
                    // The dialog returns the model built above, so its source is the same
                    // inventory source.
                    postCreateCard(productDetailModel.source!!, productPackageInfoModel)
                }
            })
        }
    }

    /**
     * Without an access token it opens login and stops, so the tapped product is not remembered.
     * Without a cart on the activity, or when no inventory body can be built, the tap does
     * nothing.
     */
    private fun addItemToUserCart(productSearchModel: ProductSearchModel) {
        if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
            (requireActivity() as NavigationActivity).startLoginActivity()
            return
        }

        productSelectedModel = productSearchModel
        if ((activity as NavigationActivity).cartDataRequestResponse != null && productSelectedModel != null) {

            val body = EcommerceProcessOrder.createProductInventoryOptimalBody(
                null,
                null,
                productSearchModel.source?.id!!,
                presenter.dataManager
            )
            if(body!=null){
                presenter.getProductInventoryOptimal(body!!)
            }
        }
    }

    /**
     * Asks for the four filter groups named below. Failure is logged and null is returned, and
     * that null is passed to the presenter.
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
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return null
    }

    /**
     * Returns the sortArray entry whose key equals sortType, or null when sortType is null or
     * empty, sortArray is empty or no key matches.
     */
    private fun getCurrentSortItem(): SortItemModel? {
        if (sortType != null && !sortType?.isEmpty()!!) {
            if (sortArray != null && sortArray?.isNotEmpty()!!) {
                sortArray?.forEach {
                    if (sortType == it.key) {
                        return it
                    }
                }
                sortArray!![0]
            }
        }

        return null
    }

    /**
     * Order matters: the reset puts `from` at 0 before getProductFilters reads it.
     */
    override fun onGetProducts() {
        resetAdapterProduct()
        getProductFilters()
    }

    /**
     * Opens the filter screen only once filter definitions are loaded, and captures the current
     * body first so onFilterEvent can detect a change.
     */
    override fun onShowFilterClass() {
        val activity = requireActivity() as NavigationActivity
        if (activity.filterArray != null) {
            jsonOldElement = createBody(sortType, from, size)
            (requireActivity() as NavigationActivity).replaceFragment(Ecommerce20FilterFragment.newInstance())
        }
    }

    /**
     * Opens a new instance of this screen for the tapped sub-category, sorted by popular and
     * reusing this sortArray.
     */
    override fun onItemCateSourceHitsClick(categorySourceHitsModel: CategorySourceHitsModel) {
        (requireActivity() as NavigationActivity).replaceFragment(newInstance(null, categorySourceHitsModel.source, sortArray!!, SortType.popular.name))
    }

    override fun onItemCateClick(categoryItemModel: CategorySourceModel) {
        GoogleAnalyticsUtil.addGALogEvent(
            context, "Products".lowercase(Locale.ROOT),
            "product_category", "btn_product_category_view", null
        )
        (requireActivity() as NavigationActivity).replaceFragment(newInstance(null, categoryItemModel, sortArray!!, SortType.popular.name))
    }

    /**
     * Updates both sort fields so getProductFilters and later snapshots agree, then restarts the
     * list from the first page.
     */
    override fun onItemFiterClick(sortType: SortItemModel?) {
        currentSortType = sortType
        this.sortType = currentSortType?.key
        onGetProducts()
    }

    private fun adapterAction() {}

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    companion object {
        private const val CATEGORY_HIT_MODEL = "categoryHitsModel"
        private const val CATEGORY_SOURCE_MODEL = "categorySourceModel"
        private const val SORT_TYPE = "sortType"
        private const val SORT_ARRAY = "sortArray"

        /**
         * Puts the category models and sortType into the bundle only when non-null and always puts
         * sortArray, which the category click handlers later read with !!.
         */
        fun newInstance(categoryHitsModel: CategoryHitsModel?, categorySourceModel: CategorySourceModel?, sortArray: ArrayList<SortItemModel>, sortType: String?): Ecommerce20ProductCategoryFragment {
            val fragment = Ecommerce20ProductCategoryFragment()
            val bundle = Bundle()
            categoryHitsModel?.let { bundle.putParcelable(CATEGORY_HIT_MODEL, it) }
            categorySourceModel?.let { bundle.putParcelable(CATEGORY_SOURCE_MODEL, it) }
            bundle.putParcelableArrayList(SORT_ARRAY, sortArray)
            sortType?.let { bundle.putString(SORT_TYPE, it) }
            fragment.arguments = bundle
            return fragment
        }

        var requestBody: SearchByProductNameBody? = null
    }
}
