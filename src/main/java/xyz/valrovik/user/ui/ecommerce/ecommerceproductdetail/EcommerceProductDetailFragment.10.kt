package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import java.util.Locale
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.customview.PharmacySortComponent
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil

class EcommerceProductDetailFragment :
    MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(),
    EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface,
    UnitActionInterface, ItemPharmacyActionInterface, ProductCategoryInterface {

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }


    lateinit var productSearchSourceModel: ProductSearchSourceModel
    private var pharmacySelected: InventoryPharmaciesModel? = null

    companion object {
        fun newInstance(
            productSearchSourceModel: ProductSearchSourceModel,
            pharmacyId: Long?,
            package_id: String?,
            bFromPharmacy: Boolean?
        ): EcommerceProductDetailFragment {
            val bundle = Bundle()
            val fragment = EcommerceProductDetailFragment()
            bundle.putParcelable("productSearchSourceModel", productSearchSourceModel)
            // Zero and negative ids are left out, so the argument is absent instead of stored as
            // an invalid id.
            if (pharmacyId != null && pharmacyId > 0)
                bundle.putLong("pharmacyId", pharmacyId)
            // An empty package_id is treated like null and not stored.
            if (!package_id.isNullOrEmpty())
                bundle.putString("package_id", package_id)
            if (bFromPharmacy != null) {
                bundle.putBoolean("bFromPharmacy", bFromPharmacy)
            }
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(mProductId: String): EcommerceProductDetailFragment {
            val citiesModel = ProductSearchSourceModel()
            citiesModel.id = mProductId
            // Passing 0 as pharmacyId means no pharmacy argument is written.
            return newInstance(citiesModel, 0, null, false)
        }

        /**
         * Opens the product by slug: the model's id is null, and an empty slug is not stored.
         */
        fun newInstanceSlug(slug: String, pharmacyId: Long?): EcommerceProductDetailFragment {
            val bundle = Bundle()
            val fragment = EcommerceProductDetailFragment()
            val citiesModel = ProductSearchSourceModel()
            citiesModel.id = null
            bundle.putParcelable("productSearchSourceModel", citiesModel)
            if (pharmacyId != null && pharmacyId > 0)
                bundle.putLong("pharmacyId", pharmacyId)
            if (slug.isNotEmpty())
                bundle.putString("slug", slug)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Defaults used when the matching argument was not put into the bundle.
     */
    private var bFromPharmacy: Boolean = false
    private var pharmacyId: Long = 0
    private var package_id: String = ""
    private var slug: String = ""
    private var mPharmacySelected: InventoryPharmaciesModel? = null
    private lateinit var mAdapterPhar: PharmacyAdapter
    var currentSortType: String = ""
    private var inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>? = null

    private fun loadPharmacySortControl() {
        // currentSortType is non-null, so only the response check matters; the control is built
        // only after the pharmacy lists have arrived.
        if (inventoryPharmaciesResponse != null && currentSortType != null) {
            // The sort type is taken from the data so the control opens on the list that holds the
            // selected pharmacy.
            currentSortType = getSortType()
            view!!.findViewById<PharmacySortComponent>(R.id.linear_pharmacy_sort_contain)
                .addItemNodes(inventoryPharmaciesResponse, currentSortType)
            view!!.findViewById<PharmacySortComponent>(R.id.linear_pharmacy_sort_contain)
                .setOnCategoryItemClickListener(object :
                    PharmacySortComponent.OnPharmacySortItemClickListener {
                    override fun onPharmacySortItemClick(sortItemModel: InventoryPharmaciesResponse) {
                        // Set before the views are refreshed, because updateItemNodes and
                        // updateSortPharmacyList both read currentSortType.
                        currentSortType = sortItemModel.orderBy!!
                        // Only "distance" is logged as the nearest sort; any other orderBy is
                        // logged as the cheapest sort.
                        if (sortItemModel.orderBy == "distance") {
                            GoogleAnalyticsUtil.addGALogEvent(
                                this@EcommerceProductDetailFragment.activity,
                                "Product_Detail".lowercase(Locale.ROOT),
                                "pharmacy", "btn_other_pharmacy_sort_nearest",
                                mPharmacySelected?.source?.mProduct?.id
                            )
                        } else {
                            GoogleAnalyticsUtil.addGALogEvent(
                                this@EcommerceProductDetailFragment.activity,
                                "Product_Detail".lowercase(Locale.ROOT),
                                "pharmacy", "btn_other_pharmacy_sort_cheapest",
                                mPharmacySelected?.source?.mProduct?.id
                            )
                        }
                        view!!.findViewById<PharmacySortComponent>(R.id.linear_pharmacy_sort_contain)
                            .updateItemNodes(inventoryPharmaciesResponse, currentSortType)
                        updateSortPharmacyList()
                    }

                })
        }
    }

    // Sort type of the list that holds the selected pharmacy, otherwise the first one
    private fun getSortType(): String {
        // Returns the orderBy of the first list holding a pharmacy whose id equals the selected
        // one's. With nothing selected, a pharmacy with no id also matches, since null equals
        // null.
        inventoryPharmaciesResponse!!.forEach {
            if (it.pharmacies != null) {
                for (item in it.pharmacies!!) {
                    val pharmacyId: Long? = item.source?.mPharmacy?.getmId()
                    val pharmacySelectedId: Long? = pharmacySelected?.source?.mPharmacy?.getmId()
                    if (pharmacyId == pharmacySelectedId) {
                        return it.orderBy!!
                    }
                }
            }
        }
        // Fallback when no list holds the selected pharmacy; throws if the response list is empty
        // or the first entry has no orderBy.
        return inventoryPharmaciesResponse?.get(0)?.orderBy!!
    }

    private fun updateSortPharmacyList() {
        // Every list whose orderBy equals currentSortType is loaded in turn, so with duplicate
        // orderBy values the last one stays shown.
        for (inventoryPharmaciesResponse: InventoryPharmaciesResponse in inventoryPharmaciesResponse!!) {
            if (inventoryPharmaciesResponse.orderBy == currentSortType) {
                // The adapter is set up again before each refill, and the selected pharmacy is
                // passed on so it can still be marked.
                initAdapterPharmacy()
                mAdapterPhar.pharmacySelected = pharmacySelected
                mAdapterPhar.setPharmacies(inventoryPharmaciesResponse.pharmacies)
                mAdapterPhar.notifyDataSetChanged()
            }
        }
    }

    private fun adapterAction() {
    }

    override fun onItemClick(productSearchSourceModel: ProductSearchSourceModel) {

    }

    override fun onAddToCart(productSearchModel: ProductSearchModel) {

    }

    override fun onBuyNow(productSearchModel: ProductSearchModel) {

    }


}
