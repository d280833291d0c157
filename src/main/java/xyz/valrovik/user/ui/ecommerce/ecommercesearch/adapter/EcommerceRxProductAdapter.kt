/*
 * Shows product search results as RecyclerView rows, each with an image, name, package price, sold
 * count, discount label and a background that depends on the row's position, and forwards taps to
 * a ProductCategoryInterface. The host fills lstProduct and sets mContext, and getItemCount and
 * onBindViewHolder read that list directly. Every row uses the single ItemProductViewHolder type,
 * whose bind method takes the model at the bound position and writes it into the inflated views.
 * Add-to-cart and buy-now taps wrap the row's ProductSearchSourceModel in a new ProductSearchModel
 * before calling the interface, while a tap on the row passes the source model unchanged.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber
import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductCategoryInterface
import xyz.valrovik.user.util.UtilUser

class EcommerceRxProductAdapter constructor(val productSearchInterface: ProductCategoryInterface) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEARDER = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * Used only to load row background drawables in bind, so it must be assigned before the first
     * row is bound; otherwise the access throws and bind's catch logs it after the image, name and
     * price are already set.
     */
    lateinit var mContext: Context

    /**
     * The adapter reads this list in place, so replacing or changing it needs a notify call from
     * the host for rows to refresh.
     */
    var lstProduct: ArrayList<ProductSearchSourceModel> ? = null

    private var state: BasePageListAdapterState = BasePageListAdapterState.Added

    override fun getItemCount(): Int{
        // A null list counts as zero rows, so nothing is bound until a list is assigned.
        return if (lstProduct == null) 0 else lstProduct ?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is ignored because getItemViewType returns TYPE_ITEM for every position.
        return ItemProductViewHolder(parent, layoutInflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemProductViewHolder) {
            // The position comes from the size reported by getItemCount, so it stays within the
            // list as long as the list is not changed without notifying.
            holder.bind(lstProduct ?.get(position))
        }
    }

    override fun getItemViewType(pPosition: Int): Int {
        return TYPE_ITEM
    }

    inner class ItemProductViewHolder constructor(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(
            inflater.inflate(R.layout.product_ecom20_item,parent, false)
    ) {
        /**
         * Views are looked up by id on each bind, and each bind must overwrite what the previous
         * product left in a recycled holder.
         */
        fun bind(productSearchModel : ProductSearchSourceModel ?) {
            try {
                if (productSearchModel != null) {
                    // A null image list and an empty one both fall back to ic_product_default;
                    // otherwise only the first URL is loaded.
                    productSearchModel.imageUrls?.let {
                        if (it.isNotEmpty()) {
                            Timber.d(it[0])
                            itemView.findViewById<ImageView>(R.id.imgProductIcon).loadUrl(it[0])
                        } else {
                            itemView.findViewById<ImageView>(R.id.imgProductIcon)
                                    .setImageResource(R.drawable.ic_product_default)
                        }
                    } ?: run {
                        itemView.findViewById<ImageView>(R.id.imgProductIcon)
                                .setImageResource(R.drawable.ic_product_default)
                    }

                    itemView.findViewById<TextView>(R.id.tvProductName).text = productSearchModel.name

                    // A null selectedPackageModel skips this block, leaving the price, sold and
                    // discount views cleared.
                    itemView.findViewById<TextView>(R.id.tvProductPrice).text = ""
                    itemView.findViewById<TextView>(R.id.tvSellNumber).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tvProductDiscount).visibility = View.GONE
                    productSearchModel.selectedPackageModel ?.let {
                        // Picks the price text. Bounds that are both present and differ, such as
                        // min 10000 and max 20000, give "min - max/loai_dong_goi", and equal
                        // bounds give "min/loai_dong_goi". If either bound is null, the single
                        // price field is used instead.
                        if (productSearchModel.selectedPackageModel ?.min_price != null && productSearchModel.selectedPackageModel ?.max_price != null) {
                            if (productSearchModel.selectedPackageModel ?.min_price != productSearchModel.selectedPackageModel ?.max_price) {
                                itemView.findViewById<TextView>(R.id.tvProductPrice).text = String.format(
                                        "%s - %s/%s",
                                        UtilUser.formatDouble(productSearchModel.selectedPackageModel ?.min_price, "đ", ""),
                                        UtilUser.formatDouble(productSearchModel.selectedPackageModel ?.max_price, "đ", ""),
                                        productSearchModel.selectedPackageModel ?.loai_dong_goi)

                            } else {
                                itemView.findViewById<TextView>(R.id.tvProductPrice).text = String.format(
                                        "%s/%s",
                                        UtilUser.formatDouble(productSearchModel.selectedPackageModel ?.min_price, "đ", ""),
                                        productSearchModel.selectedPackageModel ?.loai_dong_goi)
                            }
                        } else {
                            itemView.findViewById<TextView>(R.id.tvProductPrice).text = String.format(
                                "%s/ %s",
                                UtilUser.formatDouble(productSearchModel.selectedPackageModel ?.price, "đ", ""),
                                productSearchModel.selectedPackageModel ?.loai_dong_goi)

                        }
                        val result = productSearchModel.name
                        // Reads the text back from the view, so the log shows exactly what was
                        // displayed.
                        val resultPrice =  itemView.findViewById<TextView>(R.id.tvProductPrice).text.toString()
                        Timber.d("Product_name: $result Product_price:$resultPrice")
                        // A zero or null sold count hides the label, while an amount_sold of 5
                        // shows "Đã bán 5".
                        if (productSearchModel.selectedPackageModel?.amount_sold != null && productSearchModel.selectedPackageModel?.amount_sold !=0) {
                            itemView.findViewById<TextView>(R.id.tvSellNumber).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvSellNumber).text =
                                    String.format("Đã bán %d", productSearchModel.selectedPackageModel?.amount_sold)
                        }else {
                            itemView.findViewById<TextView>(R.id.tvSellNumber).visibility = View.INVISIBLE
                        }
                        // The label appears only when the discount has a non-empty description;
                        // otherwise GONE removes it from the layout.
                        if (productSearchModel.selectedPackageModel?.discount != null
                                && !productSearchModel.selectedPackageModel?.discount?.mDescription.isNullOrEmpty()) {
                            itemView.findViewById<TextView>(R.id.tvProductDiscount).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvProductDiscount).text =
                                productSearchModel.selectedPackageModel?.discount?.mDescription
                        } else
                            itemView.findViewById<TextView>(R.id.tvProductDiscount).visibility = View.GONE
                    }

                    //set background:
                    when {
                        // Background follows the adapter position. Position 0 shows the right
                        // divider with the top-right-bottom shape, and 1 shows the left divider
                        // with top-bottom. Other odd positions, such as 3, show the left divider
                        // with bottom, and even positions, such as 2, show the right divider with
                        // right-bottom.
                        adapterPosition == 0 -> {
                            itemView.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                            itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_right_bottom)
                        }
                        adapterPosition % 2 == 1 -> {
                            itemView.findViewById<View>(R.id.viewLeft).visibility = View.VISIBLE
                            if (adapterPosition == 1)
                                itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_bottom)
                            else
                                itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_bottom)

                        }
                        else -> {
                            itemView.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                            itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_right_bottom)
                        }
                    }

                    // Listeners are set on every bind, replacing those of a recycled holder, and
                    // they capture this bind's model, so a tap acts on the product currently
                    // shown.
                    itemView.findViewById<ImageView>(R.id.imgIconAddToCart).setOnClickListener {
                        productSearchInterface?.run {
                            // Both cart actions receive a fresh ProductSearchModel whose source is
                            // this row's model.
                            val productBuy = ProductSearchModel().apply {

                                source = productSearchModel
                            }
                            onAddToCart(productBuy)
                        }
                    }

                    itemView.findViewById<TextView>(R.id.tvBuyNow).setOnClickListener {
                        productSearchInterface?.run {
                            val productBuy = ProductSearchModel().apply {
                                source = productSearchModel
                            }

                            onBuyNow(productBuy)
                        }
                    }

                    itemView.setOnClickListener {
                        productSearchInterface?.run {
                            // The row tap passes the source model itself rather than a wrapper.
                            this.onItemClick(productSearchModel)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while binding is only logged, leaving the row with whatever was set
                // before the failure.
                Timber.e(e)
            }
        }
    }
}
