/*
 * Shows a two-column grid of products for one category picked from a spinner, loading them in
 * pages from a search query built from the data manager's search config. The category list comes
 * from the general config, with a "c_all" entry placed first. Picking a category clears the list,
 * resets the offset and calls processSearch, which calls loadData to build the query and hand it
 * to the presenter. productSearchSuccess appends each page, advances the offset and shows the
 * view-more link while fewer items are loaded than the reported total. bLoadBefore marks a request
 * in flight, and bReloadPending records a category change made during it, so only one request runs
 * at a time.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.ui.widget.GridSpacing
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager
import xyz.valrovik.user.ui.appointmentschedule.detail.AppointmentScheduleDetailFragment
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductSearchInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment
import xyz.valrovik.user.ui.ecommerce.productcategory.adapter.CategoryAdapter
import xyz.valrovik.user.ui.ecommerce.productcategory.adapter.ProductSearchAdapter
import xyz.valrovik.user.util.UtilUser

class EcommerceProductCategoryPageFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductCategoryView, EcommerceProductCategoryPagePresenter>(), EcommerceProductCategoryView, ProductSearchInterface {
    override fun showEmptyView() {
    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
    }

    override fun isSubFragment(): Boolean {
        return false
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    /**
     * Set to the activity in onCreate. createPresenter and initAdapter read it, so it must be set
     * before either runs.
     */
    private lateinit var mContext: Context

    private var mAdapter: ProductSearchAdapter?=null

    var itemDecoration: RecyclerView.ItemDecoration? = null

    var category_code = ""

    /**
     * True from the moment loadData hands a query to the presenter until success or failure clears
     * it. While it is true, processSearch does nothing.
     */
    var bLoadBefore = false

    /**
     * Set only by the spinner callback while a request is in flight. productSearchSuccess or
     * requestFail consumes it and then starts the search for the new category.
     */
    private var bReloadPending = false

    /**
     * Index into arrCategoryCode and arrCategoryName, where 0 is the "c_all" entry. It starts from
     * the fragment arguments and then follows the spinner.
     */
    var cateIndex = 0

    /**
     * Page size taken from the built query, or 20 when the query has no size.
     */
    var size = 0

    /**
     * Parallel to arrCategoryName: the same index gives a category's code and its display name.
     */
    var arrCategoryCode = ArrayList<String>()

    var arrCategoryName = ArrayList<String>()

    /**
     * Offset of the next page, equal to the number of products appended since the last reset.
     */
    var from = 0

    @Inject
    var imagesPrescriptionManager: AmazonS3ImageManager? = null

    private var areaName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        // A missing key yields 0; the !! throws only when no arguments bundle was set, as
        // newInstance always sets one.
        cateIndex = arguments?.getInt("cateIndex",0)!!
        from = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_product_category_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterAction()
        initAdapter()
        CommonUtil.hideKeyboard(mContext as NavigationActivity)
        (activity as NavigationActivity).createUserOrGetCart()
        checkAppointmentNotificationClick()
        // A response due while the view was gone is dropped by the presenter, so no load is in flight.
        bLoadBefore = false
        bReloadPending = false
        processSpinner()
        view.findViewById<TextView>(R.id.tvViewMore).setOnClickListener {
            processSearch()
        }
        areaName = UtilUser.getAreaName(presenter.dataManager)
        Timber.d(areaName)
    }

    private fun checkAppointmentNotificationClick() {
        // Returns early unless the booking feature is enabled. The extra is removed after
        // navigating, so a later view creation does not open the same booking again.
        if (!UtilUser.isBookAppointment(presenter.dataManager)) return
        if (requireActivity().intent.hasExtra("EXTRAS_KEY_APPOINTMENT")) {
            val bookingID = requireActivity().intent.getLongExtra("EXTRAS_KEY_APPOINTMENT", 0)
            // A missing extra reads as 0 and is not opened.
            if (bookingID > 0) {
                (activity as NavigationActivity).replaceFragment(AppointmentScheduleDetailFragment.newInstance(bookingID))
                requireActivity().intent.removeExtra("EXTRAS_KEY_APPOINTMENT")
            }
        }
    }

    /**
     * Clears the in-flight flag. A failed page is not retried, but a category change made during
     * the request starts its own search.
     */
    override fun requestFail(throwable: Throwable?) {
        bLoadBefore = false
        if (bReloadPending) {
            bReloadPending = false
            processSearch()
        }
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    override fun productSearchSuccess(productSearchModel: ArrayList<ProductSearchModel>, totalModel: ProductSearchTotalModel?) {
        // A response for a category that has since been replaced is dropped and the new search starts.
        if (bReloadPending) {
            bLoadBefore = false
            bReloadPending = false
            processSearch()
            return
        }
        from += productSearchModel.size
        // When the adapter has no list yet, the first page's list becomes its list; later pages
        // are appended to it.
        if (mAdapter?.lstProduct == null) {
            mAdapter?.lstProduct = productSearchModel
            mAdapter?.notifyDataSetChanged()
        } else {
            val currentSize = mAdapter?.lstProduct?.size
            mAdapter?.lstProduct?.addAll(productSearchModel)
            mAdapter?.notifyDataSetChanged()
        }
        bLoadBefore = false

        // Example: with a total of 45 and 40 loaded, the link is shown; the next page of 5 brings
        // it to 45 and hides it. A missing total always hides it.
        if (totalModel != null && mAdapter?.lstProduct != null) {
            if (mAdapter?.lstProduct!!.size < totalModel.value) {
                requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvViewMore).visibility = View.GONE
        }
    }

    override fun showLoading() {
        // Only switches the view when it is not already visible.
        if (loadingView != null && loadingView.visibility != View.VISIBLE) {
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    override fun createPresenter(): EcommerceProductCategoryPagePresenter {
        return EcommerceProductCategoryPagePresenter(mContext,this)
    }

    override fun getFragmentTag(): String {
        return tag.toString()
    }

    /**
     * pullToRefresh is not read. The query always targets the current category at offset from, so
     * the caller must set from beforehand.
     */
    override fun loadData(pullToRefresh: Boolean) {
        try {
            Timber.d("loadData")

            var config = presenter.dataManager.esConfig
            if (config == null) {
                config = presenter.dataManager.getESConfigDefault(activity as Context)
            }


            if (config != null) {
                // If the category lists were never filled, this index throws; the catch below logs
                // it and no request is sent.
                var jsonObject: JSONObject? = UtilUser.getJSONCateQuery(arrCategoryCode[cateIndex], config, areaName)
                if (jsonObject == null) {
                    // Fall back to the default config without an area filter
                    config = presenter.dataManager.getESConfigDefault(activity as Context)
                    jsonObject = UtilUser.getJSONCateQuery(arrCategoryCode[cateIndex], config, "")
                }

                if (jsonObject != null) {
                    Timber.d(jsonObject.toString())
                    // Example: the first page goes out with from 0 and size 20; after 20 items
                    // arrive, the next goes out with from 20.
                    jsonObject.put("from",from)
                    if (jsonObject.has("size")) {
                        size = jsonObject.getInt("size")
                    } else {
                        size = 20
                        jsonObject.put("size", 20)
                    }
                    var element = Converters.fromStringToObject(jsonObject.toString(), JsonElement::class.java)

                    if (element != null) {
                        // Set before the call so that a view-more tap or a category change made
                        // during the request is ignored or deferred.
                        bLoadBefore = true
                        presenter.getProduct(from, element)
                    }
                }

            }


        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.getLocalizedMessage() ?:""
    }

    /**
     * Init Adapter
     */
    private fun initAdapter() {
        // The adapter is created once per fragment instance and reused when the view is recreated,
        // so products already loaded stay in it.
        if (mAdapter == null) {
            mAdapter = ProductSearchAdapter(this)
            mAdapter?.setHasStableIds(true)
            if(mAdapter != null) mAdapter!!.mContext = activity!!
        }

        if (this.itemDecoration != null) {
            if (requireView().findViewById<RecyclerView>(xyz.valrovik.common.R.id.mChannelListRecyclerView) != null) {
                requireView().findViewById<RecyclerView>(xyz.valrovik.common.R.id.mChannelListRecyclerView).removeItemDecoration(itemDecoration!!)
            }

            this.itemDecoration = null
        }

        // 16 spacing between cells of the 2-column grid set below.
        this.itemDecoration = GridSpacing(16)

        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).apply {
            adapter = mAdapter
            layoutManager = GridLayoutManager(mContext,2)
            setHasFixedSize(true)
            addItemDecoration(itemDecoration!!)
        }
    }

    override fun createOrgetUserCartSucess(cartDataRequest: CartDataRequestResponse) {
        (activity as NavigationActivity).updateShoppingCart(cartDataRequest)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewMore(productSearchSourceModel: ProductSearchSourceModel) {
        (activity as NavigationActivity).replaceFragment(EcommerceProductDetailFragment.newInstance(productSearchSourceModel, 0, productSearchSourceModel.selectedPackageModel?.pkg_id,false))
    }

    private fun createBodyJSON(): JSONObject {
        var jsonObject = JSONObject()

        var constant : JSONObject
        try {
            constant = JSONObject("{\n" +
                    "  \"_source\": [\n" +
                    "    \"id\",\n" +
                    "    \"name\",\n" +
                    "    \"imageUrls\"\n" +
                    "  ],\n" +
                    "  \"query\": {\n" +
                    "    \"prefix\": {\n" +
                    "      \"name\": \"\"\n" +
                    "    }\n" +
                    "  }\n" +
                    "}")
            jsonObject = constant
        } catch (e: Exception) {
            Timber.e(e)
        }
        return jsonObject
    }

    /**
     * The offset is reset to 0 only when the adapter has no list yet. Otherwise it is kept, so the
     * view-more link fetches the page after the ones already shown.
     */
    private fun processSearch() {
        if (bLoadBefore) return
        if (mAdapter?.lstProduct == null) {
            from = 0
        }
        loadData(true)
    }

    private fun processSpinner() {
        // Does nothing unless the general config has a non-empty ecommerce category list. In that
        // case no spinner is set up and no search starts from it.
        if (presenter.dataManager.getConfig().getGeneral()!!.ecommerce != null &&
                presenter.dataManager.getConfig().getGeneral()!!.ecommerce!!.categories != null && presenter.dataManager.getConfig().getGeneral()!!.ecommerce!!.categories.size != 0) {
            val lstCategory = presenter.dataManager.getConfig().getGeneral()!!.ecommerce!!.categories
            if (lstCategory != null && lstCategory.size > 0) {
                arrCategoryCode.clear()
                // The extra entry sits at index 0 in both lists, so spinner positions match
                // indices into them.
                arrCategoryCode.add("c_all")
                arrCategoryName.clear()
                arrCategoryName.add("Tất cả")
                try {
                    // Each category entry is a single-key object: code -> display name
                    for (i in lstCategory.indices) {
                        val obj = JSONObject(lstCategory[i].toString())
                        val data = UtilUser.toMap(JSONObject(lstCategory[i].toString()))

                        // Only the first key of each entry is used. Entries whose value is null
                        // are skipped in both lists, which keeps them aligned.
                        val key = data!!.keys.toTypedArray()[0].toString()
                        if (!obj.isNull(key)) {
                            arrCategoryCode.add(data.keys.toTypedArray()[0].toString())
                            arrCategoryName.add(obj.getString(key))
                        }
                    }

                    val categoryAdapter = CategoryAdapter(activity as Context,arrCategoryName)
                    requireView().findViewById<AppCompatSpinner>(R.id.spinnerCategory).adapter = categoryAdapter


                    // Index 0 is already the spinner's default, so only a later position is
                    // selected explicitly.
                    if (cateIndex >= 1) {
                        requireView().findViewById<AppCompatSpinner>(R.id.spinnerCategory).setSelection(cateIndex)
                    }

                    requireView().findViewById<AppCompatSpinner>(R.id.spinnerCategory).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                            cateIndex = position
                            // Clears the list in place and resets the offset so the new category
                            // starts at its first page. If a request is in flight, the search is
                            // deferred through bReloadPending.
                            mAdapter?.lstProduct?.clear()
                            from = 0
                            if (bLoadBefore) {
                                bReloadPending = true
                            } else {
                                processSearch()
                            }
                        }

                        override fun onNothingSelected(parentView: AdapterView<*>?) {
                        }
                    }
                } catch (e : Exception) {
                    Timber.e(e)
                }

            }
        }
    }

    private fun adapterAction() {
    }

    companion object {
        var requestBody: SearchByProductNameBody? = null

        /**
         * The index is stored in the arguments bundle, where onCreate reads it back.
         */
        fun newInstance(cateIndex: Int): EcommerceProductCategoryPageFragment {
            val fragment = EcommerceProductCategoryPageFragment()
            val bundle = Bundle()
            bundle.putInt("cateIndex", cateIndex)
            fragment.arguments = bundle
            return fragment
        }
    }
}
