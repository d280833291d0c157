package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.gson.JsonElement
import org.json.JSONObject
import timber.log.Timber
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter.PharmacyAdapter
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.util.UtilUser

class EcommerceProductDetailFragment: MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>()
        , EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface, UnitActionInterface, ItemPharmacyActionInterface, ProductCategoryInterface {

    private var bFromPharmacy = false

    private lateinit var mAdapterPhar: PharmacyAdapter

    var pharmacySelected: InventoryPharmaciesModel? = null

    private var size: Int = 10
    private var from: Int = 0

    private var pharmacyId: Long = 0

    private var inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>? = null
    private var package_id: String = ""


    override fun onItemPharmacyClick(inventoryPharmaciesModel: InventoryPharmaciesModel) {
        // Tapping the pharmacy already selected does nothing, so no analytics event is logged and
        // the product list is not reloaded; a null selection always falls through.
        if (pharmacySelected != null && pharmacySelected?.source?.mPharmacy?.mId == inventoryPharmaciesModel.source?.mPharmacy?.mId) {
            return
        }

            GoogleAnalyticsUtil.addGALogEvent(
                activity,
                "Product_Detail".lowercase(),
                "pharmacy",
                "btn_other_pharmacy_view",
                inventoryPharmaciesModel.source?.mProduct?.id
            )

        pharmacySelected = inventoryPharmaciesModel
        mAdapterPhar.setPharmacySelected(pharmacySelected)
        mAdapterPhar.notifyDataSetChanged()
        updateProductDetailUI(false)
        // Paging restarts at the first page for the new pharmacy, so the request built below asks
        // for items 0 to size-1.
        from = 0
        // Throws if the tapped item has no pharmacy id, after the selection and UI have already
        // been updated above.
        pharmacyId = inventoryPharmaciesModel.source?.mPharmacy?.mId!!

        activity?.let{
            val pharInfoLayout = requireView().findViewById<View>(R.id.pharInfoLayout)
            (pharInfoLayout.findViewById(R.id.imgArrowDown) as ImageView).setImageDrawable(ContextCompat.getDrawable(requireActivity(),R.drawable.product_detail_arrow_down))

        }

        // The query uses source.mPharmacyId, while the duplicate check and pharmacyId above use
        // source.mPharmacy.mId; when mPharmacyId is null no products are requested.
        pharmacySelected?.source?.mPharmacyId?.let {
            getProductOfPharmacy(it)
        }

        UtilUser.collapse1(requireView().findViewById(R.id.lnPharmacyList), true)
  // The 100 ms delay lets the collapse of lnPharmacyList start and layout settle before reading
  // lnPharInforLayout's y; scrolling at once would use the position from before the collapse.
  Handler().postDelayed(object :Runnable{
      override fun run() {
          val nestedScrollMainView = requireView().findViewById<NestedScrollView>(R.id.mainScroll)
          val viewPharInfor = requireView().findViewById<LinearLayout>(R.id.lnPharInforLayout)
          nestedScrollMainView!!.smoothScrollTo(0, viewPharInfor.y.toInt())
      }
  },100)

    }

    override fun onItemClick(productDetailModel: ProductDetailModel) {
        requireView().findViewById<NestedScrollView>(R.id.mainScroll)!!.scrollTo(0,0)
        // From here on, pharmacy inventory requests omit the area filter; see
        // createBodyPharmaciesInventory.
        bFromPharmacy = true
        initAdapterPharmacy()

        // Clearing the cached pharmacy list and hiding its rows makes the next product start
        // without the previous product's pharmacies.
        inventoryPharmaciesResponse = null
        (requireView().findViewById(R.id.lnPharInforLayout) as LinearLayout).findViewById<LinearLayout>(R.id.lnPharmacyList).visibility = View.GONE
        (requireView().findViewById(R.id.lnPharInforLayout) as LinearLayout).findViewById<RelativeLayout>(R.id.rlArrowDown).visibility = View.GONE
        (requireView().findViewById(R.id.lnPharInforLayout) as LinearLayout).findViewById<TextView>(R.id.tvLine).visibility = View.GONE

        // Nothing is loaded when the product id is null or empty, leaving the view scrolled to top
        // with the pharmacy rows hidden.
        if (!productDetailModel.source?.product?.id.isNullOrEmpty()) {
            productDetailModel.source?.mData?.let {
                if (it.size > 0) {
                    // Only the first package entry is used; throws if its mPackageId is null.
                    package_id = it[0].mPackageId!!

                }
            }
            getProductDetail(productDetailModel.source?.product?.id!!, null)

        }
    }

    /**
     * Read after processAddToCard to decide whether the action was a purchase or a cart add; set
     * just before each call.
     */
    private var bBuyNow = false

    override fun onAddToCart(productDetailModel: ProductDetailModel) {
        bBuyNow = false
        processAddToCard(productDetailModel)
    }

    override fun onBuyNow(productDetailModel: ProductDetailModel) {
        bBuyNow = true
        processAddToCard(productDetailModel)
    }

    private fun getProductOfPharmacy(pharmacyId: Long) {
        val body = createBody(null, from, size, pharmacyId)

        // A null body means JSON building failed and was already logged, so no request is sent.
        if (body != null) {
            presenter.getESProductInventory(body)
        }
    }

    /**
     * Builds the paging request, e.g. from=0, size=10, pharmacyId=5 gives
     * {"from":0,"size":10,"pharmacyId":5}; sort, from and size are left out when null or empty.
     */
    private fun createBody(sortType: String?, from: Int?, size: Int?, mPharmacyId: Long): JsonElement? {
        try {
            val paramObject = JSONObject()
            if (!sortType.isNullOrEmpty()) {
                paramObject.put("sort", sortType)
            }

            if (from != null) {
                paramObject.put("from", from)
            }

            if (size != null) {
                paramObject.put("size", size)
            }

            paramObject.put("pharmacyId", mPharmacyId)

            return Converters.fromStringToObject(paramObject.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }


    private fun createBodyPharmaciesInventory(from: Int?, size: Int?, mProductId: String?, packageId: String?, mPharmacyId: Long?, bIsDev: Boolean, userId: Long?): JsonElement? {
        try {
            val paramObject = JSONObject()

            if (from != null) {
                paramObject.put("from", from)
            }

            if (size != null) {
                paramObject.put("size", size)
            }

            if (!bFromPharmacy) {
                paramObject.put("area", UtilUser.getAreaName(presenter.dataManager))
            }

            // Zero or negative ids are left out, so the query is not limited to one pharmacy.
            if (mPharmacyId!=null && (mPharmacyId ?: 0L) > 0L) {
                paramObject.put("pharmacyId", mPharmacyId)
            }

            // When mProductId is null, JSONObject.put removes the key, so productId is absent.
            paramObject.put("productId", mProductId)

            if (!packageId.isNullOrEmpty()) {
                paramObject.put("packageId", packageId)
            }

            if (userId != null) {
                paramObject.put("userId", userId)
            }
            paramObject.put("isDev", bIsDev)

            if (!packageId.isNullOrEmpty()) {
                paramObject.put("packageId", packageId)
            }

            val objLocation = JSONObject()
            // Throws if no current location is known; the catch then returns null and the request
            // is skipped by callers that check for null.
            objLocation.put("lat", presenter.dataManager.currentLatLng!!.latitude)
            objLocation.put("lon", presenter.dataManager.currentLatLng!!.longitude)
            paramObject.put("location",objLocation)

            return Converters.fromStringToObject(paramObject.toString(), JsonElement::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    private fun showDialogAddItemSucess() {
        // A translucent full-screen dialog, so the inflated layout covers the whole screen over
        // the fragment.
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root_view = layoutInflater.inflate(R.layout.ecommerce_add_item_cart_sucess_layout, null)
        dialog.setContentView(root_view)

        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()

        root_view.findViewById<TextView>(R.id.tvGotoPhar).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                dialog.dismiss()

                // Opening the pharmacy screen needs its id and name; otherwise the tap only closes
                // the dialog.
                if (pharmacySelected?.source?.mPharmacy != null && pharmacySelected?.source?.mPharmacy?.mId != null && pharmacySelected?.source?.mPharmacy?.mName != null) {
                (activity as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(pharmacySelected?.source?.mPharmacy?.mId!!,pharmacySelected?.source?.mPharmacy?.mName!!,mAverageRate = pharmacySelected?.source?.mPharmacy?.mRateValue ?: 0.0,
                mPharAddr = if (pharmacySelected?.source?.mPharmacy?.mPharmacyAddress?.mAddress != null && !pharmacySelected?.source?.mPharmacy?.mPharmacyAddress?.mAddress.isNullOrEmpty()) pharmacySelected?.source?.mPharmacy?.mPharmacyAddress?.mAddress!!
            else "", cc = null,package_id = null,cmi = null,product_category_name = null)
            )
                }

            }
        })

        root_view.findViewById<TextView>(R.id.tvGotoShoppingCart).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                dialog.dismiss()
                (activity as NavigationActivity).goToShoppingCartTranFragment("")
            }
        })
        // Tapping the background closes the dialog without navigating.
        root_view.findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })
    }


}
