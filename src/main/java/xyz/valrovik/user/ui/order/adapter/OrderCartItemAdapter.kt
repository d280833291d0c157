/*
 * Renders cart lines on an order confirmation screen as RecyclerView rows, all inflated from one
 * layout. Binding picks one of two presentations by the item's sk value and toggles which
 * sub-views are visible. Regular rows take their image, package text and prices from the
 * inventory's selected package. Custom rows show a title, a total, a day count and an optional
 * note. The mutable list lstItemProduct is shared by getItemCount and binding, so the two must
 * agree on its contents. processUpOrDown changes a quantity, writes it back into the model and
 * then notifies the cart interface.
 */
package xyz.valrovik.user.ui.order.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import timber.log.Timber
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartInterface

/**
 * The interface passed in receives the total-price and package-change callbacks fired at the end
 * of processUpOrDown.
 */
class OrderCartItemAdapter(val ecommerceShoppingCartInterface: EcommerceShoppingCartInterface) : RecyclerView.Adapter<OrderCartItemAdapter.ItemProductViewHolder>() {
    companion object {
        private const val TYPE_ITEM = 0
    }
    /**
     * Must be initialized before a regular row with an original price binds, because the discount
     * colour is resolved from it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * getItemCount reads this list directly, so replacing or mutating it needs a matching
     * RecyclerView notify call for rows to refresh.
     */
    var lstItemProduct = ArrayList<CartItemModel>()

    init {
        // Dependencies are injected through the app component as soon as the adapter is
        // constructed.
        App.appComponent.inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val mLayoutInflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, mLayoutInflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {

        val lstItemProduct = this.lstItemProduct ?: return
        // A position past the end of the list binds a blank CartItemModel, which goes down the
        // regular-item path.
        if (position < lstItemProduct.size) {
            val product = lstItemProduct[position]
            holder.bind(product)
        } else {
            holder.bind(CartItemModel())
        }
    }

    override fun getItemCount(): Int {
        return lstItemProduct.size
    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.confirm_order_cart_item, parent, false)) {
        fun bind(cartItemModel: CartItemModel) {
            // Only an exact "CUSTOM_ITEM" sk selects the custom layout; null or any other value
            // falls through to the regular item layout.
            if(cartItemModel.sk != null && cartItemModel.sk == "CUSTOM_ITEM") {
                this@OrderCartItemAdapter.showOrderCustom(itemView, cartItemModel)
            } else {
                this@OrderCartItemAdapter.showCartItem(itemView,cartItemModel)
            }
            // Hides the bottom divider only for the row whose layout position is the last index of
            // the list.
            if(layoutPosition == lstItemProduct.size -1) {
                itemView.findViewById<View>(R.id.lineBottom).visibility = View.GONE
            }
        }
    }

