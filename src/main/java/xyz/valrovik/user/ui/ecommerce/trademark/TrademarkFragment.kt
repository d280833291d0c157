/*
 * Shows a two-column grid of products with a search box, and rebuilds the list after the user
 * pauses typing. Each text change cancels and re-posts a 400 ms Handler task. When that task runs,
 * it resets the paging offset `from`, empties the adapter's list and calls loadData. Presenter
 * results arrive in getProductByPharmacyIdSucess, which appends to the adapter's list, advances
 * `from` and decides whether "view more" is shown by comparing against the reported total. Private
 * helpers build search request bodies and Elasticsearch-style JSON queries, the latter by
 * replacing placeholders in templates read from the data manager's ES config.
 */
package xyz.valrovik.user.ui.ecommerce.trademark

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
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
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.ui.widget.GridSpacing
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.EcommerceProductDetailAdapter
import xyz.valrovik.user.util.UtilUser

/**
 * Acts as the Mosby-style LCE list view for TrademarkPresenter and also receives the adapter's
 * item callbacks. Several of the view and callback overrides have empty bodies.
 */
class TrademarkFragment : MvpLceListFragment<FrameLayout?, ProductSearchModel?, TrademarkView, TrademarkPresenter>(), TrademarkView, View.OnClickListener,
    ProductCategoryInterface, ItemTrademarkActionInterface {
    /**
     * Field-injected, but onViewCreated overwrites it with the presenter's data manager.
     */
    @Inject
    var dataManager: DataManager? = null
    /**
     * Set in onCreate. Because it is lateinit, it must be assigned before createPresenter and
     * initAdapter read it.
     */
    private lateinit var mContext: Context
    private lateinit var mAdapter: EcommerceProductDetailAdapter
    var itemDecoration: RecyclerView.ItemDecoration? = null

    @Inject
    var imagesPrescriptionManager: AmazonS3ImageManager? = null
    /**
     * Paging offset, equal to the number of products appended since the last reset. The debounce
     * runnable sets it back to 0.
     */
    private var from = 0
    private var size = 0
    var getProductOfPharmacyIdBody: GetProductOfPharmacyIdBody? = null
    /**
     * Created lazily by startHandler and set back to null by stopHandler, so each debounce cycle
     * may use a new Handler.
     */
    private var taskHandler: Handler? = null

    companion object {
        fun newInstance(): TrademarkFragment {
            val args = Bundle()
            val fragment = TrademarkFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_trademark_fragment, container, false)
    }

    private var dialogConfirmOrder: Dialog? = null
    /**
     * Either assigned a list directly or aliased to the adapter's list. Reading it before either
     * success callback runs throws UninitializedPropertyAccessException, for example in
     * createGetListProductsBody.
     */
    lateinit var lstProductDetail: ArrayList<ProductDetailModel>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initAdapter must run before loadData and before any presenter callback, because those
        // touch the lateinit mAdapter.
        adapterAction()
        initAdapter()
        // The presenter must already exist here, since its data manager is copied into the field.
        dataManager = presenter.dataManager
        loadData(true)
        setEventSearchTextChange()
        requireView().findViewById<View>(R.id.imgIconRemoveText).setOnClickListener {
            (requireView().findViewById<View>(R.id.edtSearch) as EditText).setText("")
            requireView().findViewById<View>(R.id.tvViewMoreSearch).visibility = View.GONE
        }
        // Requests the next page. The offset for it is whatever `from` has reached so far.
        requireView().findViewById<View>(R.id.tvViewMoreSearch).setOnClickListener { loadData(false) }
    }

    /**
     * Swaps R.id.frameLayout inside this fragment's manager. If the fragment is detached,
     * `fragmentManager!!` throws, and the catch block logs the error.
     */
    private fun loadFragment(fragment: Fragment) {
        try {
            val transaction = fragmentManager!!.beginTransaction()
            transaction.replace(R.id.frameLayout, fragment)
            transaction.commit()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Only hides the spinner. The no-product views are switched in getProductByPharmacyIdSucess.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    /**
     * Passes the error to the base class with a null second argument, so the text comes from
     * getErrorMessage.
     */
    override fun requestFail(throwable: Throwable?) {
        showError(throwable, null)
    }

    override fun getProductDetailSuccess(_lstProductDetail: ArrayList<ProductDetailModel>) {
        lstProductDetail = _lstProductDetail
        lstProductDetail.size
    }

    /**
     * The parameter shadows the field. Example: with from = 0, a page of 20 items and a total of
     * 45 gives from = 20, the list holds 20, and 20 < 45 shows "view more". A second page of 20
     * makes it 40 and still visible. A page of 5 reaches 45, which is not below 45, so "view more"
     * is hidden.
     */
    override fun getProductByPharmacyIdSucess(lstProductDetail: ArrayList<ProductDetailModel>, totalModel: ProductSearchTotalModel?) {
        from += lstProductDetail.size
        if (mAdapter.lstProduct == null) {
            mAdapter.lstProduct = lstProductDetail
        } else {
            mAdapter.lstProduct.addAll(lstProductDetail)
        }
        // The field now points at the same list object as the adapter, so later appends and the
        // debounce's clear() show through both.
        this.lstProductDetail = mAdapter.lstProduct
        // A null total, or a null adapter list, always hides "view more".
        if (totalModel != null) {
            if (mAdapter.lstProduct != null) {
                if (mAdapter.lstProduct.size < totalModel.value) {
                    requireView().findViewById<View>(R.id.tvViewMoreSearch).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.tvViewMoreSearch).visibility = View.GONE
                }
            } else {
                requireView().findViewById<View>(R.id.tvViewMoreSearch).visibility = View.GONE
            }
        } else {
            requireView().findViewById<View>(R.id.tvViewMoreSearch).visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
        // Checks only the page just received, not the accumulated list, so an empty follow-up page
        // shows lnNoProduct even if earlier items are still listed.
        if (lstProductDetail.size > 0) {
            requireView().findViewById<View>(R.id.lnNoProduct).visibility = View.GONE
            requireView().findViewById<View>(R.id.rlNoResultMatch).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.lnNoProduct).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.rlNoResultMatch).visibility = View.GONE
        }
    }

    /**
     * Casts the host unconditionally and returns to the home screen. A host that is not a
     * NavigationActivity throws ClassCastException.
     */
    override fun requestSuccess(medicalResponse: MedicalResponse?) {
        (activity as NavigationActivity).goToHomeFragment()
    }

    override fun showLoading() {
        if (loadingView != null) {
            // Writes the visibility only when it would actually change.
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Only hides the spinner and logs the count. The paged items are not passed to the adapter
     * here.
     */
    override fun loadDataSuccess(items: PagedList<ProductSearchModel?>?) {
        hideLoading()
        Timber.d("loadDataSuccess: " + items?.size)
    }

    override fun createPresenter(): TrademarkPresenter {
        // Reads mContext, so onCreate must have run first.
        return TrademarkPresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        // Kotlin's toString on a null tag yields the string "null".
        return tag.toString()
    }

    override fun loadData(pullToRefresh: Boolean) {
        try {
            Timber.d("loadData")
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Falls back to an empty string when there is no throwable or no localized message.
        return if (e != null) {
            if (e.localizedMessage != null) {
                e.localizedMessage!!
            } else {
                ""
            }
        } else {
            ""
        }
    }

    override fun onClick(v: View?) {}
    override fun onAddToCart(productSearchModel: ProductSearchModel) {
    }

    override fun onBuyNow(productSearchModel: ProductSearchModel) {
    }

    override fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
    }

    override fun getListProductByListIdSuccess(productSearchResponse: ProductSearchResponse) {
    }

    override fun onAddToCart(productDetailModel: ProductDetailModel) {
    }

    override fun onBuyNow(productDetailModel: ProductDetailModel) {
    }

    override fun onItemClick(productDetailModel: ProductDetailModel) {
    }

    override fun onItemClick(productSearchSourceModel: ProductSearchSourceModel) {
    }

    /**
     * Builds a new adapter each time it is called. Any previous spacing decoration is removed
     * first, so repeated calls do not stack spacing.
     */
    private fun initAdapter() {
        mAdapter = EcommerceProductDetailAdapter(this)
        mAdapter.mContext = requireActivity()
        if (itemDecoration != null) {
            if (requireView().findViewById<View>(R.id.mListProductRecyclerView) != null) {
                (requireView().findViewById<View>(R.id.mListProductRecyclerView) as RecyclerView).removeItemDecoration(itemDecoration!!)
            }
            itemDecoration = null
        }
        itemDecoration = GridSpacing(16)
        (requireView().findViewById<View>(R.id.mListProductRecyclerView) as RecyclerView).adapter = mAdapter
        (requireView().findViewById<View>(R.id.mListProductRecyclerView) as RecyclerView).layoutManager = GridLayoutManager(mContext, 2)
        (requireView().findViewById<View>(R.id.mListProductRecyclerView) as RecyclerView).addItemDecoration(itemDecoration!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the default EventBus when the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity?)!!.showActionBarSearchbox(false)
        (activity as NavigationActivity?)!!.showTabbarBottom(false)
        (activity as NavigationActivity?)!!.showIconShoppingCart(true)
        if (activity is NavigationActivity) {
            (activity as NavigationActivity?)!!.checkShowChatGuestSupport()
        }
    }

    /**
     * Collects the mProductId of every entry in lstProductDetail into query.ids.values, skipping
     * entries whose source or id is null. Example: three products, one with a null source, give a
     * list of two ids.
     */
    private fun createGetListProductsBody(): SearchByProductNameBody {
        val body = SearchByProductNameBody()
        // A freshly constructed body is checked for null parts, and any missing query, ids or
        // values container is created before ids are added.
        if (body.query == null) {
            body.query = QueryBody()
        }
        if (body.query?.ids == null) {
            body.query?.ids = SearchIdsValueBody()
        }
        var lstId = if (body.query != null && body.query!!.ids != null) {
            body.query!!.ids!!.values
        } else {
            null
        }
        if (lstId == null && body.query != null && body.query!!.ids != null) {
            body.query!!.ids!!.values = ArrayList()
        }
        for (productDetailModel in lstProductDetail) {
            val mProductId = productDetailModel.source?.mProductId
            if (mProductId != null) {
                if (body.query != null && body.query!!.ids != null && body.query!!.ids!!.values != null) {
                    body.query!!.ids!!.values!!.add(mProductId)
                }
            }
        }
        return body
    }

    /**
     * Builds a bool query whose filter always holds a pharmacy-id prefix clause. A product-name
     * prefix clause is added only when the name is non-null and non-empty, so "" yields a single
     * filter.
     */
    private fun createProductDetailBody(pharmacyId: String?, mProductName: String?): GetProductOfPharmacyIdBody {
        val getProductOfPharmacyIdBody = GetProductOfPharmacyIdBody()
        val prefixPharmacyId = PrefixBody()
        prefixPharmacyId.mPharmacyId = pharmacyId
        val lstMuss = java.util.ArrayList<MustItemBodyClass>()
        lstMuss.add(MustItemBodyClass(null, null, null, prefixPharmacyId))
        if (mProductName != null && mProductName.isNotEmpty()) {
            val prefixMProductName = PrefixBody()
            prefixMProductName.mProductName = mProductName
            lstMuss.add(MustItemBodyClass(null, null, null, prefixMProductName))
        }

        getProductOfPharmacyIdBody.query = BoolMustClass()
        getProductOfPharmacyIdBody.query!!.bool = FilterMustClass(null, null, null)
        if (getProductOfPharmacyIdBody.query!!.bool != null) getProductOfPharmacyIdBody.query!!.bool!!.filter = java.util.ArrayList()
        // Replaces the empty list assigned on the previous line with the prepared clauses.
        if (getProductOfPharmacyIdBody.query!!.bool != null) getProductOfPharmacyIdBody.query!!.bool!!.filter = lstMuss
        if (getProductOfPharmacyIdBody.query!!.bool != null) getProductOfPharmacyIdBody.query!!.bool!!.must_not = MustNotBody()
        if (getProductOfPharmacyIdBody.query!!.bool != null && getProductOfPharmacyIdBody.query!!.bool!!.must_not != null) getProductOfPharmacyIdBody.query!!.bool!!.must_not!!.term = mProductId()
        // Adds a must_not term with categorynot set to "c_med_rx", so documents matching that term
        // are excluded.
        if (getProductOfPharmacyIdBody.query!!.bool != null && getProductOfPharmacyIdBody.query!!.bool!!.must_not != null && getProductOfPharmacyIdBody.query!!.bool!!.must_not!!.term != null) getProductOfPharmacyIdBody.query!!.bool!!.must_not!!.term!!.categorynot = "c_med_rx"

        // Limits the returned source to three fields: id, name and image URLs.
        getProductOfPharmacyIdBody._source = java.util.ArrayList()
        if (getProductOfPharmacyIdBody._source != null) {
            getProductOfPharmacyIdBody._source!!.add("mProduct.id")
        }
        if (getProductOfPharmacyIdBody._source != null) {
            getProductOfPharmacyIdBody._source!!.add("mProduct.name")
        }
        if (getProductOfPharmacyIdBody._source != null) {
            getProductOfPharmacyIdBody._source!!.add("mProduct.imageUrls")
        }
        return getProductOfPharmacyIdBody
    }

    private fun setEventSearchTextChange() {
        try {
            val edtSearch = requireView().findViewById<EditText>(R.id.edtSearch)
            // Every edit, including clearing to empty, ends in handleDelayAndSearch, so each
            // change schedules a reload.
            edtSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Empty text shows the search icon and hides both the clear icon and "view
                    // more". Non-empty text swaps the two icons.
                    if (s.toString().isEmpty()) {
                        requireView().findViewById<View>(R.id.imgIconRemoveText).visibility = View.GONE
                        requireView().findViewById<View>(R.id.imgIconSearch).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.tvViewMoreSearch).visibility = View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.imgIconRemoveText).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.imgIconSearch).visibility = View.GONE
                    }
                    handleDelayAndSearch()
                }
            })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    // Runs once typing pauses: clears the current list and reloads from the start
    private val repetitiveTaskRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                Timber.d("repetitiveTaskRunnable")
                // Drops the Handler first, so the next keystroke creates a new one and reposts
                // cleanly.
                stopHandler()
                // Resetting the offset before clearing makes the next page start at item 0 rather
                // than appending past stale results.
                from = 0
                if (mAdapter.lstProduct != null) {
                    mAdapter.lstProduct.clear()
                }
                mAdapter.notifyDataSetChanged()
                loadData(false)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun startHandler() {
        if (taskHandler == null) {
            // The no-argument Handler binds to the calling thread's Looper. Here that is the main
            // thread, because afterTextChanged runs there.
            taskHandler = Handler()
        }
        taskHandler!!.postDelayed(repetitiveTaskRunnable, 400)
    }

    private fun stopHandler() {
        if (taskHandler != null) {
            taskHandler!!.removeCallbacks(repetitiveTaskRunnable)
            taskHandler = null
        }
    }

    /**
     * Cancelling before re-posting restarts the 400 ms window on every keystroke. Example: keys at
     * 0, 100 and 250 ms cause a single run at about 650 ms.
     */
    private fun handleDelayAndSearch() {
        try {
            stopHandler()
            startHandler()
        } catch (e: Exception) {
            // If scheduling throws, the handler is discarded so the next keystroke starts fresh.
            taskHandler = null
            Timber.e(e)
        }
    }

    /**
     * Loads the "esSearchInsideOnePharmacy" template, serializes it to text, replaces the two
     * placeholders with plain string substitution and reparses the result. It returns null when
     * the config or template is missing, or when parsing throws.
     */
    private fun getESSearchInsideOnePharmacy(sPharmacyId: String, search_term: String): JSONObject? {
        try {
            val esConfig = presenter.dataManager.getESConfig()
            if (esConfig != null) {
                val jsonObject = UtilUser.getJSONCateQuery("esSearchInsideOnePharmacy", esConfig, "")
                if (jsonObject != null) {
                    var str = jsonObject.toString()
                    str = str.replace("<pharmacy_id>", sPharmacyId)
                    str = str.replace("<search_term>", search_term)
                    return JSONObject(str)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Same template path as above with the "esGetProductsOfOnePharmacy" key, but only
     * <pharmacy_id> is replaced.
     */
    private fun getESQueryGetProductsOfPharmacy(sPharmacyId: String): JSONObject? {
        try {
            val esConfig = presenter.dataManager.getESConfig()
            if (esConfig != null) {
                val jsonObject = UtilUser.getJSONCateQuery("esGetProductsOfOnePharmacy", esConfig, "")
                if (jsonObject != null) {
                    var str = jsonObject.toString()
                    str = str.replace("<pharmacy_id>", sPharmacyId)
                    return JSONObject(str)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * Uses the "esGetProductsOfOnePharmacywDistance" template. Real coordinates are substituted
     * only when a location exists and both latitude and longitude are strictly positive; otherwise
     * both become "0.0".
     */
    private fun getESQueryGetPharmacyDistance(sPharmacyId: String): JSONObject? {
        try {
            val esConfig = presenter.dataManager.getESConfig()
            if (esConfig != null) {
                val jsonObject = UtilUser.getJSONCateQuery("esGetProductsOfOnePharmacywDistance", esConfig, "")
                if (jsonObject != null) {
                    var str = jsonObject.toString()
                    str = str.replace("<pharmacy_id>", sPharmacyId)
                    // Example: latitude 10.5 and longitude -3.2 fail the longitude check, so the
                    // query gets 0.0 and 0.0. Latitude 10.5 and longitude 106.7 are inserted
                    // as-is.
                    str = if ((presenter.dataManager.getCurrentLatLng() != null
                            ) && (presenter.dataManager.getCurrentLatLng().latitude > 0
                            ) && (presenter.dataManager.getCurrentLatLng().longitude > 0)) {
                        str.replace("<lat>", presenter.dataManager.getCurrentLatLng().latitude.toString())
                            .replace("<lon>", presenter.dataManager.getCurrentLatLng().longitude.toString())
                    } else {
                        str.replace("<lat>", "0.0")
                            .replace("<lon>", "0.0")
                    }
                    return JSONObject(str)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    private fun adapterAction() {}
}
