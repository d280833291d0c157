/*
 * Shows the lines of a cart on an order-status screen as RecyclerView rows. onBindViewHolder takes
 * the item at the position, and the view holder sends it down one of two paths based on its sk
 * value. "CUSTOM_ITEM" entries show a title, total price, number of days and a note with a bolded
 * label. All other entries show the product image, name, package text and package price. Callers
 * fill lstItemProduct directly, and its size is the row count.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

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

class EcommerceOrderStatusAdapter(
    val ecommerceShoppingCartInterface: EcommerceShoppingCartInterface
  ) :
  RecyclerView.Adapter<EcommerceOrderStatusAdapter.ItemProductViewHolder>() {

  companion object {
    private const val TYPE_ITEM = 0
  }

  lateinit var mContext: Context

  var lstItemProduct: ArrayList<CartItemModel> = arrayListOf()

  init {
    // Asks the app component to inject this adapter at construction, so that component must
    // already exist when an adapter is created.
    App.getAppComponent().inject(this)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return ItemProductViewHolder(parent, inflater)
  }

  override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
    lstItemProduct?.let {
      // A position at or past the list size binds a default CartItemModel rather than throwing.
      if (position < it.size) {
        holder.bind(it[position])
      } else {
        holder.bind(CartItemModel())
      }
    }
  }

  override fun getItemCount() = lstItemProduct.size

  inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.confirm_order_cart_item, parent, false)) {
    fun bind(cartItemModel: CartItemModel) {
      // Rows are recycled, and both paths set the visibility of rlNote and tvPackage, so a reused
      // row never keeps the other path's layout.
      if (cartItemModel.sk != null && cartItemModel.sk == "CUSTOM_ITEM") {
        showOrderCustom(itemView, cartItemModel)
      } else {
        showCartItem(itemView, cartItemModel)
      }
    }
  }

  private fun showCartItem(itemView: View, cartItemModel: CartItemModel) {
    itemView.findViewById<RelativeLayout>(R.id.rlNote).visibility = View.GONE
    itemView.findViewById<TextView>(R.id.tvPackage).visibility = View.VISIBLE
    val product = cartItemModel.mInventory?.mProduct
    // Only the first image URL is loaded; a null or empty list falls back to the default drawable.
    if (product?.imageUrls != null && product.imageUrls?.isNotEmpty() == true) {
      Timber.d(product.imageUrls?.get(0))
      itemView.findViewById<ImageView>(R.id.imgProduct).loadUrl(product.imageUrls?.get(0))
    } else {
      itemView.findViewById<ImageView>(R.id.imgProduct).apply {
        setImageResource(R.drawable.ic_product_default)
      }
    }
    itemView.findViewById<TextView>(R.id.tvProductName).text = product?.name
    // The package record returned here supplies the type name, quantity and unit for the package
    // text below.
    val donggoi = CommonUtil.getDonggoiProduct(
      product,
      cartItemModel.mInventory?.mSelectedPkg
    )

    // For example, amount 2, type "Box", quantity 10 and unit "pcs" give "2 Box 10 pcs". Any null
    // argument prints as "null".
    val textPackage = String.format(
      "%d %s %d %s",
      cartItemModel.mSelectedAmount,
      donggoi?.loaidonggoi?.name,
      donggoi?.soluong,
      donggoi?.donvi?.name
    )
    itemView.findViewById<TextView>(R.id.tvPackage).text = textPackage
    itemView.findViewById<TextView>(R.id.tvPrice).apply {
      visibility = View.VISIBLE
      // Groups thousands with no fraction digits, using the default locale's separator; 1500000
      // becomes "1,500,000 đ", and a missing price gives "- đ".
      val formatDecimal = DecimalFormat("###,###,###")
      text = String.format("%s đ", cartItemModel.mInventory?.mSelectedPkg?.mPrice?.let { formatDecimal.format(it) } ?: "-")
    }
  }

  private fun showOrderCustom(itemView: View, cartItemModel: CartItemModel) {
    itemView.findViewById<RelativeLayout>(R.id.rlNote).visibility = View.VISIBLE
    itemView.findViewById<LinearLayout>(R.id.lnNumberDay).visibility = View.VISIBLE
    itemView.findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
    itemView.findViewById<TextView>(R.id.tvPackage).visibility = View.GONE
    itemView.findViewById<TextView>(R.id.tvProductName).text = cartItemModel.mTitle
    itemView.findViewById<TextView>(R.id.tvPrice).text = "${CommonUtil.formatDecimal(cartItemModel.mTotalPrice)} đ"
    // A null day count is shown as "-" rather than "null".
    if (cartItemModel.mNumberOfDays == null) {
      itemView.findViewById<TextView>(R.id.tvNumberDays).text = "-"
    } else {
      itemView.findViewById<TextView>(R.id.tvNumberDays).text = cartItemModel.mNumberOfDays.toString()
    }
    val note = cartItemModel.mNote
    // The label "Lưu ý: " is exactly seven characters, so the span from 0 to 7 covers it,
    // including its trailing space. A null note appears as "null".
    val spanText = SpannableString("Lưu ý: $note")
    // Bold the leading label
    spanText.setSpan(StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    itemView.findViewById<TextView>(R.id.tvNote).text = spanText
  }

  /**
   * Searches the product's package list for the id equal to source.mPackageId and returns that
   * package's type name. It returns "" when the name is blank, when nothing matches, or when any
   * exception is thrown, including the one from !! on a null list; the exception is logged.
   */
  private fun getUnitName(productDetailModel: ProductDetailModel?): String {
    return try {
      val donggoiProducts = productDetailModel?.source?.product?.donggoi!!
      for (donggoiProduct in donggoiProducts) {
        if (donggoiProduct.id == productDetailModel.source?.mPackageId) {
          return if (donggoiProduct.loaidonggoi?.name.isNullOrBlank()) {
            ""
          } else {
            donggoiProduct.loaidonggoi?.name!!
          }
        }
      }
      ""
    } catch (e: Exception) {
      Timber.e(e)
      ""
    }
  }
}
