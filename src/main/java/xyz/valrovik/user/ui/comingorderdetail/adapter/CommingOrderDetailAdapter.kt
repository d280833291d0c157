/*
 * Binds order cart items into rows of the confirm_order_cart_item layout. Each row goes down one
 * of two paths: a custom item (sk equal to "CUSTOM_ITEM") shows a title, a total, a day count and
 * a note, while any other item shows an image, a package line and a computed price. The Context is
 * injected from the app component during construction, so it is set before any row binds. Row
 * clicks go to the ComingOrderDetailInterface, and the caller fills lstItemProduct and must notify
 * the adapter itself.
 */
package xyz.valrovik.user.ui.comingorderdetail.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import javax.inject.Inject

import kotlinx.android.synthetic.main.confirm_order_cart_item.view.*

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailInterface

class CommingOrderDetailAdapter(
        val comingOrderDetailInterface: ComingOrderDetailInterface
) : RecyclerView.Adapter<CommingOrderDetailAdapter.ItemProductViewHolder>() {

    /**
     * Used only to resolve the discount color in showCartItem.
     */
    @Inject
    lateinit var mContext: Context
    /**
     * getItemCount reads this list's size; nothing here calls notify after it changes.
     */
    var lstItemProduct = ArrayList<CartItemModel>()


    init {
        App.getAppComponent().inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        lstItemProduct.let {
            // A position past the list end binds an empty CartItemModel, whose null sk sends it
            // down the product path.
            if (position < it.size) {
                val item = it[position]
                holder.bind(item)
            } else {
                holder.bind(CartItemModel())
            }
        }
    }

    override fun getItemCount(): Int {
        return lstItemProduct.size
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself.
     */
    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.confirm_order_cart_item, parent, false)) {
        fun bind(cartItemModel: CartItemModel) {
            // A null sk, or any value other than "CUSTOM_ITEM", is treated as a regular product.
            if (cartItemModel.sk != null && cartItemModel.sk.equals("CUSTOM_ITEM")) {
                showOrderCustom(itemView, cartItemModel)
            } else {
                showCartItem(itemView, cartItemModel)
            }
        }
    }

    /**
     * Rows are recycled, so this path resets the note, day and package visibility that
     * showOrderCustom changes.
     */
    private fun showCartItem(itemView: View, cartItemModel: CartItemModel) {
        itemView.rlNote.visibility = View.GONE
        itemView.tvPackage.visibility = View.VISIBLE
        itemView.lnNumberDay.visibility = View.GONE
        val product = cartItemModel.mInventory?.mProduct

        //product images
        if (product?.imageUrls != null && product.imageUrls!!.isNotEmpty()) {

            Timber.d(product.imageUrls?.get(0))

            // Only the first image URL is shown; a null or empty list falls back to the default
            // drawable.
            itemView.imgProduct.loadUrl(product.imageUrls?.get(0))

        } else {
            itemView.imgProduct.setImageResource(R.drawable.ic_product_default)
        }

        //product name
        itemView.tvProductName.text = (product?.name)

        //product package
        val donggoiProduct = CommonUtil.getDonggoiProduct(product, cartItemModel.mInventory?.mSelectedPkg)

        // The package text stays empty when mSelectedAmount is null. For example, amount 2, type
        // "Box", quantity 10 and unit "pcs" give "2 x Box 10 pcs".
        var strPkg = ""
        if (cartItemModel.mSelectedAmount != null) {
            strPkg = java.lang.String.format("%d x %s %d %s",
                    cartItemModel.mSelectedAmount,
                    donggoiProduct.loaidonggoi?.name,
                    donggoiProduct.soluong,
                    donggoiProduct.donvi?.name)
            // When the package type and unit share a name, the name is printed once: with "kg" for
            // both, the text becomes "2 x 10 kg".
            if (donggoiProduct.loaidonggoi?.name == donggoiProduct.donvi?.name) {
                strPkg = java.lang.String.format("%d x %d %s",
                        cartItemModel.mSelectedAmount,
                        donggoiProduct.soluong,
                        donggoiProduct.donvi?.name)
            }
        }

        itemView.tvPackage.text = strPkg

        //price
        itemView.tvPrice.visibility = View.VISIBLE
        // Groups thousands and drops decimals, so 150000.0 becomes "150,000".
        val format = DecimalFormat("###,###,###")
        val productPrice = cartItemModel.mInventory?.mSelectedPkg?.mPrice
        // The total uses the package's own mSelectedAmount, not the cart item's. For example, a
        // unit price of 50000 with amount 3 gives 150000; a null amount keeps the unit price.
        var totalPrice: Double? = productPrice

        if (itemView.tvPrice.text != null && cartItemModel.mInventory != null) {
            if (cartItemModel.mInventory?.mSelectedPkg != null) {
                if (cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount != null) {
                    if (productPrice != null)
                        totalPrice = productPrice * cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount!!
                }
            }
        }

        // A struck-through original price is shown only when it is positive. The current price is
        // then recolored with the discount color.
        if (cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice != null
                && cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!! > 0) {
            itemView.tvProductOriginalPriceConfirm.visibility = View.VISIBLE
            itemView.tvProductOriginalPriceConfirm.paintFlags = itemView.tvProductOriginalPriceConfirm.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Like the discounted total above, a package with an original price but no selected
            // amount falls back to the unit original price.
            val originalPrice = cartItemModel.mInventory?.mSelectedPkg?.mOriginalPrice!!
            val selectedAmount = cartItemModel.mInventory?.mSelectedPkg?.mSelectedAmount
            val totalOriginalPrice = if (selectedAmount != null) originalPrice * selectedAmount else originalPrice
            itemView.tvProductOriginalPriceConfirm.text = String.format("%s đ", format.format(totalOriginalPrice))
            itemView.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.product_discount))
        } else {
            itemView.tvProductOriginalPriceConfirm.visibility = View.GONE
        }

        // A null price is displayed as "0 đ".
        itemView.tvPrice.text = String.format("%s đ", format.format(totalPrice ?: 0.0))

        // Setting the listener on every bind replaces the one left by the row's previous item.
        itemView.setOnClickListener {
            comingOrderDetailInterface?.onItemClicked(cartItemModel)
        }
    }

    /**
     * Custom items show the note and day rows, hide the package line, and take their price
     * directly from mTotalPrice.
     */
    private fun showOrderCustom(itemView: View, cartItemModel: CartItemModel) {
        itemView.rlNote.visibility = View.VISIBLE
        itemView.lnNumberDay.visibility = View.VISIBLE
        itemView.tvNote.visibility = View.VISIBLE
        itemView.tvPackage.visibility = View.GONE

        //product name
        itemView.tvProductName.text = cartItemModel.mTitle

        //price
        itemView.tvPrice.text = "${CommonUtil.formatDecimal(cartItemModel.mTotalPrice)} đ"

        //Number Of Days
        if (cartItemModel.mNumberOfDays == null) {
            // A missing day count is shown as a dash.
            itemView.tvNumberDays.text = "-"
        } else {
            itemView.tvNumberDays.text = cartItemModel.mNumberOfDays.toString()

        }

        //Note
        if (cartItemModel.mNote.isNullOrEmpty()) {
            itemView.tvNote.visibility = View.GONE
        } else {
            itemView.tvNote.visibility = View.VISIBLE
            val note = cartItemModel.mNote
            val spannableStringBuilder = SpannableString("Lưu ý: $note")
            val bss = StyleSpan(Typeface.BOLD)
            // The bold span covers the first 7 characters, which is exactly the "Lưu ý: " label
            // including its trailing space.
            spannableStringBuilder.setSpan(bss, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.tvNote.text = spannableStringBuilder
        }

        itemView.setOnClickListener {
            comingOrderDetailInterface?.onItemClicked(cartItemModel)
        }
    }

    /**
     * Returns the package-type name of the entry in the product's donggoi list whose id matches
     * the source's mPackageId. It returns "" when the name is blank, no entry matches, or an
     * exception is thrown.
     */
    private fun getUnitName(productDetailModel: ProductDetailModel?): String {
        try {
            // A null donggoi list makes !! throw, which the catch block turns into an empty
            // result.
            for (item in productDetailModel?.source?.product?.donggoi!!) {
                if (item.id.equals(productDetailModel.source?.mPackageId)) {
                    if (item.loaidonggoi?.name.isNullOrBlank())
                        return ""
                    else
                        return item.loaidonggoi?.name!!
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            return ""
        }
        return ""
    }

    companion object {
        private const val TYPE_ITEM = 0

    }
}