    private fun showCartItem(itemView: View, cartItemModel: CartItemModel) {
        itemView.findViewById<RelativeLayout>(R.id.rlNote).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvPackage).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.lnNumberDay).visibility = View.GONE

        // Everything shown below is reached through nullable links, so a missing inventory or
        // product leaves empty text and the default image.
        val mProduct = cartItemModel.mInventory?.mProduct
        val lstImageUrl = mProduct?.imageUrls
        // Uses the first image URL; a null or empty list shows the default drawable instead.
        if (lstImageUrl != null) {
            if (lstImageUrl.isNotEmpty()) {
                Timber.d(lstImageUrl[0])
                itemView.findViewById<ImageView>(R.id.imgProduct).loadUrl(lstImageUrl[0])
            } else {
                itemView.findViewById<ImageView>(R.id.imgProduct).setImageResource(R.drawable.ic_product_default)
            }
        } else {
            itemView.findViewById<ImageView>(R.id.imgProduct).setImageResource(R.drawable.ic_product_default)
        }

        itemView.findViewById<TextView>(R.id.tvProductName).text = mProduct?.name

        val donggoiProduct = CommonUtil.getDonggoiProduct(mProduct, cartItemModel.mInventory?.mSelectedPkg)
        var packageName = ""
        // With no selected amount the package text stays empty.
        if (cartItemModel.mSelectedAmount != null) {
            // For example, amount 2, package type "Box", quantity 6 and unit "bottle" format as "2
            // x Box 6 bottle".
            val lstPackage = listOf(cartItemModel.mSelectedAmount, donggoiProduct?.loaidonggoi?.name, donggoiProduct?.soluong, donggoiProduct?.donvi?.name)
            packageName = String.format("%d x %s %d %s", *lstPackage.toTypedArray())
            // When the package type and the unit have the same name, the type is dropped, so the
            // same case gives "2 x 6 bottle".
            if (donggoiProduct?.loaidonggoi?.name == donggoiProduct?.donvi?.name){
                val listPackage = listOf(cartItemModel.mSelectedAmount, donggoiProduct?.soluong, donggoiProduct?.donvi?.name)
                packageName = String.format("%d x %d %s", *listPackage.toTypedArray())
            }
        }
        itemView.findViewById<TextView>(R.id.tvPackage).text = packageName
        itemView.findViewById<TextView>(R.id.tvPrice).visibility = View.VISIBLE
        // Groups digits by thousands using the default locale's separator; for example, 1250000
        // becomes "1,250,000" in a US locale.
        val remWhole = DecimalFormat("###,###,###")
        var selectedPrice = cartItemModel.mInventory?.mSelectedPkg?.mPrice
        // The line price is the package price times the package's own mSelectedAmount, not the
        // cart item's mSelectedAmount used for the text above; for example, 25000 × 3 gives
        // "75,000 đ".
        if (itemView.findViewById<TextView>(R.id.tvPrice).text != null && cartItemModel.mInventory != null && cartItemModel.mInventory?.mSelectedPkg != null && cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount != null && selectedPrice != null) {
            selectedPrice = selectedPrice * cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount!!
        }
        itemView.findViewById<TextView>(R.id.tvPrice).text = String.format("%s đ",remWhole.format(selectedPrice))

        // The struck-through original price appears only when it is set and positive, and the
        // current price then switches to the discount colour.
        if (cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice != null && cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!! > 0){
            itemView.findViewById<TextView>(R.id.tvProductOriginalPriceConfirm).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvProductOriginalPriceConfirm).paintFlags = itemView.findViewById<TextView>(R.id.tvProductOriginalPriceConfirm).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The original price is multiplied by the selected amount when there is one;
            // otherwise it is shown as is.
            val price = cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount?.let { cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!! * it } ?: cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!!

            itemView.findViewById<TextView>(R.id.tvProductOriginalPriceConfirm).text = String.format("%s đ",remWhole.format(price))
            itemView.findViewById<TextView>(R.id.tvPrice).setTextColor(ContextCompat.getColor(mContext, R.color.product_discount))
        }else{
            itemView.findViewById<TextView>(R.id.tvProductOriginalPriceConfirm).visibility = View.GONE
        }
    }

    /**
     * Custom rows show the note area and the day count and hide the package line, and their price
     * comes from mTotalPrice through CommonUtil.formatDecimal.
     */
    private fun showOrderCustom(itemView: View, cartItemModel: CartItemModel){
        itemView.findViewById<RelativeLayout>(R.id.rlNote).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.lnNumberDay).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvPackage).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvProductName).text = cartItemModel.mTitle
        itemView.findViewById<TextView>(R.id.tvPrice).text = CommonUtil.formatDecimal(cartItemModel.mTotalPrice) + " đ"
        // A null day count is shown as "-".
        if(cartItemModel.mNumberOfDays == null) {
            itemView.findViewById<TextView>(R.id.tvNumberDays).text = "-"
        } else {
            itemView.findViewById<TextView>(R.id.tvNumberDays).text = cartItemModel.mNumberOfDays.toString()
        }

        // A null or empty note hides the note view; otherwise the note is prefixed with a fixed
        // label shown in bold.
        if(cartItemModel.mNote.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tvNote).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
            val spanText = SpannableString("Lưu ý: " + cartItemModel.mNote)
            spanText.setSpan(
                StyleSpan(Typeface.BOLD), //Span to add
                0,  //Start of the span (inclusive)
                "Lưu ý: ".length,  //End of the span (exclusive)
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) //Do not extend the span when text add later
            itemView.findViewById<TextView>(R.id.tvNote).text = spanText
        }
    }

    /**
     * Reads the current quantity from tvAmount and caps increases at the package's current
     * mSelectedAmount. For example, text 3 with a cap of 5 goes up to 4, text 5 stays at 5, and a
     * null cap blocks any increase. Decreases stop at 1.
     */
    private fun processUpOrDown(tvAmount: TextView, tvPrice: TextView, cartItemModel: CartItemModel, bUp: Boolean) {
        val maxValue = cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount
        // Text that is not an integer makes toInt throw NumberFormatException.
        var amount = tvAmount.text.toString().toInt()

        if (bUp) {
            if (maxValue != null) {
                if (amount <= maxValue - 1) {
                    amount += 1
                }
            }
        } else {
            if (amount > 1) {
                amount -= 1
            }
        }
        // The new amount replaces the cap it was checked against, and the total is recomputed; for
        // example, price 20000 × 4 gives a total of 80000.
        cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount = amount
        cartItemModel.mTotalPrice = cartItemModel.mInventory?.mSelectedPkg?.mPrice?.let { it * amount }
        tvAmount.text = amount.toString()
        val remWhole = DecimalFormat("###,###,###")

        val selectedPrice = cartItemModel.mInventory?.mSelectedPkg?.mPrice?.let { it * amount}

        // Unlike the bound rows, this price uses the model's mCurrencySymbol rather than a fixed
        // suffix.
        tvPrice.text = String.format("%s %s", remWhole.format(selectedPrice), cartItemModel.mCurrencySymbol)
        // The total-price callback runs before the package-change callback.
        if(ecommerceShoppingCartInterface != null) {
            ecommerceShoppingCartInterface.onUpdateTotalPrice()
            ecommerceShoppingCartInterface.onChangePackageOfProduct(cartItemModel)
        }
    }

    /**
     * Finds the package whose id matches the source's mPackageId and returns its package-type
     * name, or an empty string when there is no match or no name.
     */
    private fun getUnitName(productDetailModel: ProductDetailModel?): String {
        var returnName = ""
        try {
            val donggoi = productDetailModel?.source?.product?.donggoi
            // A null package list makes !! throw; the exception is logged and the method returns
            // the empty string.
            for (donggoiProductModel in donggoi!!) {
                if (donggoiProductModel.id == productDetailModel?.source?.mPackageId) {
                    returnName = if (!donggoiProductModel.loaidonggoi?.name.isNullOrBlank()) {
                        donggoiProductModel.loaidonggoi?.name!!
                    } else {
                        ""
                    }
                    // The first package with a matching id wins, and any later duplicates are
                    // ignored.
                    break
                }
            }

        } catch (ex: Exception) {
            Timber.e(ex)
        }

        return returnName
    }
}
