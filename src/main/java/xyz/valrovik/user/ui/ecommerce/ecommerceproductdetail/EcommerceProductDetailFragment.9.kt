package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.event.AddressBookEvent
import xyz.valrovik.user.event.OnAddressChangeEvent
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.user.util.dialog.AddToCartDetailInterface
import xyz.valrovik.user.util.dialog.DialogAlertUtil

class EcommerceProductDetailFragment :
    MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(),
    EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface, UnitActionInterface,
    ItemPharmacyActionInterface, ProductCategoryInterface {

    private var productPackageSelected: ProductPackageInfoModel? = null
    lateinit var productSearchSourceModel: ProductSearchSourceModel
    private var lstProductDetail: ArrayList<ProductDetailModel>? = null
    var currentSortType: String = ""
    var lstTemp: ArrayList<ProductPackageInfoModel>? = null
    private lateinit var mContext: Context

    private var productAddToCardModel: ProductDetailModel? = null
    private var from: Int = 0
    private var size: Int = 10

    private var mPharmacySelected: InventoryPharmaciesModel? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChangedEvent(event: OnAddressChangeEvent) {
        // Unlike the address book event, this only clears state and does not reload, so the next
        // load starts again from offset zero.
        lstProductDetail = null
        mPharmacySelected = null
        from = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressBookEvent(event: AddressBookEvent) {
        // Selected pharmacy, cached product details and the page offset are cleared before
        // reloading, so results from the previous address cannot mix with the new ones.
        lstProductDetail = null
        mPharmacySelected = null
        from = 0
        showLoading()
        // Coordinates are stored only when both latitude and longitude are present and strictly
        // positive; otherwise the previous location is kept and the reload still runs against it.
        if (event.placeAutoSearch?.latLng != null && event.placeAutoSearch?.latLng?.longitude ?: 0.0 > 0.0 && event.placeAutoSearch?.latLng?.latitude ?: 0.0 > 0.0) {
            presenter.dataManager.currentLatLng = event.placeAutoSearch?.latLng
            presenter.dataManager.saveShipLat(event.placeAutoSearch?.latLng?.latitude.toString())
            presenter.dataManager.saveShipLng(event.placeAutoSearch?.latLng?.longitude.toString())
        }
        loadData(false)
    }

    // Builds one selectable view per package; hides the package row and amount controls when there is nothing to show.
    private fun addItemPackage(listModel: java.util.ArrayList<ProductPackageInfoModel>?) {
        // Existing package views are removed first, because this method is called again after
        // every selection to redraw the highlight.
        view!!.findViewById<LinearLayout>(R.id.lnPackage).removeAllViews()
        view!!.findViewById<LinearLayout>(R.id.lnPackage).removeAllViewsInLayout();
        // The loop iterates over listModel, but the emptiness check is on lstTemp. Callers pass
        // lstTemp here, so both refer to the same list in the shown calls.
        if (listModel != null && lstTemp?.size != 0) {
            view!!.findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.lnPackage).visibility = View.VISIBLE
            for (i in listModel.indices) {
                val itemModel = listModel[i]
                val itemView = layoutInflater.inflate(R.layout.donggoi_item_layout, view!!.findViewById<LinearLayout>(R.id.lnPackage), false)
                val btnTemp = itemView.findViewById<TextView>(R.id.btnDongGoi)
                val model = CommonUtil.getDonggoiProduct(productSearchSourceModel, itemModel)
                // Packages for which CommonUtil returns null get no view, so the number of views
                // can be smaller than the list size.
                if (model != null) {
                    val vPaddingLeft = itemView.findViewById<TextView>(R.id.tvPaddingLeft)
                    // The left spacer is shown on every item except the first, so there is spacing
                    // between buttons but none before the first one.
                    if (i > 0)
                        vPaddingLeft.visibility = View.VISIBLE
                    else
                        vPaddingLeft.visibility = View.GONE

                    // Example: type "Box", amount 10, unit "Tablet" gives "Box 10 Tablet". When
                    // type and unit are both "Tablet", it gives "10 Tablet".
                    var str = String.format("%s %d %s", model.loaidonggoi?.name, model.soluong, model.donvi?.name)
                    // Leave out the package type when it is the same as the unit
                    if (model.loaidonggoi?.name == model.donvi?.name)
                        str = String.format("%d %s", model.soluong, model.donvi?.name)
                    btnTemp.text = str
                    btnTemp.tag = itemModel.id
                    // Highlighting matches on mPackageId, but the click guard below matches on
                    // mId. A package can therefore be highlighted without blocking a repeat click,
                    // and the reverse can also happen.
                    if (productPackageSelected?.mPackageId != null && itemModel.mPackageId.equals(productPackageSelected?.mPackageId)) {
                        btnTemp.setBackgroundResource(R.drawable.bg_product_unit_selected)
                        btnTemp.setTextColor(ContextCompat.getColor(mContext, R.color.darkblack))
                    } else {
                        btnTemp.setBackgroundResource(R.drawable.bg_product_unit)
                        btnTemp.setTextColor(ContextCompat.getColor(mContext, R.color.darkblack))
                    }
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // A click on the package that is already selected does nothing, which
                            // avoids a duplicate analytics event and a needless redraw.
                            if (getProductPackageSelected() != null && getProductPackageSelected()?.mId == itemModel.mId)
                                return

                            // The event logs the package id that was selected before the change,
                            // because it is read before onUnitSelected runs.
                            GoogleAnalyticsUtil.addGALogEvent(activity, "Product_Detail".lowercase(Locale.ROOT), "product_action", "option_product_pkg_changed", getProductPackageSelected()?.mPackageId)
                            onUnitSelected(itemModel)
                            addItemPackage(lstTemp)
                        }
                    })
                    view!!.findViewById<LinearLayout>(R.id.lnPackage).addView(itemView)
                }
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rlUpDownAmount).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.lnPackage).visibility = View.GONE
        }
    }

    private fun showDialogConfirmDeleteUserShoppingCart() {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = layoutInflater.inflate(R.layout.ecommerce_confirm_delete_shopping_cart_layout, null)
        dialog.setContentView(view)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()
        view.findViewById<TextView>(R.id.tvCancelCreateCart).setOnClickListener(View.OnClickListener { dialog.dismiss() })
        view.findViewById<TextView>(R.id.tvCreateNewShoppingCart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                addItemToUserCart()
            }
        })
    }

    private fun getProductPackageSelected(productDetailModel: ProductDetailModel): ProductPackageInfoModel? {
        if (productDetailModel.source?.mData != null) {
            // An empty package list and a missing list both give null.
            if (productDetailModel.source?.mData?.size == 0)
                return null
            for (item in productDetailModel.source?.mData!!) {
                // productPackageSelected is force-unwrapped here, so calling this with no selected
                // package throws. A package without an id never matches.
                if (productPackageSelected!!.mPackageId != null && item.mPackageId != null && item.mPackageId.equals(productPackageSelected!!.mPackageId))
                    return item
            }
            // When no package matches the selected one, the first package is returned as the
            // default.
            return productDetailModel.source?.mData!![0]
        } else
            return null
    }

    private fun processAddToCard(productDetailModel: ProductDetailModel) {
        if (productDetailModel.source != null)
            // The detail model takes the currently selected pharmacy before the same-pharmacy
            // check, so the check compares the cart against that pharmacy.
            productDetailModel.source?.mPharmacy = mPharmacySelected?.source?.mPharmacy
        if (UtilUser.checkSamePharmacy((requireActivity() as NavigationActivity).userCartItemModel, productDetailModel)) {
            addItemToUserCart(productDetailModel)
        } else {
            // When the pharmacies differ, the item is added only after the user confirms in the
            // dialog.
            DialogAlertUtil.showDialogConfirmDeleteUserShoppingCart(requireActivity(), productDetailModel, object : AddToCartDetailInterface {
                override fun addItemToUserCartOnClick(productDetailModel: ProductDetailModel) {
                    addItemToUserCart(productDetailModel)
                }
            })
        }
    }

    private fun addItemToUserCart(productDetailModel: ProductDetailModel) {
        productAddToCardModel = productDetailModel
        // mData is force-unwrapped and its first element is read, so an absent or empty package
        // list throws here. The first package is always the one added.
        val itemPackage = UtilUser.getProductPackage(productDetailModel, productDetailModel.source?.mData!![0].mPackageId)
        if (itemPackage != null) {

            // Adding from this screen always puts one unit in the cart.
            itemPackage.mSelectedAmount = 1
            val body = UtilUser.createCartItemBodyAsInventory(productDetailModel.source?.product, productDetailModel, itemPackage, 1)

            // Pharmacy and product fields in the body are filled from fragment state only when the
            // builder left them null, so values it set itself are kept.
            if (body.mPharmacy == null)
                body.mPharmacy = mPharmacySelected?.source?.mPharmacy

            if (body.mPharmacyId == null)
                body.mPharmacyId = mPharmacySelected?.source?.mPharmacy?.getmId()

            if (body.mProductId == null)
                body.mProductId = productDetailModel.source?.product?.id

            presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), body)
        }
    }
}
