/*
 * Binds a list of product search results to RecyclerView rows, one row per entry in lstProduct.
 * onCreateViewHolder always inflates an ItemProductViewHolder, and onBindViewHolder hands it the
 * model at that position. The holder fills the image, name and price views from the model's
 * source. It also forwards taps on the info area to ProductSearchInterface.onViewMore.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.product_search_item_layout.view.*

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductSearchInterface

class ProductSearchAdapter(val productSearchInterface: ProductSearchInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var mContext : Context
    private var state: BasePageListAdapterState =
        BasePageListAdapterState.Added
    /**
     * Rows come from this list in order; while it is null the adapter reports zero items.
     */
    var lstProduct : ArrayList<ProductSearchModel>? = null

    companion object {
        private const val TYPE_HEARDER = 0
        private const val TYPE_ITEM = 1
    }

 

    override fun getItemCount(): Int {
       return lstProduct?.count() ?: 0
    }

    /**
     * Every position maps to the item type, so onCreateViewHolder needs no type switch.
     */
    override fun getItemViewType(pPosition: Int): Int {
        return  TYPE_ITEM
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent!!.context)

            return ItemProductViewHolder(parent!!,inflater)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemProductViewHolder -> {
                // Positions stay in range because getItemCount counts the same list.
                holder.bind(lstProduct?.get(position))
            }
        }
    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.product_search_item_layout, parent, false)) {
        fun bind(productSearchModel: ProductSearchModel?) {
            try {
                // A row whose source is null is left unbound; exceptions thrown while binding are
                // caught and logged below.
                if(productSearchModel?.source != null){
                    // Only the first URL is shown: with two URLs the second is ignored, and a null
                    // or empty list gives the default drawable.
                    if(productSearchModel?.source?.imageUrls != null && productSearchModel?.source?.imageUrls!!.isNotEmpty()){
                        Timber.d(productSearchModel?.source?.imageUrls?.get(0))
                        itemView.imgProduct.loadUrl(productSearchModel?.source?.imageUrls?.get(0))
                    } else{
                        itemView.imgProduct.setImageResource(R.drawable.ic_product_default)
                    }
                    itemView.tvProductName.text = productSearchModel?.source?.name
                    itemView.tvProductPrice.text = productSearchModel?.source?.dangbaoche
                        itemView.lnItemInfo.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // The listener captures the model bound here and passes its source
                                // to the interface when tapped.
                                productSearchInterface?.onViewMore(productSearchModel?.source!!)
                            }
                        })
                }
            }catch (ex: Exception){
                Timber.e(ex)
            }
        }
    }

}
