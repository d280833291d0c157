/*
 * Shows product search results from a paged list in a two-column grid, with one optional extra row
 * after the data that appears while the current BasePageListAdapterState has one. submitState
 * stores the new state and sends the matching insert, remove or change notice, and getItemCount
 * adds one for that row so the counts RecyclerView reads agree with those notices.
 * ItemProductViewHolder shows the first image, the name and the price, sends taps to onViewMore,
 * and picks dividers and background from the position.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.common.ui.base.adapter.BasePagedListAdapter
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.EcommerceSearchInterface

/**
 * Both diff callbacks compare whole items by equality, so an edited result counts as a different
 * item, not as a changed one.
 */
class EcommerceSearchAdapter(val ecommerceSearchInterface: EcommerceSearchInterface) :
    BasePagedListAdapter<ProductSearchModel>(
        itemSame = { old, new -> old == new },
        contentSame = { old, new -> old == new }
    ) {
    companion object {
        private const val TYPE_ITEM = 0
    }
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added

    // Read only in bind to load the grid backgrounds; reading it before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var mContext: Context
    /**
     * Submits the provided state and notifies the adapter when the extra row appears,
     * disappears or changes.
     */
    fun submitState(newState: BasePageListAdapterState) {
        val oldState = state
        // The state is stored before notifying so that any count RecyclerView reads during the
        // notice already includes or leaves out the extra row.
        state = newState

        when {
            // The extra row sits just after the data, at index super.getItemCount(): with 10
            // results it is inserted or removed at position 10.
            oldState.hasExtraRow != newState.hasExtraRow -> {
                if (oldState.hasExtraRow) {
                    // Remove the extra-row item
                    notifyItemRemoved(super.getItemCount())
                } else {
                    // Show the extra-row item
                    notifyItemInserted(super.getItemCount())
                }
            }
            // The row stays shown but the state differs, so its position, itemCount - 1, is
            // redrawn; equal states, or no row, send no notice.
            newState.hasExtraRow && oldState != newState -> {
                // Update item
                notifyItemChanged(itemCount - 1)
            }
        }
    }
    override fun getItemCount(): Int {
        Timber.d("getItemCount(): ${super.getItemCount() + (if (state.hasExtraRow) 1 else 0)}")
        // Data count plus one while the state has an extra row, e.g. 10 results give 11.
        return super.getItemCount() + (if (state.hasExtraRow) 1 else 0)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder")
        return ItemProductViewHolder(parent, inflater)
    }

    // Every position is cast to ItemProductViewHolder and read via getItem, so the extra row's
    // position, past the paged data, is skipped.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder")
        if (position >= super.getItemCount()) return
        (holder as ItemProductViewHolder).bind(getItem(position))
    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.product_search_item_layout, parent, false)) {
        fun bind(productSearchModel: ProductSearchModel?) {
            // With a null model or source nothing is set, so the views keep what they held.
            if (productSearchModel?.source != null) {
                // Only the first URL is shown; a null or empty list falls back to the default
                // drawable.
                if (productSearchModel.source?.imageUrls != null && productSearchModel.source?.imageUrls!!.isNotEmpty()) {
                    Timber.d(productSearchModel.source?.imageUrls?.get(0))
                    itemView.findViewById<ImageView>(R.id.imgProduct).loadUrl(productSearchModel.source?.imageUrls?.get(0))
                } else {
                    itemView.findViewById<ImageView>(R.id.imgProduct).setImageResource(R.drawable.ic_product_default)
                }
                itemView.findViewById<TextView>(R.id.tvProductName).text = productSearchModel.source?.name
                itemView.findViewById<TextView>(R.id.tvProductPrice).text = productSearchModel.source?.dangbaoche
                itemView.findViewById<LinearLayout>(R.id.lnItemInfo).setOnClickListener {
                    if (ecommerceSearchInterface != null) {
                        ecommerceSearchInterface.onViewMore(productSearchModel.source!!)
                    }
                }
                // Two-column grid: background and divider depend on the item's position
                if (adapterPosition == 0) {
                    itemView.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_right_bottom)
                } else if (adapterPosition %2 == 1){
                    itemView.findViewById<View>(R.id.viewLeft).visibility = View.VISIBLE
                    if (adapterPosition == 1) {
                        itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_top_bottom)
                    } else {
                        itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_bottom)
                    }
                }
                else {
                    itemView.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_product_right_bottom)
                }
            }
        }
    }

}
