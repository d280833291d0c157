/*
 * Renders a RecyclerView list of CountryManufacturerValue entries, limited to the first ten, with
 * each row showing a title and a check image for the entry's selected flag. onCreateViewHolder
 * inflates the search item layout, and onBindViewHolder takes the entry at that position and
 * passes it to the holder's bind. bind fills the row and attaches a title click listener. Each tap
 * changes selected on the model object held in lstProduct, updates the check image in place, then
 * reports the entry through productSearchInterface.onItemClick. The adapter never calls a notify
 * method itself.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CountryManufacturerValue
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterActionInterface

class Ecommerce20SearchFilterAdapter(
    val productSearchInterface: Ecommerce20FilterActionInterface,
    val lstProduct: ArrayList<CountryManufacturerValue>
) : RecyclerView.Adapter<Ecommerce20SearchFilterAdapter.ItemProductViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
    }

    lateinit var mContext: Context

    init {
        setHasStableIds(false)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):
            ItemProductViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return ItemProductViewHolder(viewGroup, layoutInflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        // RecyclerView only asks for positions below getItemCount, so the index never goes past 9
        // even when lstProduct is longer.
        val product: CountryManufacturerValue = lstProduct.get(position)
        holder.bind(product)
    }

    // Shows at most 10 entries
    override fun getItemCount(): Int = if (lstProduct.size < 10) {
        // For example, 4 entries give 4 rows and 25 entries give 10, always the first ten items in
        // list order.
        lstProduct.size
    } else {
        10
    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_20_filter_search_item, parent, false)) {
        fun bind(filterModel: CountryManufacturerValue?) {
            // The title falls back to key when text is null or empty, so every row gets some
            // label.
            if(filterModel?.text.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.tvTitle).setText(filterModel?.key)
            }else {
                itemView.findViewById<TextView>(R.id.tvTitle).setText(filterModel?.text)
            }
            // A null selected counts as unselected and hides the check. Both branches set
            // visibility because recycled rows keep the previous row's state.
            if(filterModel?.selected == true){
                itemView.findViewById<ImageView>(R.id.imgCheck).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.imgCheck).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tvTitle).setOnClickListener {
                // A flag that was never set becomes true rather than staying null. Later taps flip
                // it, so the sequence is null → true → false → true.
                if(filterModel?.selected == null){
                    filterModel?.selected = true
                    itemView.findViewById<ImageView>(R.id.imgCheck).visibility = View.VISIBLE
                }else {
                    // This changes the object stored in lstProduct, so the new state survives
                    // rebinding when the row scrolls back into view.
                    filterModel!!.selected = !filterModel!!.selected!!
                    if(filterModel?.selected == true){
                        itemView.findViewById<ImageView>(R.id.imgCheck).visibility = View.VISIBLE
                    }else {
                        itemView.findViewById<ImageView>(R.id.imgCheck).visibility = View.GONE
                    }
                }
                if(productSearchInterface != null) {
                    // The listener gets the entry after its flag has changed, so it sees the new
                    // selection state.
                    productSearchInterface.onItemClick(filterModel!!);
                }
            }
        }
    }
}
