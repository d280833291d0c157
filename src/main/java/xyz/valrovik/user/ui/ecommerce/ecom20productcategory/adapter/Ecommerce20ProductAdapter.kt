/*
 * Shows a list of ProductSearchModel entries as product cards in a RecyclerView, all built from
 * one layout as a single item type. The caller sets lstProduct and mContext, and the adapter reads
 * them on every count and bind. ItemProductViewHolder.bind fills the image, name, price, sold
 * count and discount from the source's selected package. It also picks a card background by
 * position and sends add-to-cart, buy-now and row clicks to the ProductCategoryInterface given at
 * construction. Errors during binding are logged, not thrown.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20productcategory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.product_ecom20_item.view.*

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.util.UtilUser

class Ecommerce20ProductAdapter(val productSearchInterface: ProductCategoryInterface) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before any row binds, because bind reads it to load the background
     * drawables. If it is still unset, reading it throws, the catch in bind logs the error, and
     * that row keeps its previous background.
     */
    lateinit var mContext:Context
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    companion object{
        private const val TYPE_HEARDER = 0;
        private const val TYPE_ITEM = 1;
    }
    /**
     * A null list counts as empty. Nothing in the adapter calls notify when this list is replaced
     * or changed, so the caller has to.
     */
    var lstProduct:ArrayList<ProductSearchModel>? = null
    override fun getItemCount(): Int {
        if (lstProduct == null){
            return 0
        }
        else{
            return lstProduct!!.size
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is ignored because getItemViewType only returns TYPE_ITEM. Each layout is
        // inflated without being attached to the parent, since RecyclerView attaches it itself.
        val inflater:LayoutInflater = LayoutInflater.from(parent.context)
        val viewholder = ItemProductViewHolder(parent,inflater)
        return viewholder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ItemProductViewHolder ->{
                // When lstProduct is null, bind receives null and shows the empty-row state.
                holder.bind(lstProduct?.get(position))
            }
        }
    }
    inner class ItemProductViewHolder(parent: ViewGroup,inflater: LayoutInflater): RecyclerView.ViewHolder(inflater.inflate(R.layout.product_ecom20_item,parent,false)){
        fun bind(productSearchModel: ProductSearchModel?) {
            try {
                // Clears values a reused view may carry from an earlier position. Because of this,
                // a source without a selected package shows no price, sold count or discount.
                itemView.tvProductPrice.text = ""
                itemView.tvSellNumber.visibility = View.INVISIBLE
                itemView.tvProductDiscount.visibility = View.GONE
                // Rows whose model or source is null show the default icon, blank text and no
                // click listeners.
                if (productSearchModel?.source != null) {
                    val source = productSearchModel?.source
                    // Only the first image URL is loaded. A null or empty URL list falls back to
                    // the default icon.
                    if (source?.imageUrls != null && source?.imageUrls?.size!! > 0) {
                        Timber.d(source?.imageUrls?.get(0))
                        itemView.imgProductIcon.loadUrl(source?.imageUrls?.get(0))
                    } else {
                        itemView.imgProductIcon.setImageResource(R.drawable.ic_product_default)
                    }
                    itemView.tvProductName.text = source?.name

                    // Price
                    source?.selectedPackageModel?.let { packageInfo ->
                        val minPrice = packageInfo.min_price
                        val maxPrice = packageInfo.max_price
                        // Example: min 10000 and max 10000 produce one formatted price followed by
                        // "/" and loai_dong_goi. Min 10000 and max 25000 produce "min -
                        // max/loai_dong_goi". If either bound is null, the single package price is
                        // shown instead, with a space after the slash.
                        if (minPrice != null && maxPrice != null) {
                            if (minPrice == maxPrice) {
                                itemView.tvProductPrice.text =
                                    String.format(
                                        "%s/%s",
                                        UtilUser.formatDouble(minPrice, "đ", ""),
                                        packageInfo.loai_dong_goi
                                    )
                            } else {
                                itemView.tvProductPrice.text =
                                    String.format(
                                        "%s - %s/%s",
                                        UtilUser.formatDouble(minPrice, "đ", ""),
                                        UtilUser.formatDouble(maxPrice, "đ", ""),
                                        packageInfo.loai_dong_goi
                                    )
                            }
                        } else {
                            itemView.tvProductPrice.text =
                                String.format(
                                    "%s/ %s",
                                    UtilUser.formatDouble(packageInfo.price, "đ", ""),
                                    packageInfo.loai_dong_goi
                                )
                        }
                        Timber.d("Product_name: "+source?.name + " Product_price:"+itemView.tvProductPrice.text.toString())

                        // Sell_number
                        val sellNumber = packageInfo?.amount_sold
                        // A null or zero sold count hides the label with INVISIBLE, so it still
                        // takes up its layout space.
                        if (sellNumber != null && sellNumber != 0) {
                            itemView.tvSellNumber.visibility = View.VISIBLE
                            itemView.tvSellNumber.text = String.format("Đã bán %d", sellNumber)
                        } else {
                            itemView.tvSellNumber.visibility = View.INVISIBLE
                        }

                        // Discount
                        if (packageInfo.discount != null && !packageInfo.discount?.mDescription.isNullOrEmpty()) {
                            // The discount is shown only when its description is non-empty.
                            // Otherwise it is set to GONE, which collapses its space.
                            itemView.tvProductDiscount.visibility = View.VISIBLE
                            itemView.tvProductDiscount.text =
                                packageInfo.discount?.mDescription
                        } else {
                            itemView.tvProductDiscount.visibility = View.GONE
                        }
                    }

                    // Background and divider depend on position. Position 0 gets top_right_bottom
                    // with the right divider. Position 1 gets top_bottom with the left divider.
                    // Other odd positions, e.g. 3, get bottom with the left divider. Even
                    // positions, e.g. 2, get right_bottom with the right divider.
                    if (adapterPosition == 0) {
                        itemView.viewRight.visibility = View.VISIBLE
                        itemView.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_right_bottom)
                    } else if (adapterPosition % 2 == 1) {
                        itemView.viewLeft.visibility = View.VISIBLE
                        if (adapterPosition == 1) {
                            itemView.background =
                                ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_bottom)
                        } else {
                            itemView.background =
                                ContextCompat.getDrawable(mContext, R.drawable.bg_product_bottom)
                        }
                    } else {
                        itemView.viewRight.visibility = View.VISIBLE
                        itemView.background =
                            ContextCompat.getDrawable(mContext, R.drawable.bg_product_right_bottom)
                    }

                    // addToCart
                    itemView.imgIconAddToCart.setOnClickListener {
                        // Each listener captures the model from this bind, so rebinding the holder
                        // to another position replaces it with the new model.
                        if (productSearchInterface != null) productSearchInterface.onAddToCart(
                            productSearchModel
                        )
                    }

                    // BuyNow
                    itemView.tvBuyNow.setOnClickListener {
                        if (productSearchInterface != null) productSearchInterface.onBuyNow(
                            productSearchModel
                        )
                    }

                    // Select item
                    itemView.setOnClickListener {
                        if (productSearchInterface != null) productSearchInterface.onItemClick(
                            productSearchModel.source!!
                        )
                    }
                } else {
                    // Clearing the listeners stops taps on an empty row from reaching the
                    // interface with a model that was bound earlier.
                    itemView.imgProductIcon.setImageResource(R.drawable.ic_product_default)
                    itemView.tvProductName.text = ""
                    itemView.imgIconAddToCart.setOnClickListener(null)
                    itemView.tvBuyNow.setOnClickListener(null)
                    itemView.setOnClickListener(null)
                }
            } catch (e: Exception) {
                // Catches any failure during binding, such as an unset mContext, and logs it. The
                // row keeps whatever had already been set on it.
                Timber.e(e)
            }
        }

    }


    override fun getItemViewType(pPosition: Int): Int {
        // Every position reports TYPE_ITEM, so one holder type and one view pool serve the whole
        // list.
        return TYPE_ITEM
    }
}
