package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import org.json.JSONObject
import timber.log.Timber
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.ProductDiscountModel
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.EcommerceProductDetailAdapter
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.util.UtilUser

class EcommerceProductDetailFragment : MvpLceListFragment<FrameLayout,
        ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(), EcommerceProductDetailView,
        View.OnClickListener, ProductDetailInterface, UnitActionInterface, ItemPharmacyActionInterface, ProductCategoryInterface {
    private lateinit var mContext: Context

    private lateinit var mAdapterPhar: PharmacyAdapter
    private lateinit var mAdapterProductOfPharmacy: EcommerceProductDetailAdapter
    lateinit var productSearchSourceModel: ProductSearchSourceModel
    private var pharmacySelected: InventoryPharmaciesModel? = null
    private var lstTemp: ArrayList<ProductPackageInfoModel>? = null
    private var slug: String = ""
    private var inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var from = 0
    private var pharmacyId = 0L
    private var currentSortType: String = ""

    /**
     * Only acts when at least two sort-order lists arrive; fewer than two leaves the screen
     * unchanged, with no empty-state shown.
     */
    override fun getProductPharmaciesInventorySucess(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>) {
        this.inventoryPharmaciesResponse = inventoryPharmaciesResponse
        if (inventoryPharmaciesResponse.size > 0 && inventoryPharmaciesResponse.size > 1) {
            if (inventoryPharmaciesResponse[0].pharmacies != null) {
                if (inventoryPharmaciesResponse[0].pharmacies!!.isEmpty()) {
                    // Only a null check guards index 0; a null pharmacies list at index 1 throws
                    // here.
                    if (inventoryPharmaciesResponse[1].pharmacies!!.isEmpty()) {
                        showProductNoHasPharmacy()
                    } else {
                        // Can return null when both lists are empty of a selected flag and the
                        // first list is empty, which makes the later !! calls throw.
                        pharmacySelected = getPharmacyInventorySelected(inventoryPharmaciesResponse)
                        // Both sort orders hold the same single pharmacy: no pharmacy list to choose from
                        if (inventoryPharmaciesResponse[0].pharmacies?.size == 1 && inventoryPharmaciesResponse[1].pharmacies?.size == 1 && inventoryPharmaciesResponse[0].pharmacies?.get(0)?.source?.mPharmacy?.getmId() == inventoryPharmaciesResponse[1].pharmacies?.get(
                                0
                            )?.source?.mPharmacy?.getmId()
                        ) {
                            requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                                .findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                                .findViewById<TextView>(R.id.tvLine).visibility = View.GONE
                            // Stored again though already assigned on entry; the single-pharmacy
                            // branch relies on it before loadPharmacySortControl runs.
                            this.inventoryPharmaciesResponse = inventoryPharmaciesResponse
                            showProductPharmacyDetailInfo(pharmacySelected!!)
                            loadPharmacySortControl()
                            getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
                        } else {
                            // The sort type must be read before getInventoryBy, since it picks
                            // which of the responses feeds the list.
                            currentSortType = getSortType()
                            mAdapterPhar.setPharmacies(
                                getInventoryBy(
                                    inventoryPharmaciesResponse,
                                    currentSortType
                                )
                            )
                            // The selected pharmacy is passed after the list is set so the adapter
                            // can mark it within the new data on the following refresh.
                            mAdapterPhar.setPharmacySelected(pharmacySelected)
                            mAdapterPhar.notifyDataSetChanged()
                            showListPharHasProduct(inventoryPharmaciesResponse)
                        }

                        // pharmacyId keeps its previous value when the selection has no pharmacy
                        // id.
                        if (pharmacySelected?.source?.mPharmacy != null && pharmacySelected?.source?.mPharmacy?.getmId() != null) {
                            pharmacyId = pharmacySelected?.source?.mPharmacy?.getmId()!!
                        }
                        // The view event is sent on both branches, including when pharmacySelected
                        // is null.
                        GAEcommerce.viewItem(requireActivity(), pharmacySelected)
                    }
                } else {
                    pharmacySelected = getPharmacyInventorySelected(inventoryPharmaciesResponse)
                    // Both sort orders hold the same single pharmacy: no pharmacy list to choose from
                    if (inventoryPharmaciesResponse[0].pharmacies?.size == 1 && inventoryPharmaciesResponse[1].pharmacies?.size == 1 && inventoryPharmaciesResponse[0].pharmacies?.get(0)?.source?.mPharmacy?.getmId() == inventoryPharmaciesResponse[1].pharmacies?.get(
                            0
                        )?.source?.mPharmacy?.getmId()
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                            .findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
                            .findViewById<TextView>(R.id.tvLine).visibility = View.GONE
                        this.inventoryPharmaciesResponse = inventoryPharmaciesResponse
                        showProductPharmacyDetailInfo(pharmacySelected!!)
                        loadPharmacySortControl()
                        getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
                    } else {
                        currentSortType = getSortType()
                        mAdapterPhar.setPharmacies(
                            getInventoryBy(
                                inventoryPharmaciesResponse,
                                currentSortType
                            )
                        )
                        mAdapterPhar.setPharmacySelected(pharmacySelected)
                        mAdapterPhar.notifyDataSetChanged()
                        showListPharHasProduct(inventoryPharmaciesResponse)
                    }

                    if (pharmacySelected?.source?.mPharmacy != null && pharmacySelected?.source?.mPharmacy?.getmId() != null) {
                        pharmacyId = pharmacySelected?.source?.mPharmacy?.getmId()!!
                    }
                    GAEcommerce.viewItem(requireActivity(), pharmacySelected)
                }
            }
        }
    }

    override fun getESProductInventoryOneItemSucess(productDetailResponse: InventoryPharmaciesModel) {
        this.pharmacySelected = productDetailResponse
        GAEcommerce.viewItem(requireActivity(), productDetailResponse)
        showProductPharmacyDetailInfo(productDetailResponse)
        // Throws if the returned item carries no pharmacy id.
        getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
    }

    override fun getProductDiscountSucess(discounts: ArrayList<ProductDiscountModel>) {
        // Only the first discount's title is shown, even when several are returned.
        if (discounts.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_discount)
                .findViewById<TextView>(R.id.tvDiscountText).text = discounts[0].mTitle
        } else {
            requireView().findViewById<LinearLayout>(R.id.linear_discount).visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (loadingView != null) {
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
     * Paged results only end the loading state; nothing is bound from items here.
     */
    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: ${items?.size}")
    }


    override fun createPresenter(): EcommerceProductDetailPresenter {
        return EcommerceProductDetailPresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        // A fragment with no tag yields the text "null".
        return "${this.tag}"
    }

    override fun loadData(pullToRefresh: Boolean) {
        Timber.d("loadData")
        // The id takes precedence over the slug; with neither set, no request is made.
        if (productSearchSourceModel.id != null) {
            getProductDetail(productSearchSourceModel.id!!, null)
        } else if (productSearchSourceModel.id == null && slug.isNotEmpty()) {
            getProductDetail(null, slug)
        }
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // A null error, or one with no message, gives an empty string.
        return e?.localizedMessage ?: ""

    }

    /**
     * Picks the first entry flagged as selected, scanning the responses in order; without one it
     * falls back to the first pharmacy of the first response. Any exception, e.g. an empty first
     * list, is logged and yields null.
     */
    private fun getPharmacyInventorySelected(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>): InventoryPharmaciesModel? {
        return try {
            var pharmacy: InventoryPharmaciesModel? = null
            for (item in inventoryPharmaciesResponse) {
                if (item.pharmacies != null && item.pharmacies!!.size > 0) {
                    for (inventory in item.pharmacies!!) {
                        if (inventory.source?.mSelectedPharmacy != null && inventory.source?.mSelectedPharmacy == true) {
                            pharmacy = inventory
                            // Stops at the first match, so with several flagged entries the
                            // earliest wins.
                            break
                        }
                    }

                    if (pharmacy != null)
                        break
                }
            }

            if (pharmacy == null) {
                pharmacy = inventoryPharmaciesResponse[0].pharmacies!![0]
            }

            pharmacy
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }


    /**
     * Returns the pharmacies whose orderBy equals the given sort type; with no match it falls back
     * to the first response. Throws if the chosen list is null or the input is empty.
     */
    private fun getInventoryBy(
        inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>,
        orderBy: String
    ): ArrayList<InventoryPharmaciesModel> {
        for (item in inventoryPharmaciesResponse) {
            if (item.orderBy == orderBy) {
                return item.pharmacies!!
            }
        }

        return inventoryPharmaciesResponse[0].pharmacies!!
    }

    private fun getProductDetail(idProduct: String?, slug: String?) {
        try {
            val json = JSONObject()
            // Keys are added only for non-empty values, so a request may hold productId, slug,
            // both or neither.
            if (!idProduct.isNullOrEmpty()) {
                json.put("productId", idProduct)
            }

            if (!slug.isNullOrEmpty()) {
                json.put("slug", slug)
            }

            // The user fields are sent whenever a dataManager exists, whatever the userId.
            if (presenter?.dataManager != null) {
                presenter?.dataManager?.userId
                json.put("userId", presenter?.dataManager?.userId)
                json.put("isDev", presenter?.dataManager?.getmIsDev())
            } else {
                // Reached only when dataManager is null, so the !! here always throws; the catch
                // below logs it and no request is sent.
                if (presenter?.dataManager?.userId!! > 0) {
                    json.put("userId", presenter?.dataManager?.userId)
                    json.put("isDev", presenter?.dataManager?.getmIsDev())
                }
            }

            // The area is added on every request, after the user fields.
            json.put("area", UtilUser.getAreaName(presenter?.dataManager))
            presenter?.getProductDetailJsonElementById(
                Converters.fromStringToObject(
                    json.toString(),
                    JsonElement::class.java
                )!!
            )
        } catch (e: Throwable) {
            Timber.e(e)
        }
        // Reset after every attempt, whether the request was sent or failed.
        from = 0
    }

    private fun initAdapterProductOfPharmacy() {
        mAdapterProductOfPharmacy = EcommerceProductDetailAdapter(this as ProductCategoryInterface)
        mAdapterProductOfPharmacy.mContext = requireActivity()
        // Stable ids require the adapter to give each item a unique, lasting id.
        mAdapterProductOfPharmacy.setHasStableIds(true)
        // The decoration is removed from the channel list, not the product list, and then dropped,
        // so it is never added twice.
        if (itemDecoration != null) {
            if (requireView().findViewById<RecyclerView>(R.id.mChannelListRecyclerView) != null) {
                requireView().findViewById<RecyclerView>(R.id.mChannelListRecyclerView)
                    .removeItemDecoration(itemDecoration!!)
            }
            itemDecoration = null
        }

        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView)
            .adapter = mAdapterProductOfPharmacy
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).layoutManager =
            GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).setHasFixedSize(true)
    }

    private fun initAdapterUnit(productDetailModel: InventoryPharmaciesModel) {
        // The active entries are kept in lstTemp for later unit actions; a null result makes the
        // next line throw.
        lstTemp = UtilUser.getmDataActiveList(productDetailModel.source?.mData)
        addItemPackage(lstTemp!!)
    }

}
