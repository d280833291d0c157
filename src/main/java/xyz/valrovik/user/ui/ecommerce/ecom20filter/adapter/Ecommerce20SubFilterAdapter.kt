/*
 * Renders every CountryManufacturerValue in lstProduct as a row with a title and a checkbox that
 * mirrors the entry's selected flag. Rows are inflated from the sub-item layout, and bind sets the
 * title from text, falling back to key. Both the checkbox and the title take taps. Each tap
 * toggles selected on the model object in the list and then passes the entry to
 * productSearchInterface.onItemClick. Model and checkbox stay in step because bind sets the box
 * from the model, and each click path keeps the two matched.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CountryManufacturerValue
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterActionInterface

class Ecommerce20SubFilterAdapter(val productSearchInterface: Ecommerce20FilterActionInterface,
                                  var lstProduct: ArrayList<CountryManufacturerValue>) : RecyclerView.Adapter<Ecommerce20SubFilterAdapter.ItemProductViewHolder>() {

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
        val product: CountryManufacturerValue = lstProduct.get(position)
        holder.bind(product)
    }

    /**
     * Unlike the search list, every entry gets a row, with no cap.
     */
    override fun getItemCount(): Int = lstProduct.size

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_20_filter_sub_item, parent, false)) {
        fun bind(filterModel: CountryManufacturerValue?) {
            if(filterModel?.text.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.tvTitle).setText(filterModel?.key)
            }else {
                itemView.findViewById<TextView>(R.id.tvTitle).setText(filterModel?.text)
            }
            // A null selected shows as unchecked. The box is set explicitly in both branches
            // because a recycled holder keeps the last row's checked state.
            if(filterModel?.selected != null) {
                itemView.findViewById<CheckBox>(R.id.chkCheck).isChecked = filterModel?.selected!!
            }else{
                itemView.findViewById<CheckBox>(R.id.chkCheck).isChecked = false
            }
            // CheckBox toggles its own checked state before this listener runs, so only the model
            // is updated here. A null flag becomes true, which matches a box that was bound
            // unchecked and is now checked.
            itemView.findViewById<CheckBox>(R.id.chkCheck).setOnClickListener {
                if(filterModel?.selected == null){
                    filterModel?.selected = true
                }else {
                    filterModel!!.selected = !filterModel!!.selected!!
                }
                if(productSearchInterface != null) {
                    productSearchInterface.onItemClick(filterModel!!);
                }
            }
            // Tapping the title does not toggle the box, so after the flag flips, the checkbox is
            // set from the model to keep the two matched.
            itemView.findViewById<TextView>(R.id.tvTitle).setOnClickListener {
                if(filterModel?.selected == null){
                    filterModel?.selected = true
                }else {
                    filterModel!!.selected = !filterModel!!.selected!!
                }
                itemView.findViewById<CheckBox>(R.id.chkCheck).isChecked = filterModel?.selected!!
                if(productSearchInterface != null) {
                    productSearchInterface.onItemClick(filterModel!!);
                }
            }
        }
    }

    /**
     * Declares one onItemClick callback that takes the toggled entry. The adapter's own callback
     * is typed as Ecommerce20FilterActionInterface instead.
     */
    interface Ecommerce20SubFilterInterface {
        fun onItemClick(countryManufacturerValue: CountryManufacturerValue)
    }
}
