package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import java.text.DecimalFormat
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.chat.message.UserMessageActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.util.UtilUser

class EcommerceProductDetailFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceProductDetailView, EcommerceProductDetailPresenter>(),
    EcommerceProductDetailView, View.OnClickListener, ProductDetailInterface, UnitActionInterface, ItemPharmacyActionInterface, ProductCategoryInterface {

    private var pharmacyId: Long = 0
    private lateinit var mContext: Context
    lateinit var productSearchSourceModel: ProductSearchSourceModel
    private var pharmacySelected: InventoryPharmaciesModel? = null
    private var productPackageSelected: ProductPackageInfoModel? = null
    private var productAddToCardModel: ProductDetailModel? = null
    private var package_id = ""
    private var mChannelId = ""
    private var iNumber = 1
    private var iAmount = 0

    private fun processUpOrDown(bUp: Boolean) {
        // The quantity TextView is the source of truth for the count, and iNumber is re-read from
        // it on every tap. toInt() throws if the view ever holds non-numeric text.
        iNumber = requireView().findViewById<TextView>(R.id.tvNumber).text.toString().toInt()
        if (bUp) {
            iNumber += 1
        } else {
            // The count never goes below 1. Tapping minus at 1 leaves it at 1, and the minus icon
            // stays in its disabled state.
            if (iNumber > 1)
                iNumber -= 1
        }
        if(iNumber == 1){
            requireView().findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_lessone_disable))
        }else{
            requireView().findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_less))
        }
        requireView().findViewById<TextView>(R.id.tvNumber).text = "" + iNumber
        updatePriceUI()
    }

    private fun openChatActivity() {
        // Without a channel id the chat screen is not opened.
        if (!TextUtils.isEmpty(mChannelId))
            UserMessageActivity.startWithChannelID(activity, mChannelId)
    }

    override fun onViewMore(productDetailModel: ProductDetailModel) {
        requireView().findViewById<NestedScrollView>(R.id.mainScroll).scrollBy(0, 0)
        if (!productDetailModel.source?.mProductId.isNullOrEmpty()) {
            if(productDetailModel.source?.mData != null && productDetailModel.source?.mData!!.size > 0){
                // The first package of the tapped product becomes package_id before its detail is
                // requested.
                package_id = productDetailModel.source?.mData!![0].mPackageId!!
            }
            getProductDetail(productDetailModel.source?.mProductId!!, null)
        }

        GAEcommerce.selectItem(
            requireActivity(),
            "phar_" + pharmacyId + "_all",
            "All in pharmacy " + pharmacySelected?.source?.mPharmacy?.getmName(),
            productDetailModel
        )
    }

    private fun processCheckSamePharmacy() {
        // The cart may only hold items from one pharmacy. When the selected pharmacy differs, the
        // user is asked to confirm emptying the cart instead of the item being added.
        val mSamePharmacy =
            UtilUser.checkSamePharmacy((requireActivity() as NavigationActivity).userCartItemModel, pharmacySelected)
        if (mSamePharmacy) {
            addItemToUserCart()
        } else {
            showDialogConfirmDeleteUserShoppingCart()
        }
    }

    private fun addItemToUserCart(){
        // Adding to the cart requires a session. Without an access token the user is sent to login
        // and nothing is added.
        if(TextUtils.isEmpty(presenter.dataManager.accessToken)){
            (requireActivity() as NavigationActivity).startLoginActivity()
            return
        }
        // If the cart data, pharmacy or package is not loaded yet, or the package is out of stock,
        // the tap does nothing.
        if((activity as NavigationActivity).cartDataRequestResponse != null && pharmacySelected != null && productPackageSelected != null){
            if (productPackageSelected?.mInStock == true) {
                productAddToCardModel = ProductDetailModel()
                productAddToCardModel?.source = ProductDetailSourceModel()
                productAddToCardModel?.source?.product = productSearchSourceModel
                productAddToCardModel?.source?.mPharmacy = pharmacySelected?.source?.mPharmacy
                val bodyAddCart = UtilUser.createCartItemBodyAsInventory(productSearchSourceModel,
                    pharmacySelected,
                    productPackageSelected,
                    requireView().findViewById<TextView>(R.id.tvNumber).text.toString().toInt()
                )

                presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse),
                    bodyAddCart)
            }
        }
    }

    override fun onUnitSelected(productPackageInfoModel: ProductPackageInfoModel) {
        if(pharmacySelected?.source != null && pharmacySelected?.source?.mData != null){
            productPackageSelected = productPackageInfoModel
            // A package without a selected amount gets 1, so later reads of mSelectedAmount see a
            // value.
            if (productPackageInfoModel.mSelectedAmount != null) {
                iAmount = productPackageSelected?.mSelectedAmount!!
            } else {
                iAmount = 1
                productPackageSelected?.mSelectedAmount = 1
            }
            // Choosing a unit always resets the quantity to 1 and disables the minus icon,
            // whatever count was shown before.
            requireView().findViewById<TextView>(R.id.tvNumber).text = "1"
            requireView().findViewById<ImageView>(R.id.tvLessOne).setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_lessone_disable))
            updatePriceUI()
        }
    }

    private fun updatePriceUI() {
        if(productPackageSelected != null && productPackageSelected?.mPrice != null){
            // This local deliberately shadows the iAmount field. Prices are multiplied by the
            // quantity shown in tvNumber, not by the package's selected amount.
            val iAmount = requireView().findViewById<TextView>(R.id.tvNumber).text.toString().toInt()
            val productPirce = DecimalFormat("###,###,### đ")
            // The unit price times the quantity, grouped in threes with a trailing "đ". For
            // example, 15000 × 3 shows as "45,000 đ", with the grouping separator taken from the
            // default locale.
            requireView().findViewById<TextView>(R.id.tvPrice).text = productPirce.format(productPackageSelected?.mPrice?.times(iAmount))
            if(productPackageSelected?.mAmountSold != null && (productPackageSelected?.mAmountSold == null || productPackageSelected?.mAmountSold != 0L)){
                requireView().findViewById<View>(R.id.productLayout).findViewById<TextView>(R.id.tvNumberSold).visibility =  View.VISIBLE
                requireView().findViewById<View>(R.id.productLayout).findViewById<TextView>(R.id.tvNumberSold).text = String.format("Đã bán %d", productPackageSelected?.mAmountSold!!.toInt())
            }else{
                requireView().findViewById<View>(R.id.productLayout).findViewById<TextView>(R.id.tvNumberSold).visibility =  View.GONE
            }

            // The strike-through original price and the percent badge appear only when a positive
            // original price differs from the current price. Otherwise both views are hidden so
            // that values from a previously selected unit do not linger.
            if(productPackageSelected?.mOriginalPrice != null && productPackageSelected?.mOriginalPrice!! > 0 &&
                productPackageSelected?.mOriginalPrice != productPackageSelected?.mPrice) {
                requireView().findViewById<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(requireActivity(), R.color.product_discount))
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).visibility =  View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).text = productPirce.format(productPackageSelected?.mOriginalPrice?.times(iAmount))
                requireView().findViewById<TextView>(R.id.tvProductDiscountPercent).visibility =  View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags = requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // The discount is floored, not rounded: an original price of 120000 against a
                // price of 90000 gives floor(25.0), shown as "-25%". The outer check guarantees a
                // positive original price, so the division cannot be by zero.
                requireView().findViewById<TextView>(R.id.tvProductDiscountPercent).text =  String.format("-%.0f", Math.floor(((productPackageSelected?.mOriginalPrice!! - productPackageSelected?.mPrice!!)/productPackageSelected?.mOriginalPrice!!)*100)) + "%"
            } else {
                requireView().findViewById<TextView>(R.id.tvProductOriginalPrice).visibility =  View.GONE
                requireView().findViewById<TextView>(R.id.tvProductDiscountPercent).visibility =  View.GONE
            }
        }
    }
}
