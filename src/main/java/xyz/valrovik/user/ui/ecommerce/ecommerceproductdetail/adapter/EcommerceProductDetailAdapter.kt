/*
 * Binds a list of products into a two-column grid of cards, each showing an image, name, price for
 * one chosen package, discount badge, sales count and promotion text. The RecyclerView calls
 * onBindViewHolder for each position, which hands the matching ProductDetailModel to the holder's
 * bind. bind picks a package either from the model's selected package or through
 * getPackageDefault, and looks up its unit label with getUnitName. Taps are passed back through
 * the ProductCategoryInterface given to the constructor. The adapter's mContext must be set before
 * any row is bound, because bind reads colors and drawables through it.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.DongGoiProductModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface

class EcommerceProductDetailAdapter(val productDetailInterface: ProductCategoryInterface) :
    RecyclerView.Adapter<EcommerceProductDetailAdapter.ItemProductViewHolder>() {
    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Backing list for getItemCount and onBindViewHolder. After the list is replaced or changed,
     * the RecyclerView has to be notified so that it rebinds.
     */
    var lstProduct: ArrayList<ProductDetailModel> = ArrayList()
    lateinit var mContext: Context
    /**
     * When true, bind shows the model's mSelectedPackage and its mPackageName. When false, it uses
     * getPackageDefault with the unit name from getUnitName.
     */
    var bFromPharmacy = false

    init {
        App.getAppComponent().inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        // Each position binds the list element at that same index.
        lstProduct?.let { holder.bind(lstProduct!![position]) }
    }

    override fun getItemCount(): Int {
        return lstProduct?.size ?: 0
    }


    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.product_ecom20_item, parent, false)) {
        /**
         * The price's starting ColorStateList is captured once per holder, so a recycled row can
         * leave the red discount color and go back to it.
         */
        private val defaultPriceColors = itemView.findViewById<TextView>(R.id.tvProductPrice).textColors

        fun bind(productDetailModel: ProductDetailModel?) {
            try {
                // When the model or its source is null, the row is left exactly as its previous
                // bind set it.
                productDetailModel?.source?.let { productDetail ->
                    if (productDetail.product?.imageUrls != null)
                        // Only the first image URL is shown. A null or empty URL list falls back
                        // to the default product icon.
                        if (productDetail.product?.imageUrls?.isNotEmpty() == true) {
                            Timber.d(productDetail.product?.imageUrls!![0])
                            itemView.findViewById<ImageView>(R.id.imgProductIcon)
                                    .loadUrl(productDetail.product?.imageUrls!![0])

                        } else
                            itemView.findViewById<ImageView>(R.id.imgProductIcon)
                                    .setImageResource(R.drawable.ic_product_default)
                    else itemView.findViewById<ImageView>(R.id.imgProductIcon)
                            .setImageResource(R.drawable.ic_product_default)
                    itemView.findViewById<TextView>(R.id.tvProductName).text = productDetail.product?.name

                    // Price, discount and sales fields are cleared first and written only when the
                    // package list is non-empty and a package is found.
                    itemView.findViewById<TextView>(R.id.tvProductPrice).text = ""
                    // Restores the color saved in defaultPriceColors, because an earlier bind of
                    // this recycled view may have turned the price red.
                    itemView.findViewById<TextView>(R.id.tvProductPrice).setTextColor(defaultPriceColors)
                    itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).visibility = View.GONE
                    // Masks out only the strike-through bit with the inverted flag and keeps every
                    // other paint flag.
                    itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags = itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    itemView.findViewById<TextView>(R.id.tvProductDiscountPercent).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvSellNumber).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tvProductDiscount).visibility = View.GONE
                    // A null or empty package list keeps all the price, badge, sales and promotion
                    // fields in the cleared state set above.
                    productDetail.mData?.let { listPacket ->
                        if (listPacket.size > 0) {
                            // In pharmacy mode a null mSelectedPackage makes packageDefault null,
                            // which ends this block below.
                            var unitDefault: String? = ""
                            var packageDefault: ProductPackageInfoModel? = null
                            if (bFromPharmacy) {
                                unitDefault = productDetail.mSelectedPackage?.mPackageName
                                packageDefault = productDetail.mSelectedPackage
                            } else {
                                packageDefault = getPackageDefault(productDetailModel)
                                unitDefault = getUnitName(productDetailModel, packageDefault?.mPackageId)
                            }
                            // Leaves the package block early with the price, sale count and
                            // discount left cleared. This happens when no package is selected in
                            // pharmacy mode or none can be found.
                            if (packageDefault == null) return@let

                            // Groups digits in threes using the default locale's grouping
                            // separator, so a price of 1500000 becomes "1,500,000" in an English
                            // locale.
                            val formatter = DecimalFormat("###,###,###")
                            // For example, a price of 150000 with unit "box" renders as "150,000
                            // đ/ box". An empty unit leaves the text ending in "đ/ ".
                            itemView.findViewById<TextView>(R.id.tvProductPrice).text = String.format("%s đ/ %s",
                                    formatter.format(packageDefault.mPrice),
                                    unitDefault)

                            // The badge and strike-through show only for a positive original price
                            // that differs from the current price. The red price color and strike
                            // flag are reset before the package list is read.
                            if (packageDefault.mOriginalPrice != null && packageDefault.mOriginalPrice!! > 0
                                    && packageDefault.mOriginalPrice != packageDefault.mPrice!!) {
                                itemView.findViewById<TextView>(R.id.tvProductDiscountPercent).visibility = View.VISIBLE
                                // The percentage is rounded down. For example, an original price
                                // of 200000 and a price of 150000 give floor(50000 / 200000 * 100)
                                // = 25, shown as "-25%".
                                itemView.findViewById<TextView>(R.id.tvProductDiscountPercent).text = String.format("-%.0f", Math.floor((packageDefault.mOriginalPrice!! - packageDefault.mPrice!!) / packageDefault.mOriginalPrice!! * 100)) + "%"

                                itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).visibility = View.VISIBLE
                                itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).text = String.format("%s đ/ %s",
                                        formatter.format(packageDefault.mOriginalPrice),
                                        unitDefault)

                                // Red price color and strike-through on the original price mark
                                // the package as discounted. Both are undone at the top of bind
                                // for the next reuse.
                                itemView.findViewById<TextView>(R.id.tvProductPrice).setTextColor(ContextCompat.getColor(mContext, R.color.product_discount))
                                itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags = itemView.findViewById<TextView>(R.id.tvProductOriginalPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            } else itemView.findViewById<TextView>(R.id.tvProductDiscountPercent).visibility = View.GONE

                            // A null or zero sold count hides the label with INVISIBLE rather than
                            // GONE, so the label keeps its space in the card layout.
                            if (packageDefault.mAmountSold != null && packageDefault.mAmountSold != 0L) {
                                itemView.findViewById<TextView>(R.id.tvSellNumber).visibility = View.VISIBLE
                                itemView.findViewById<TextView>(R.id.tvSellNumber).text = String.format("Đã bán %d", packageDefault.mAmountSold)
                            } else itemView.findViewById<TextView>(R.id.tvSellNumber).visibility = View.INVISIBLE

                            // Promotion text comes from the product's mDiscount, not from the
                            // chosen package. It shows only when the description is non-empty.
                            if (productDetail.mDiscount?.mDescription?.isNotEmpty() == true) {
                                itemView.findViewById<TextView>(R.id.tvProductDiscount).visibility = View.VISIBLE
                                itemView.findViewById<TextView>(R.id.tvProductDiscount).text = productDetail.mDiscount?.mDescription
                            } else itemView.findViewById<TextView>(R.id.tvProductDiscount).visibility = View.GONE
                        }
                    }

                    // Divider and background depend on the item's place in the two-column grid
                    if (adapterPosition == 0) {
                        itemView.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                        itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_right_bottom)
                    } else
                        if (adapterPosition % 2 == 1) {
                            itemView.findViewById<View>(R.id.viewLeft).visibility = View.VISIBLE
                            when {
                                adapterPosition == 1 -> {
                                    itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_bottom)
                                }
                                else -> {
                                    itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_bottom)
                                }
                            }

                        } else {
                            itemView.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                            itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_right_bottom)
                        }
                    // Listeners are set again on every bind, so a recycled view always reports the
                    // model it currently shows.
                    itemView.findViewById<ImageView>(R.id.imgIconAddToCart).setOnClickListener {
                        if (productDetailInterface != null)
                            productDetailInterface.onAddToCart(productDetailModel!!)
                    }
                    itemView.findViewById<TextView>(R.id.tvBuyNow).setOnClickListener {
                        if (productDetailInterface != null)
                            productDetailInterface.onBuyNow(productDetailModel!!)
                    }
                    itemView.setOnClickListener {
                        if (productDetailInterface != null)
                            productDetailInterface.onItemClick(productDetailModel!!)
                    }

                }
            } catch (e: Exception) {
                Timber.e(e)
            }


        }
    }

    /**
     * Returns the loaidonggoi name of the first donggoi entry whose id equals mPackageId. A blank
     * name, no match, or a thrown exception (for example, a null donggoi list hitting !!) all give
     * "".
     */
    private fun getUnitName(productDetailModel: ProductDetailModel?, mPackageId: String?): String {
        try {
            for (packageModel: DongGoiProductModel in productDetailModel?.source?.product?.donggoi!!) {
                // Only the first matching entry is checked. When its name is blank, "" is returned
                // without looking at later entries.
                if (packageModel.id.equals(mPackageId)) {
                    if (packageModel.loaidonggoi?.name.isNullOrBlank()
                            .not()) return packageModel.loaidonggoi?.name!!
                    return ""
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return ""
    }

    /**
     * Picks the first package in mData whose mDefault is true. If none is flagged, it falls back
     * to the first package. It returns null for a null or empty list, or when an exception is
     * logged.
     */
    private fun getPackageDefault(productDetailModel: ProductDetailModel?): ProductPackageInfoModel? {
        try {
            if (productDetailModel?.source?.mData.isNullOrEmpty()) {
                return null
            } else {
                productDetailModel?.source?.mData?.forEach {
                    // A null mDefault counts as not default.
                    if (it.mDefault != null && it.mDefault!!) return it
                }
                return productDetailModel?.source?.mData!![0]
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return null
    }

    private fun getPackageFollowPackageSelected(productDetailModel: ProductDetailModel?): ProductPackageInfoModel? {
        try {
            if (productDetailModel?.source?.mData.isNullOrEmpty()) {
                return null
            } else {
                if (productDetailModel?.source?.mSelectedPackage != null && !productDetailModel?.source?.mSelectedPackage?.mPackageId.isNullOrEmpty()) {
                    productDetailModel?.source?.mData?.forEach {
                        if (!it.mPackageId.isNullOrEmpty() && !productDetailModel?.source?.mSelectedPackage?.mPackageId.isNullOrEmpty() && it.mPackageId == productDetailModel?.source?.mSelectedPackage?.mPackageId) return it
                    }
                    return productDetailModel?.source?.mData!![0]
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        return null
    }
}
