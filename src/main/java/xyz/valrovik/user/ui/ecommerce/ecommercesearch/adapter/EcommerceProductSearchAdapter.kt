/*
 * Shows product search results in a RecyclerView, one row per entry of lstProduct. getItemCount
 * sizes the list from lstProduct, onCreateViewHolder inflates a row layout chosen by view type,
 * and onBindViewHolder passes the model at the same position to ItemProductViewHolder.bind. That
 * bind fills image, name and price from the model's source. Tapping a row's info area hands that
 * source to the ProductSearchInterface given in the constructor.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductSearchInterface

class EcommerceProductSearchAdapter(val productSearchInterface: ProductSearchInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the rows, read directly by getItemCount and onBindViewHolder, so position n
     * shows element n; null counts as zero rows.
     */
    var lstProduct: ArrayList<ProductSearchModel>? = null

    companion object {
        private const val TYPE_HEARDER = 0
        private const val TYPE_ITEM = 1
    }

    lateinit var mContext: Context
    private var state: BasePageListAdapterState =
        BasePageListAdapterState.Added

    override fun getItemCount(): Int {
        return if(lstProduct == null) 0 else lstProduct?.size!!
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 inflates the home page header layout and any other type inflates the product row
        // layout.
        return if (viewType == TYPE_HEARDER) {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            return ItemProductViewHeaderHolder(parent,inflater)
        } else {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            return ItemProductViewHolder(parent,inflater)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemProductViewHolder) {
            // Header holders get no bind call, so only product rows are filled with data.
            holder.bind(lstProduct?.get(position))
        }
    }

    // Every row is shown as a product item; the header type is not used.
    override fun getItemViewType(pPosition: Int): Int {
        return TYPE_ITEM
    }


    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.product_search_item_layout, parent, false)) {
        fun bind(productSearchModel: ProductSearchModel?) {

            // A model with no source sets nothing, leaving the row's views as they were.
            if (productSearchModel?.source != null) {
                // Only the first image URL is loaded; a null or empty list shows the default
                // product drawable instead.
                if (productSearchModel?.source?.imageUrls != null && !productSearchModel?.source?.imageUrls.isNullOrEmpty()) {
                    Timber.d(productSearchModel?.source?.imageUrls?.get(0))
                    itemView.findViewById<ImageView>(R.id.imgProduct)
                        .loadUrl(productSearchModel?.source?.imageUrls?.get(0))
                } else {
                    itemView.findViewById<ImageView>(R.id.imgProduct)
                        .setImageResource(R.drawable.ic_product_default)
                }

                itemView.findViewById<TextView>(R.id.tvProductName).text = productSearchModel.source?.name
                itemView.findViewById<TextView>(R.id.tvProductPrice).text = productSearchModel.source?.dangbaoche

                // The click passes the same source captured at bind time, which the check above
                // has already found non-null.
                itemView.findViewById<LinearLayout>(R.id.lnItemInfo).setOnClickListener {

                    if(productSearchInterface != null) {
                        productSearchInterface.onViewMore(productSearchModel.source!!)
                    }
                }
            }

        }

    }

    inner class ItemProductViewHeaderHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.home_page_header_item_layout, parent, false)) {
        fun bind(productSearchModel: ProductSearchModel?) {

        }

    }
}
