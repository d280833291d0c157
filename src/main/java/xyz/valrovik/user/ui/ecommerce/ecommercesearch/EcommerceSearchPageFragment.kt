/*
 * Runs a product and pharmacy search screen that works through the host activity's search field
 * rather than a field of its own. Each text change passes through textWatcher and a 400 ms delay
 * into loadData. loadData asks the presenter for suggestions while bSelectedText is false, and for
 * a paged full search (from/size) once a term has been submitted or picked. The presenter's
 * callbacks then switch visibility between search history, hints, the product grid and the
 * pharmacy views. Recent terms live in lstSearchCache, newest first and at most 9, and are saved
 * through the presenter's dataManager. Adding to the cart runs addItemToUserCart, then the
 * inventory request, then processAddToCard and postCreateCard, ending in createOrUpdateCartSucess.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.DragEvent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement

import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.error.ApiError
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.models.searchrx.SearchRXModel
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.customview.PharmacyReorderHistoryComponent
import xyz.valrovik.user.ui.customview.SearchHintsComponent
import xyz.valrovik.user.ui.customview.SearchHistoryComponent
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter.EcommerceRxProductAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter.EcommerceSearchPharmacyAdapter
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryInterface
import xyz.valrovik.user.ui.rating.pharmacyrating.PharmacyRatingFragment
import xyz.valrovik.user.util.EcommerceProcessOrder
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.user.util.dialog.AddToCartDetailInterface
import xyz.valrovik.user.util.dialog.DialogAlertUtil

/**
 * Acts as the presenter's view and as the listener for the adapters, the history and hint
 * components, the search field and the screen's touch, scroll and drag events.
 */
class EcommerceSearchPageFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceSearchView, EcommerceSearchPagePresenter>(), EcommerceSearchView, EcommerceSearchInterface,
        ProductCategoryInterface, View.OnClickListener, View.OnTouchListener, SearchHistoryComponent.OnSearchHistoryItemClickListener, View.OnFocusChangeListener, SearchHintsComponent.OnSearchHintsItemClickListener, PharmacyHistoryInterface, View.OnDragListener {
    internal lateinit var mContext: Context
    private var bLoadBefore = false
    /**
     * Set by onAddToCart (false) or onBuyNow (true) before the cart request, and read in
     * createOrUpdateCartSucess to choose between opening the cart screen and showing the
     * added-item dialog.
     */
    private var buyNow = false
    /**
     * Created only once in initAdapter and kept with the fragment, so products loaded before the
     * view is destroyed are still here when onViewCreated runs again.
     */
    internal var mAdapter: EcommerceRxProductAdapter? = null

    /**
     * Page size sent with every full search; with from = 0 the first request asks for items 0 to
     * 19 and the next "view more" asks from 20.
     */
    private val size = 20
    /**
     * Created lazily in startHandler and set back to null by stopHandler, so a new Handler is made
     * for each delayed search.
     */
    private var taskHandler: Handler? = null
    /**
     * Lets resetTextSearch clear the search field only the first time this fragment's view is
     * created.
     */
    private var firstRun = true
    private var areaName = ""
    /**
     * The last term loadData actually requested. It is used to skip repeated identical requests
     * and is the term written to the search history.
     */
    private var searchTermBefore = ""
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Chooses the request type in loadData: true sends a paged full search, false sends a hint
     * request. It becomes true on submit, history or hint clicks, and false when the typed text
     * differs from searchTermBefore.
     */
    private var bSelectedText = false
    internal var mPharmacyAdapter: EcommerceSearchPharmacyAdapter? = null
    /**
     * Search text saved in onPause and written back into the search field in onViewCreated.
     */
    private var searchInput: String = ""
    /**
     * True only while onClick runs loadData for "view more", so the unchanged-term check in
     * loadData does not block the next page.
     */
    private var bViewMore = false
    /**
     * Read from the "pharmacyId" argument in onCreate when that key is present; stays null
     * otherwise.
     */
    private var pharmacyId: Long? = null
    /**
     * Product whose cart add is in progress. It is filled by getProductDetailSuccess or
     * getProductInventoryOptimalSucess, and shown in the success dialog after the cart update.
     */
    private var productDetailSelectedModel: ProductDetailModel? = null
    /**
     * Search item the user chose to add; its selected package supplies the package id and price in
     * getProductDetailSuccess.
     */
    private var productSelectedModel: ProductSearchModel? = null
    /**
     * Recent search terms, newest at index 0 and capped at 9 entries by
     * checkSearchHistoryExistAndSave.
     */
    internal var lstSearchCache: ArrayList<String> = arrayListOf()
    /**
     * Offset of the next page of products. It is reset to 0 for each new search and grows by the
     * number of items each full-search response returns.
     */
    internal var from: Int = 0
    /**
     * Total product count reported by the last full search; checkShowViewMore compares the loaded
     * count against it.
     */
    var totalModel: Long? = null
    /**
     * When true, textWatcher ignores exactly one text change and clears the flag, so results
     * restored in onViewCreated are not replaced by a new search.
     */
    internal var bBack: Boolean = false
    /**
     * Last full-search response, kept so showPharmacyData can rebuild the pharmacy strip after the
     * view is recreated.
     */
    private var searchRXModel: SearchRXModel? = null
    @Inject
    var imagesPrescriptionManager: AmazonS3ImageManager? = null
    /**
     * mContext is the activity, and later code casts it to NavigationActivity. createPresenter
     * uses it, so it must be set here before the presenter is needed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        from = 0
        GAEcommerce.viewItemList(requireActivity(), "search", "Search")
        // The key check is what makes pharmacyId non-null; without the key the field stays null
        // and the 0L default is never used.
        if (arguments != null && requireArguments().containsKey("pharmacyId")) {
            pharmacyId = requireArguments().getLong("pharmacyId", 0L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ecommerce_searchpage, container, false)
        return view
    }

    /**
     * Order matters here: both adapters are created or rebound before their lists are inspected,
     * and the watcher is removed before the saved text is restored. setEventSearchTextChange then
     * attaches the watcher again. The two branches below restore earlier results when the adapters
     * still hold data; otherwise they either search the current text or show history with the
     * keyboard.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterAction()
        resetTextSearch()
        initAdapter()
        initPharmacyAdapter()
        // Writing the saved text with the watcher detached avoids starting a delayed search just
        // for restoring the field.
        if (!searchInput.isNullOrEmpty()) {
            (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).removeTextChangedListener(textWatcher)
            (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText(searchInput)
            (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setSelection(searchInput.length - 1)
        }
        setEventSearchTextChange()
        enableTextSearch()
        requireView().findViewById<TextView>(R.id.tv_find_pharmacy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_find_pharmacy1).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvViewMoreSearch).setOnClickListener(this)
        // The !! throws if the presenter has no dataManager or no cache list, and onViewCreated
        // does not catch it.
        lstSearchCache = presenter.dataManager?.searchCache!!
        requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).init(presenter.dataManager, requireActivity(), this@EcommerceSearchPageFragment, lstSearchCache)
        requireView().findViewById<SearchHintsComponent>(R.id.searchHints).init(presenter.dataManager, requireActivity(), this@EcommerceSearchPageFragment)
        // Tracks whether pharmacy results were restored, so an empty product list does not fall
        // through to a new search or to the history view.
        var mIsShowPharmacy = false
        // Restored pharmacies are shown as the vertical list. bBack makes the watcher skip its
        // next change so these results survive.
        if (mPharmacyAdapter != null && mPharmacyAdapter?.lstPharmacyData != null && mPharmacyAdapter?.lstPharmacyData!!.size > 0) {
            bBack = true
            requireView().findViewById<LinearLayout>(R.id.linear_pharmacy).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.mListPharmacyRecyclerView).visibility = View.VISIBLE
            mPharmacyAdapter?.notifyDataSetChanged()
            checkShowViewMore()
            requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
            bSelectedText = true
            mIsShowPharmacy = true
        } else if (searchRXModel != null) {
            if (searchRXModel?.pharmacies != null && searchRXModel?.pharmacies?.items != null) {
                showPharmacyData()
            }
        }
        // Restored products bring back the grid and the "view more" state, and the watcher's next
        // change is again skipped through bBack.
        if (mAdapter != null && mAdapter?.lstProduct != null && mAdapter?.lstProduct?.size!! > 0) {
            bBack = true
            requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.GONE
            mAdapter?.notifyDataSetChanged()
            checkShowViewMore()
            requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.VISIBLE
            bSelectedText = true
        } else {
            // Nothing was restored: non-empty text is searched again, and searchTermBefore is
            // cleared first so the unchanged-term check in loadData cannot skip it. Empty text
            // shows history and opens the keyboard.
            if (!mIsShowPharmacy) {
                if ((mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch) != null && !(mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.isNullOrEmpty()) {
                    searchTermBefore = ""
                    loadData(false)
                } else {
                    requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).showHideHistory()
                    showSoftKeyboard((activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch))
                }
            }
            // Cleared here so that with nothing restored the first real text change is handled
            // normally.
            bBack = false
        }
        (requireActivity() as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
                showSoftKeyboard((activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch))
                mAdapter?.lstProduct?.clear()
                mPharmacyAdapter?.lstPharmacyData?.clear()
                showSearchHistory()
            }
        })
        (activity as NavigationActivity).resetReorderInfo(true)
        // Read once per view creation and only logged here; createBody looks the area up again for
        // each request.
        areaName = UtilUser.getAreaName(presenter.dataManager)
        Timber.d(areaName)
        // Registered after the results are set up; the listener only hides the keyboard and saves
        // history, it does not load more pages.
        setScrollLoadmore()
        checkShowHideRemoveText()
    }

    /**
     * Hides both result views and empties the pharmacy list. The history panel is shown only when
     * lstSearchCache has entries; with an empty cache the whole history area stays hidden.
     * Exceptions, such as requireView failing after the view is gone, are logged and ignored.
     */
    internal fun showSearchHistory() {
        Timber.d("showSearchHistory")
        try {
            requireView().findViewById<LinearLayout>(R.id.linear_pharmacy).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.GONE
            mPharmacyAdapter?.lstPharmacyData?.clear()
            if (lstSearchCache.size > 0) {
                requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnRecyclerView).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.VISIBLE
                requireView().findViewById<SearchHintsComponent>(R.id.searchHints).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.GONE
                requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).showSearchHistory()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.GONE
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Shows the activity's editable search field in place of its static search label, and sets the
     * field's hint text.
     */
    private fun enableTextSearch() {
        (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).visibility = View.VISIBLE
        (mContext as NavigationActivity).findViewById<TextView>(R.id.tvSearch).visibility = View.GONE
        (activity as NavigationActivity).findViewById<EditText>(R.id.edtSearch).hint = "Tìm kiếm"
    }

    /**
     * The soft keyboard is requested only when the view actually takes focus; otherwise nothing
     * happens.
     */
    private fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = (activity as NavigationActivity).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * An empty result here only removes the loading indicator; the no-result views are driven by
     * the search callbacks instead.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    /**
     * firstRun is cleared even when clearing the field throws, so the reset is tried at most once
     * per fragment instance.
     */
    private fun resetTextSearch() {
        try {
            if (firstRun) {
                (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText("")
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        firstRun = false
    }

    /**
     * Configures the shared search field each time the view is created: it is enabled, uses a
     * Search action key, and sends focus changes and text changes to this fragment.
     */
    private fun setEventSearchTextChange() {
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).isEnabled = true
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).imeOptions = EditorInfo.IME_ACTION_SEARCH
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).onFocusChangeListener = this
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).addTextChangedListener(textWatcher)
        (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Accepts the Search and Done actions, and also an unspecified action that arrives
                // without a key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event == null && actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    CommonUtil.hideKeyboard(requireActivity())
                    // The history entry saved here is searchTermBefore, the last requested term,
                    // not necessarily the text being submitted now.
                    checkSearchHistoryExistAndSave()
                    bSelectedText = true
                    requireView().findViewById<SearchHintsComponent>(R.id.searchHints).visibility = View.GONE
                    // A submit is a new search: paging restarts at 0, the product list is emptied
                    // and bSelectedText forces a full search rather than hints.
                    from = 0
                    mAdapter?.lstProduct?.clear()
                    mAdapter?.notifyDataSetChanged()
                    loadData(false)
                    return true
                }
                return false
            }
        })
    }

    // Runs the search once typing has paused
    private val repetitiveTaskRunnable = Runnable {
        // Clears the handler before searching, so the next keystroke starts a fresh Handler and
        // delay.
        stopHandler()
        loadData(false)
    }

    /**
     * Posts the search 400 ms later on the handler created on the current thread's looper.
     */
    private fun startHandler() {
        if (taskHandler == null) {
            taskHandler = Handler()
        }
        taskHandler!!.postDelayed(repetitiveTaskRunnable, 400)
    }

    internal fun stopHandler() {
        if (taskHandler != null) {
            taskHandler!!.removeCallbacks(repetitiveTaskRunnable)
            taskHandler = null
        }
    }

    /**
     * Cancels any pending search and schedules a new one, so each keystroke restarts the delay.
     * For example, typing "abc" with 100 ms between keys sends a single request 400 ms after the
     * "c".
     */
    private fun handleDelayAndSearch() {
        try {
            stopHandler()
            startHandler()
        } catch (e: Exception) {
            taskHandler = null
            Timber.e(e)
        }
    }

    /**
     * The remove-text icon is visible only while the search field holds text; lookup failures are
     * logged.
     */
    private fun checkShowHideRemoveText() {
        try {
            if ((requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch) != null && (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().isNotEmpty())
                (requireActivity() as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).visibility = View.VISIBLE
            else
                (requireActivity() as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).visibility = View.GONE
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Any failed request from the presenter is passed on to the base fragment's error display.
     */
    override fun requestFail(throwable: Throwable?) {
        showError(throwable, null)
    }

    /**
     * Shows "view more" only while fewer products are loaded than the reported total. With a total
     * of 45, 40 loaded items show it, 45 hide it, and a null total always hides it.
     */
    private fun checkShowViewMore() {
        if (totalModel != null && mAdapter != null && mAdapter?.lstProduct != null && mAdapter?.lstProduct?.size!!.toLong() < totalModel!!) {
            if (requireView().findViewById<TextView>(R.id.tvViewMoreSearch) != null)
                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.VISIBLE
        } else if (requireView().findViewById<TextView>(R.id.tvViewMoreSearch) != null)
            requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
    }

    /**
     * A successful request closes this screen by sending the activity back.
     */
    override fun requestSuccess(medicalResponse: MedicalResponse?) {
        (activity as NavigationActivity).onBackPressed()
    }

    /**
     * Picks the package matching the search item's selected package id. The price is replaced by
     * that item's package price and the quantity is fixed at 1 before the cart request. If no
     * package matches, no cart request is made.
     */
    override fun getProductDetailSuccess(productDetailModel: ProductDetailModel) {
        productDetailSelectedModel = productDetailModel
        var selectedPackageId: String? = null
        if (productSelectedModel != null && productSelectedModel?.source != null && productSelectedModel?.source?.selectedPackageModel != null) {
            selectedPackageId = productSelectedModel?.source?.selectedPackageModel?.pkg_id
        }
        val productPackageInfoModel = UtilUser.getProductPackage(productDetailModel, selectedPackageId)
        if (productPackageInfoModel != null) {
            productPackageInfoModel.mPrice = productSelectedModel?.source?.selectedPackageModel?.price
            productPackageInfoModel.mSelectedAmount = 1
            postCreateCard(productDetailModel.source, productPackageInfoModel)
        }
    }


    /**
     * Stores the new cart on the activity, rebuilds its item list and refreshes the cart badge
     * before choosing the next screen from buyNow.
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
     * Handles a page of full results. An empty first page (from == 0) shows the no-result view and
     * returns, leaving from at 0. Otherwise from grows by the received count, for example 20 + 20
     * = 40, and products are appended to the grid. Pharmacies appear as the horizontal strip when
     * there are products, or as the vertical list when there are none.
     */
    override fun getSearchRxSuccess(searchRXModelResponse: SearchRXModel) {
        searchRXModel = searchRXModelResponse
        totalModel = searchRXModelResponse.products?.total
        // Empty pages after the first fall through, so earlier results stay visible and only "view
        // more" is rechecked.
        if (searchRXModelResponse.products?.items?.size == 0 && searchRXModelResponse.pharmacies?.items?.size == 0 && from == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnRecyclerView).visibility = View.GONE
            return
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.relative_search_history).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnRecyclerView).visibility = View.VISIBLE
        // The !! throws if the response has no product list; this callback does not catch it.
        from += searchRXModelResponse.products?.items!!.size
        if (searchRXModelResponse.products?.items?.size!! > 0) {
            // A null list is replaced by the response list itself, and later pages are appended to
            // that same list.
            if (mAdapter?.lstProduct == null) {
                mAdapter?.lstProduct = searchRXModelResponse.products?.items
                mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.lstProduct?.addAll(searchRXModelResponse.products?.items!!)
                mAdapter?.notifyDataSetChanged()
            }
            if (searchRXModelResponse.pharmacies != null && searchRXModelResponse.pharmacies?.items != null && searchRXModelResponse.pharmacies?.items!!.size > 0) {
                showPharmacyData()
            } else {
                requireView().findViewById<LinearLayout>(R.id.linear_pharmacy).visibility = View.GONE
            }
            // This view is shown only when the page contained products.
            requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.VISIBLE
        } else {
            if (searchRXModelResponse.pharmacies != null && searchRXModelResponse.pharmacies?.items != null && searchRXModelResponse.pharmacies?.items!!.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.linear_pharmacy).visibility = View.VISIBLE
                requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_pharmacy).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mListPharmacyRecyclerView).visibility = View.VISIBLE
                mPharmacyAdapter?.lstPharmacyData = searchRXModelResponse.pharmacies?.items
                mPharmacyAdapter?.notifyDataSetChanged()
                requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.linear_pharmacy).visibility = View.GONE
            }
        }
        // checkShowViewMore now uses the total just stored from this response.
        bLoadBefore = false
        checkShowViewMore()
    }

    /**
     * A failed full search shows the no-result view and hides results, history and hints alike.
     */
    override fun getSearchRxError(throwable: Throwable?) {
        requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnRecyclerView).visibility = View.GONE
        requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).visibility = View.GONE
        requireView().findViewById<SearchHintsComponent>(R.id.searchHints).visibility = View.GONE
    }

    /**
     * Treats the hints as empty only when keywords, products and pharmacies are all present and
     * their counts add up to 0, for example 0 + 0 + 0. A missing section does not count as empty.
     * Otherwise earlier full results are cleared, from goes back to 0, and only the hints
     * component stays visible.
     */
    override fun getSearchHintSuccess(searchRXModel: SearchRXModel) {
        if (searchRXModel.keywords != null && searchRXModel.products != null && searchRXModel.pharmacies != null
                && searchRXModel.keywords?.items!!.size.plus(searchRXModel.products?.items!!.size).plus(searchRXModel.pharmacies?.items!!.size) == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnRecyclerView).visibility = View.GONE
            requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).visibility = View.GONE
            requireView().findViewById<SearchHintsComponent>(R.id.searchHints).visibility = View.GONE
            return
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.lnRecyclerView).visibility = View.VISIBLE
        mAdapter?.lstProduct?.clear()
        from = 0
        requireView().findViewById<RelativeLayout>(R.id.rlNoResultMatch).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.GONE
        requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).visibility = View.GONE
        requireView().findViewById<SearchHintsComponent>(R.id.searchHints).visibility = View.VISIBLE
        requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.search_pharmacy).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linear_pharmacy).visibility = View.GONE
        requireView().findViewById<SearchHintsComponent>(R.id.searchHints).showSearchRx(searchRXModel)
    }

    /**
     * Shows the same no-result state as a failed full search.
     */
    override fun getSearchHintError(throwable: Throwable?) {
        requireView().findViewById<RelativeLayout>(R.id.rlNoResult).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnRecyclerView).visibility = View.GONE
        requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).visibility = View.GONE
        requireView().findViewById<SearchHintsComponent>(R.id.searchHints).visibility = View.GONE
    }

    /**
     * Reuses or creates the holder for the selected product, puts the inventory source into it,
     * and asks for a package with quantity 1. processAddToCard runs only when a package is found.
     */
    override fun getProductInventoryOptimalSucess(productDetailSourceModel: ProductDetailSourceModel) {
        if (productDetailSelectedModel == null)
            productDetailSelectedModel = ProductDetailModel()
        productDetailSelectedModel?.source = productDetailSourceModel
        val productPackageInfoModel = UtilUser.getProductPackage(productDetailSelectedModel)
        if (productPackageInfoModel != null) {
            productPackageInfoModel.mSelectedAmount = 1

            processAddToCard(productDetailSourceModel, productPackageInfoModel)
        }
    }

    /**
     * The error message is read as a JSON ApiError; if it cannot be parsed, apiError is null and
     * nothing is shown. Only a status of 400 with details leads to the pharmacy-closed popup
     * check.
     */
    override fun getProductInventoryOptimalError(throwable: Throwable?) {
        val gson = Gson()
        val apiError = try {
            gson.fromJson(throwable?.message, ApiError::class.java)
        } catch (ex: Exception) {
            Timber.e(ex)
            null
        }
        if (apiError != null && apiError.detailError != null && apiError.detailError?.details != null) {
            if (apiError.detailError?.statusCode!! == 400) {
                EcommerceProcessOrder.checkShowPopupPharmacyClose(apiError.detailError?.details!!, requireActivity(), presenter.dataManager)
            }
        }
    }

    /**
     * Shows pharmacies from the kept searchRXModel as the horizontal strip and empties the
     * vertical list. A null response or pharmacy list throws at the !!, and the catch logs it.
     */
    private fun showPharmacyData() {
        try {
            requireView().findViewById<LinearLayout>(R.id.linear_pharmacy).visibility = View.VISIBLE
            requireView().findViewById<HorizontalScrollView>(R.id.horizontalview_pharmacy).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.mListPharmacyRecyclerView).visibility = View.GONE
            mPharmacyAdapter?.lstPharmacyData?.clear()
            requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.search_pharmacy).visibility = View.VISIBLE
            requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.search_pharmacy).addItemNodes(searchRXModel?.pharmacies!!.items, false)
            requireView().findViewById<PharmacyReorderHistoryComponent>(R.id.search_pharmacy).setOnPharmacyReorderClickListener(object : PharmacyReorderHistoryComponent.OnPharmacyReorderClickListener {
                override fun onPharmacyReorderItemClick(itemModel: PharmacyData) {
                    // Tapping a strip item logs the event and opens that pharmacy's product
                    // screen; a null pharmacy id throws at the !!.
                    GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "search".lowercase(Locale.ROOT), "search_result", "btn_pharmacy_purchased_detail", itemModel.getmName())
                    (requireActivity() as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(itemModel.getmId()!!, itemModel.getMName(), itemModel.getmRate(), itemModel.getMAddress(), null, null, null, null))
                }

                override fun onPharmacyReorderItemCateClick() {}
            })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Makes the loading view visible only if it exists and is not already visible.
     */
    override fun showLoading() {
        if (loadingView != null && loadingView!!.visibility != View.VISIBLE)
            loadingView!!.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView!!.visibility = View.GONE
        }
    }

    /**
     * The paged list is not shown here; the call only stops the loading view and logs the size.
     */
    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("%s%s", "loadDataSuccess: ", items?.size)
    }

    /**
     * Depends on mContext from onCreate, so the presenter must not be created before onCreate has
     * run.
     */
    override fun createPresenter(): EcommerceSearchPagePresenter {
        return EcommerceSearchPagePresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        return tag.toString()
    }

    /**
     * Empty text clears both lists, the paging offset and the remembered term, then returns.
     * Otherwise bSelectedText chooses the request. With false and text "para", a hint body without
     * from/size is sent; after Enter, a full body with from 0 and size 20 is sent.
     * searchTermBefore is updated after dispatch, and exceptions are only logged.
     */
    override fun loadData(pullToRefresh: Boolean) {
        try {
            Timber.d("loadData")
            if ((mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch) == null || (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().isEmpty()) {
                searchTermBefore = ""
                mAdapter?.lstProduct?.clear()
                from = 0
                mPharmacyAdapter?.lstPharmacyData?.clear()
                mPharmacyAdapter?.notifyDataSetChanged()
                mAdapter?.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
                return
            } else {
                // Unchanged term without a selected text: nothing to request
                if (!bViewMore && (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim() == searchTermBefore.trim() && !bSelectedText) {
                    return
                }
                if (bSelectedText) {
                    val body = createBody(null, from, size)
                    presenter.getSearchRx(body)
                } else {
                    val body = createBody(null, null, null)
                    presenter.getSearchHint(body)
                }
                searchTermBefore = (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Builds the request JSON with only the non-null paging fields, dev flag and user id, plus the
     * trimmed term, area and a nested lat/lon location. It returns null when the term is blank or
     * building fails; loadData passes that null body on unchanged. Every caller here passes null
     * for sort.
     */
    private fun createBody(sort: String?, from: Int?, size: Int?): JsonElement? {
        try {
            val jsonObject = JSONObject()
            if (sort != null && !sort.isEmpty()) {
                jsonObject.put("sort", sort)
            }
            if (from != null) {
                jsonObject.put("from", from)
            }
            if (size != null) {
                jsonObject.put("size", size)
            }
            if (presenter.dataManager != null) {
                jsonObject.put("isDev", presenter.dataManager.getmIsDev())
                jsonObject.put("userId", presenter.dataManager.userId)
            }
            if ((mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch) != null && (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim().length > 0) {
                jsonObject.put("searchTerm", (mContext as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString().trim())
                jsonObject.put("area", UtilUser.getAreaName(presenter.dataManager))
                val jsonObject1 = JSONObject()
                jsonObject1.put("lat", presenter.dataManager.getCurrentLatLng().latitude)
                jsonObject1.put("lon", presenter.dataManager.getCurrentLatLng().longitude)
                jsonObject.put("location", jsonObject1)
                // The JSONObject is turned into a string and parsed again as a Gson JsonElement
                // for the presenter's request.
                return Converters.fromStringToObject(jsonObject.toString(), JsonElement::class.java)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * A null throwable or one without a localized message gives an empty string.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String? {
        return e?.localizedMessage ?: ""
    }

    /**
     * Creates the adapter only once but reattaches it each call, with a fresh two-column grid
     * manager. It also runs when the search field loses focus.
     */
    private fun initAdapter() {
        if (mAdapter == null) {
            mAdapter = EcommerceRxProductAdapter(this)
            mAdapter?.setHasStableIds(true)
            mAdapter?.mContext = requireActivity()
        }
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).layoutManager = GridLayoutManager(mContext, 2)
    }

    /**
     * Same create-once, rebind-always pattern for the pharmacy list, laid out as a vertical list.
     */
    private fun initPharmacyAdapter() {
        if (mPharmacyAdapter == null) {
            mPharmacyAdapter = EcommerceSearchPharmacyAdapter(this)
            mPharmacyAdapter?.setHasStableIds(true)
            mPharmacyAdapter?.mContext = requireActivity()
        }
        requireView().findViewById<RecyclerView>(R.id.mListPharmacyRecyclerView).adapter = mPharmacyAdapter
        requireView().findViewById<RecyclerView>(R.id.mListPharmacyRecyclerView).layoutManager = LinearLayoutManager(mContext)
    }

    /**
     * Keeps the current search text so onViewCreated can restore it when the fragment's view comes
     * back.
     */
    override fun onPause() {
        super.onPause()
        try {
            searchInput = (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Detaches the watcher from the shared search field and unregisters from EventBus. It also
     * resets the activity's right padding and saves the last term to history; failures after
     * detaching from the activity are logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).removeTextChangedListener(textWatcher)
            EventBus.getDefault().unregister(this)
            (activity as NavigationActivity).showViewPadingRight(false)
            checkSearchHistoryExistAndSave()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Switches the shared action bar into search mode each time the fragment resumes: the title is
     * emptied, the search box is shown, and the bottom tabs and cart icon are hidden.
     */
    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showTitle(getString(R.string.empty), false)
        (activity as NavigationActivity).showActionBarSearchbox(true)
        (activity as NavigationActivity).showSearchBox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showIconShoppingCart(false)
        (activity as NavigationActivity).showViewPadingRight(true)
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "search", "Search")
        checkShowHideRemoveText()
    }

    /**
     * Opens product detail with pharmacy id 0L and the search item's selected package id.
     */
    override fun onViewMore(productSearchSourceModel: ProductSearchSourceModel) {
        (activity as NavigationActivity).replaceFragment(EcommerceProductDetailFragment.newInstance(productSearchSourceModel, 0L, productSearchSourceModel.selectedPackageModel?.pkg_id, false))
    }

    /**
     * Both find-pharmacy views start the pharmacy search flow with an empty order event. A failure
     * hides the loading view so it does not stay on screen.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_find_pharmacy || v?.id == R.id.tv_find_pharmacy1) {
            try {
                CommonUtil.hideKeyboard(activity)
                OrderNowProcess.doFindPharmacy(presenter.dataManager, requireActivity(), UserCreateOrderEvent(null, null), "search", "search")
            } catch (e: Exception) {
                Timber.e(e)
                hideLoading()
            }
        } else if (v?.id == R.id.tvViewMoreSearch) {
            // bViewMore is true only for this synchronous loadData call, so the request for the
            // next page at the current from is not blocked as a repeat.
            bViewMore = true
            loadData(false)
            bViewMore = false
        }
    }

    /**
     * Saves the last term, logs the selection, then opens product detail. A package with a
     * pharmacy id and a non-empty package id opens it for that pharmacy; otherwise 0L and no
     * package id are used.
     */
    override fun onItemClick(productSearchSourceModel: ProductSearchSourceModel) {
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "search", "search_result", "search_product_item", productSearchSourceModel.name)
        checkSearchHistoryExistAndSave()
        val productSearchModel = ProductSearchModel()
        productSearchModel.source = productSearchSourceModel
        GAEcommerce.selectItem(requireActivity(), "search", "search", productSearchModel)
        (activity as NavigationActivity).replaceFragment(if (productSearchSourceModel.selectedPackageModel != null && productSearchSourceModel.selectedPackageModel?.pharmacy_id != null && !productSearchSourceModel.selectedPackageModel?.pkg_id.isNullOrEmpty()) EcommerceProductDetailFragment.newInstance(productSearchSourceModel, productSearchSourceModel.selectedPackageModel?.pharmacy_id!!, productSearchSourceModel.selectedPackageModel?.pkg_id, false) else EcommerceProductDetailFragment.newInstance(productSearchSourceModel, 0L, null, false))
    }

    override fun onItemClick(productDetailModel: ProductDetailModel) {}

    override fun onAddToCart(productDetailModel: ProductDetailModel) {}

    /**
     * Marks this as a plain add, so a successful cart update shows the added-item dialog rather
     * than opening the cart.
     */
    override fun onAddToCart(productSearchModel: ProductSearchModel) {
        buyNow = false
        addItemToUserCart(productSearchModel)
    }

    /**
     * Marks this as buy-now, so a successful cart update goes straight to the shopping cart
     * screen.
     */
    override fun onBuyNow(productSearchModel: ProductSearchModel) {
        buyNow = true
        addItemToUserCart(productSearchModel)
    }

    override fun onBuyNow(productDetailModel: ProductDetailModel) {}

    /**
     * Builds a cart item for quantity 1 from the product, the held detail model and the package.
     * It sends the item against the cart id taken from the activity's current cart response.
     */
    private fun postCreateCard(
        productDetailSourceModel: ProductDetailSourceModel?,
        productPackageInfoModel: ProductPackageInfoModel
    ) {
        val inventoryModel = UtilUser.createCartItemBodyAsInventory(productDetailSourceModel?.product, productDetailSelectedModel, productPackageInfoModel, 1)
        presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), inventoryModel)
    }

    /**
     * Adds directly when the product comes from the same pharmacy as the items already in the
     * cart. Otherwise it shows a dialog to clear the cart, and the item is added only if the user
     * confirms.
     */
    private fun processAddToCard(
        productDetailSourceModel: ProductDetailSourceModel,
        productPackageInfoModel: ProductPackageInfoModel
    ) {
        val bRefresh = UtilUser.checkSamePharmacy((requireActivity() as NavigationActivity).userCartItemModel, productDetailSourceModel)
        if (bRefresh) {
            postCreateCard(productDetailSourceModel, productPackageInfoModel)
        } else {
            val productDetailModel = ProductDetailModel()
            productDetailModel.source = productDetailSourceModel
            DialogAlertUtil.showDialogConfirmDeleteUserShoppingCart(requireActivity(), productDetailModel, object : AddToCartDetailInterface {
                override fun addItemToUserCartOnClick(productDetailModel: ProductDetailModel) {
                    postCreateCard(productDetailModel.source!!, productPackageInfoModel)
                }
            })
        }
    }

    /**
     * Without an access token the user is sent to login and nothing is added. With a token, the
     * inventory request goes out only when the activity already holds a cart response and a body
     * could be built; otherwise the tap has no effect.
     */
    private fun addItemToUserCart(productSearchModel: ProductSearchModel) {
        if (TextUtils.isEmpty(presenter.dataManager.accessToken)) {
            (requireActivity() as NavigationActivity).startLoginActivity()
            return
        }
        checkSearchHistoryExistAndSave()
        productSelectedModel = productSearchModel
        if ((activity as NavigationActivity).cartDataRequestResponse != null && productSelectedModel != null) {
            // The !! throws if the search item has no source or id.
            val body = EcommerceProcessOrder.createProductInventoryOptimalBody(null, null, productSearchModel.source?.id!!, presenter.dataManager)
            if (body != null) {
                presenter.getProductInventoryOptimal(body)
            }
        }
    }

    /**
     * Reacts to every edit of the shared search field unless bBack asks to skip one. Empty text
     * hides the remove icon and "view more" and shows history. Text that differs from the last
     * requested term resets bSelectedText, so the next request is for hints again. For example,
     * after a full search for "para", typing "parac" switches back to hints. Every handled change
     * schedules the delayed search.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (bBack) {
                bBack = false
                return
            }
            try {
                if (s.toString().isEmpty()) {
                    (requireActivity() as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
                    showSearchHistory()
                } else {
                    if (bSelectedText) {
                        if (searchTermBefore != (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).text.toString()) {
                            bSelectedText = false
                        }
                    }
                    (requireActivity() as NavigationActivity).findViewById<ImageView>(R.id.imgIconRemoveText).visibility = View.VISIBLE
                }
                handleDelayAndSearch()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * searchTermBefore is set before setText, so the watcher sees matching text and keeps
     * bSelectedText true. The delayed loadData then runs a full search for the chosen term. A null
     * searchText throws at the !!, and the catch logs it.
     */
    override fun onSearchHistoryItemClick(searchText: String?) {
        try {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "search", "search_history", "search_history_item", searchText)
            bSelectedText = true
            // A recent term is a new search, so paging restarts at 0 as for a submitted one.
            from = 0
            searchTermBefore = searchText!!
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText(searchText)
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setSelection(searchText.length)
            checkSearchHistoryExistAndSave()
            requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).visibility = View.GONE
            CommonUtil.hideKeyboard(requireActivity())
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }
    }

    /**
     * An ACTION_DOWN on any view other than the product list hides the keyboard and consumes the
     * event; all other events are left to the view.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            if (v?.id != R.id.mListProductRecyclerView) {
                CommonUtil.hideKeyboard(requireActivity())
                return true
            }
        }
        return false
    }

    /**
     * Registered only on API 23 and later, where View.setOnScrollChangeListener exists.
     */
    private fun setScrollLoadmore() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object : View.OnScrollChangeListener {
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

                    // Any scroll of the results hides the keyboard and saves the last term to
                    // history.
                    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        CommonUtil.hideKeyboard(requireActivity())
                        checkSearchHistoryExistAndSave()
                    }
                })
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Returns true when there is nothing new to store: either the term is empty or it was already
     * cached and is moved to the front. Returns false when the term is added. With 9 entries a..i,
     * a new "j" drops "i" and becomes index 0. An existing "c" only moves to index 0, and the size
     * stays the same.
     */
    private fun checkSearchHistoryExistAndSave(): Boolean {
        if (searchTermBefore.isEmpty()) {
            return true
        }

        if (lstSearchCache.contains(searchTermBefore)) {
            lstSearchCache.remove(searchTermBefore)
            lstSearchCache.add(0, searchTermBefore)
            presenter.dataManager.saveSearchCache(lstSearchCache)
            return true
        }

        if (lstSearchCache.size >= 9) {
            lstSearchCache.removeLast()
        }
        lstSearchCache.add(0, searchTermBefore)
        presenter.dataManager.saveSearchCache(lstSearchCache)
        return false
    }

    /**
     * Only the search field is given this listener here. Gaining focus updates the remove icon;
     * losing focus saves the last term and rebinds the product adapter.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        try {
            if (hasFocus) {
                checkShowHideRemoveText()
            } else {
                checkSearchHistoryExistAndSave()
                initAdapter()
            }
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }
    }

    /**
     * Always reports that this is not the last fragment.
     */
    override fun isLastFragment(): Boolean {
        return false
    }
    /**
     * Same flow as a history pick: the term becomes searchTermBefore before setText, so the
     * delayed load runs a full search. This also hides the hints list.
     */
    override fun onSearchHintsTextItemClick(searchText: String?) {
        try {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "search", "search_suggest", "search_keyword_item", searchText)
            bSelectedText = true
            // A recent term is a new search, so paging restarts at 0 as for a submitted one.
            from = 0
            searchTermBefore = searchText!!
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setText(searchText)
            (requireActivity() as NavigationActivity).findViewById<EditText>(R.id.edtSearch).setSelection(searchText.length)
            checkSearchHistoryExistAndSave()
            requireView().findViewById<SearchHistoryComponent>(R.id.searchHistory).visibility = View.GONE
            requireView().findViewById<SearchHintsComponent>(R.id.searchHints).visibility = View.GONE
            CommonUtil.hideKeyboard(requireActivity())
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }
    }

    /**
     * Opens product detail for the suggested product with pharmacy id 0L; a null product only logs
     * the event.
     */
    override fun onSearchHintsProductItemClick(productInfo: ProductSearchSourceModel?) {
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "search", "search_suggest", "search_product_item", productInfo?.name)
        if (productInfo != null) {
            CommonUtil.hideKeyboard(requireActivity())
            (activity as NavigationActivity).replaceFragment(EcommerceProductDetailFragment.newInstance(productInfo, 0L, productInfo.selectedPackageModel?.pkg_id, false))
        }
    }

    /**
     * Opens the pharmacy's product screen only when its id is present and greater than 0;
     * otherwise only the event is logged.
     */
    override fun onSearchHintsPharmacyItemClick(pharmacy: PharmacyData?) {
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "search", "search_suggest", "search_pharmacy_item", pharmacy?.getmName())
        if (pharmacy?.getmId() != null && pharmacy.getmId() > 0) {
            CommonUtil.hideKeyboard(requireActivity())
            (requireActivity() as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(pharmacy.getmId()!!, null, null, null, null, null, null, null))
        }
    }

    /**
     * Called back when a component asks this screen to close the keyboard.
     */
    override fun onHidekeyboard() {
        CommonUtil.hideKeyboard(requireActivity())
    }

    /**
     * newInstance(pharmacyId) stores the id under the "pharmacyId" key that onCreate reads; the
     * no-argument version leaves pharmacyId null.
     */
    companion object {
        fun newInstance(): EcommerceSearchPageFragment {
            return EcommerceSearchPageFragment()
        }

        fun newInstance(pharmacyId: Long): EcommerceSearchPageFragment {
            val bundle = Bundle()
            val fragment = EcommerceSearchPageFragment()
            bundle.putLong("pharmacyId", pharmacyId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getProductDetailError(throwable: Throwable?) {
    }

    /**
     * Opens the tapped pharmacy's product screen with its name, rating and address; a null id
     * throws at the !!.
     */
    override fun onItemClick(pharmacyData: PharmacyData) {
        (activity as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(pharmacyData.getmId()!!, pharmacyData.getMName(), pharmacyData.getmRate(), pharmacyData.getMAddress(), null, null, null, null))
    }

    /**
     * Opens the rating screen for the tapped pharmacy; a null id throws at the !!.
     */
    override fun onViewRateClick(pharmacyData: PharmacyData) {
        (activity as NavigationActivity).replaceFragment(PharmacyRatingFragment.newInstance(pharmacyData.getmId()!!))
    }

    /**
     * Always reports that this fragment is a sub-fragment.
     */
    override fun isSubFragment(): Boolean {
        return true
    }

    /**
     * Hides the keyboard on every drag event and returns true, which accepts the drag.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        CommonUtil.hideKeyboard(requireActivity())
        return true
    }

    override fun getESProductIndexFilterSuccess(
        productSearchModel: ArrayList<ProductSearchModel>,
        totalModel: ProductSearchTotalModel?,
        sortType: SortType?
    ) {
    }

    override fun getESProductIndexFilterError(throwable: Throwable?) {
    }

    override fun productSearchSuccess(
        productSearchModel: ArrayList<ProductSearchModel>,
        totalModel: ProductSearchTotalModel?
    ) {
    }

    private fun adapterAction() {
    }
}
