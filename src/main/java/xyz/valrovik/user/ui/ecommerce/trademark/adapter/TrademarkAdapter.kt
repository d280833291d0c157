/*
 * Shows a list of products as rows of image, name and optional price, and hands a tapped row's
 * product to the ProductSearchInterface given at construction. Callers fill lstProduct, which
 * getItemCount and onBindViewHolder read. Each bind passes the product nested in the item's source
 * to the inner view holder, which reaches productSearchInterface through the outer adapter
 * instance.
 */
package xyz.valrovik.user.ui.ecommerce.trademark.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductSearchInterface

class TrademarkAdapter constructor(
    val productSearchInterface: ProductSearchInterface
) :
    RecyclerView.Adapter<TrademarkAdapter.ItemProductViewHolder>() {
    lateinit var mContext: Context
    /**
     * Public and mutable, so whoever replaces or edits it must notify the adapter: RecyclerView
     * only asks getItemCount again and rebinds rows after a notify call.
     */
    var lstProduct = ArrayList<ProductDetailModel>()

    companion object {
        private const val TYPE_ITEM = 0
    }

    init {
        // getItemId is not overridden here, so stable ids stay off.
        this.setHasStableIds(false);
        // Hands the adapter to the application component during construction, before any row is
        // created.
        App.getAppComponent().inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, layoutInflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        lstProduct?.let {
            // A null source or product still binds. The row then shows the default image, an empty
            // name and no price, and tapping it does nothing.
            holder.bind(it[position].source?.product)
        }
    }

    override fun getItemCount(): Int {
        return lstProduct?.size ?: 0
    }

    private fun getUnitName(productDetailModel: ProductDetailModel?): String {
        return try {
            productDetailModel?.source?.product?.donggoi!!.forEach {
                if (it.id == productDetailModel?.source?.mPackageId) {
                    return if (it.loaidonggoi?.name.isNullOrBlank()) "" else it.loaidonggoi?.name.orEmpty()
                }
            }
            return ""
        } catch (exception: Exception) {
            Timber.e(exception)
            ""
        }
    }


    inner class ItemProductViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.product_search_item_layout, parent, false)) {

        fun bind(productSearchSourceModel: ProductSearchSourceModel?) {
            // A non-empty imageUrls list loads only its first entry, so ["u1", "u2"] loads "u1".
            // An empty list, a null list or a null model sets the default drawable instead.
            productSearchSourceModel?.imageUrls?.let {
                if (it.isNotEmpty()) {
                    Timber.d(it[0])
                    itemView.findViewById<ImageView>(R.id.imgProduct).loadUrl(it[0])
                } else {
                    itemView.findViewById<ImageView>(R.id.imgProduct)
                        .setImageResource(R.drawable.ic_product_default)
                }
            } ?: run {
                itemView.findViewById<ImageView>(R.id.imgProduct)
                    .setImageResource(R.drawable.ic_product_default)
            }
            itemView.findViewById<TextView>(R.id.tvProductName).text = productSearchSourceModel?.name
            // tvProductPrice is hidden first and only made visible when dangbaoche is non-empty, so
            // a recycled row does not keep an earlier price.
            itemView.findViewById<TextView>(R.id.tvProductPrice).visibility = View.GONE
            productSearchSourceModel?.dangbaoche?.let {
                if (it.isNotEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvProductPrice).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvProductPrice).text = it
                }
            }
            // The listener is set again on every bind, which replaces the one left from the row's
            // previous item. It captures this bind's model, and that model is what onViewMore
            // receives.
            itemView.setOnClickListener {
                productSearchInterface?.let { productSearchInterface ->
                    productSearchSourceModel?.let { productSearchInterface.onViewMore(it) }
                }
            }

        }
    }


}
