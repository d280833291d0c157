package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import timber.log.Timber
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.polygon.MGeoPoint
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.models.GetListPharmacyBodyModel
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.EcommerceProductDetailAdapter
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.user.util.dialog.DialogAlertUtil

class EcommerceProductDetailFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(),
        EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface, UnitActionInterface, ItemPharmacyActionInterface, ProductCategoryInterface {

    lateinit var productSearchSourceModel: ProductSearchSourceModel
    private var inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>? = null
    private var lstProductOfPhar: ArrayList<ProductDetailModel>? = null
    private var pharmacySelected: InventoryPharmaciesModel? = null
    private lateinit var mAdapterPhar: PharmacyAdapter
    private var productAddToCardModel: ProductDetailModel? = null
    private var from = 0
    private var pharmacyId = 0L
    private var bBuyNow = false
    private lateinit var mAdapterProductOfPharmacy : EcommerceProductDetailAdapter
    private var jsonElement: JsonElement? = null
    private var bFromPharmacy = false
    private var currentSortType = ""
    private var package_id = ""

    private fun createGetListPharmacyBody(lstProduct: ArrayList<ProductDetailModel>, userLat: Double, userLng: Double): GetListPharmacyBodyModel? {
        val lstPharId = ArrayList<Long>()
        for (item in lstProduct) {
            // Only products with a pharmacy id and no mPharmacyData yet are collected, so
            // pharmacies whose data is already present are not requested again.
            if (item.source?.mPharmacyData == null && item.source?.mPharmacy != null && item.source?.mPharmacy?.getmId() != null) {
                lstPharId.add(item.source?.mPharmacy?.getmId()!!)
            }
        }
        // With no ids to request, null is returned in place of a body with an empty id list.
        if (lstPharId.size == 0) {
            return null
        }
        // the array is sized by the product list, so slots past the collected ids stay null
        val pharIds = lstPharId.toArray(arrayOfNulls<Long>(lstProduct.size)) as Array<Long>
        return GetListPharmacyBodyModel().apply {
            pharmacyIds = pharIds
            setmGeoPoint(MGeoPoint().apply {
                lat = userLat
                lng = userLng
            })
        }
    }

    override fun getProductDetailSuccess(productSearchResponse: ProductSearchModel) {
        try {
            // A missing source throws here, and the catch below only logs it, so the UI is left
            // unchanged.
            productSearchSourceModel = productSearchResponse.source!!
            if (productSearchResponse.jsonElement != null) {
                jsonElement = productSearchResponse.jsonElement!!
            }
            // The product UI is updated before the inventory request so the detail is shown while
            // pharmacies load.
            updateProductDetailUI(true)
            // When the screen is opened from a pharmacy, only that pharmacy's inventory for this
            // product is requested, and only if pharmacyId is positive. Otherwise the first 3
            // pharmacies (offset 0, size 3) holding the product are requested.
            if (bFromPharmacy) {
                //get pharmacy by selected from pharmacy
                if (pharmacyId > 0) {
                    val jsonElement = createBodyPharmaciesInventory(null, null,
                            productSearchResponse.source?.id!!, null, pharmacyId, presenter.getDataManager().getmIsDev(), presenter.getDataManager().getUserId())
                    jsonElement?.let {
                        presenter.getESPharmacyInventoryOneItem(jsonElement)
                    }
                }
            } else {
                val jsonElement = createBodyPharmaciesInventory(0, 3,
                        productSearchResponse.source?.id!!, null, null, presenter.getDataManager().getmIsDev(), null)
                jsonElement?.let {
                    presenter.getESPharmaciesInventory(jsonElement)
                }
            }
        } catch (e : Exception){
            Timber.e(e)
        }
    }
    /**
     * This hides all pharmacy-specific sections and the product list, shows the find-pharmacy and
     * no-pharmacy views, and clears the package rows.
     */
    private fun showProductNoHasPharmacy(){
                view!!.findViewById<LinearLayout>(R.id.lnPackage).removeAllViews()
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnProductOfPharmacy).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnBottomButton).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnFindPharmacy).visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnProductNoPharView).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnNoPharInforLayout).visibility = View.VISIBLE
    }

    override fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        (activity as NavigationActivity).cartDataRequestResponse = cartDataRequestResponse
        (activity as NavigationActivity).userCartItemModel = UtilUser.getUserCartItems(cartDataRequestResponse)
        (activity as NavigationActivity).updateCartNumberOnActionBar()
        // Buy-now goes straight to the cart screen. A plain add-to-cart stays on this page and
        // shows a confirmation for the added product.
        if (bBuyNow) {
            (activity as NavigationActivity).goToShoppingCartTranFragment("")
        } else {
            DialogAlertUtil.showDialogAddItemSucess(requireActivity() as Activity, productAddToCardModel)
        }
    }

    override fun getProductByPharmacyIdSucess(lstProduct: ArrayList<ProductDetailModel>) {
        hideLoading()
        view!!.findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.VISIBLE
        // The offset `from` is 0 only for the first page. That page replaces the cached list and
        // the adapter list, and later pages are appended to both.
        if (from == 0) {
                lstProductOfPhar = lstProduct
                mAdapterProductOfPharmacy.setLstProduct(lstProduct)
        } else {
            lstProductOfPhar?.addAll(lstProduct)
            mAdapterProductOfPharmacy.lstProduct.addAll(lstProduct)

            // The view-item-list event is sent only for appended pages, not for the first page.
            GAEcommerce.viewItemList(
                    requireActivity() as Context,
                    "phar_${pharmacySelected?.source?.mPharmacy?.getmId().toString()}_all",
                    "All in pharmacy ${pharmacySelected?.source?.mPharmacy?.getmName()}"
            )
        }
        from += lstProduct.size
        mAdapterProductOfPharmacy.notifyDataSetChanged()
        // A page of 10 or more is taken to mean more may exist, so "view more" stays visible. A
        // shorter page hides it.
        if (lstProduct.size >= 10)
        {
            view!!.findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tvViewMoreSearch).visibility = View.GONE
        }
    }

    private fun showListPharHasProduct(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>) {
        // An empty inventory clears the cached response and switches to the no-pharmacy layout,
        // then returns early. The code after this point assumes at least one entry.
        if (inventoryPharmaciesResponse.size==0){
            view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility=View.GONE
            view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<TextView>(R.id.tvLine).visibility=View.GONE
            this.inventoryPharmaciesResponse = null
            showProductNoHasPharmacy()
            return
        }
        this.inventoryPharmaciesResponse = inventoryPharmaciesResponse

        // An existing selection is kept, so the pharmacy the user picked survives a reload. A new
        // one is picked only when none is set.
        if (pharmacySelected == null) {
            pharmacySelected = getPharmacyInventorySelected(inventoryPharmaciesResponse)
        }
        // This throws if getPharmacyInventorySelected returned null for a non-empty list.
        showProductPharmacyDetailInfo(pharmacySelected!!)
        loadPharmacySortControl()
        if (pharmacySelected != null) {
            getProductOfPharmacy(pharmacySelected?.source?.mPharmacy?.getmId()!!)
        }
        // The pharmacy list is rebuilt using the current sort type. The expand arrow and divider
        // are shown only when that sorted list is non-empty.
        getInventoryBy(inventoryPharmaciesResponse, currentSortType)?.let {
            if (it.size > 0) {
                view!!.findViewById<LinearLayout>(R.id.lnPharmacyList).visibility = View.GONE
                initAdapterPharmacy()
                // The package id is passed on only when one has been set. An empty string means no
                // package.
                if(package_id.isNotEmpty()){
                    mAdapterPhar.setPackageId(package_id)
                }
                mAdapterPhar.pharmacySelected = pharmacySelected
                mAdapterPhar.setPharmacies(it)
                mAdapterPhar.notifyDataSetChanged()

                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility=View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<TextView>(R.id.tvLine).visibility=View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility=View.GONE
                view!!.findViewById<LinearLayout>(R.id.lnPharInforLayout).findViewById<TextView>(R.id.tvLine).visibility=View.GONE

            }
        }
    }
}
