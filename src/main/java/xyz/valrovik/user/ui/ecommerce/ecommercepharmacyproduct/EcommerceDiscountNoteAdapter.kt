/*
 * Shows discount notes as text rows in a RecyclerView and passes the DiscountShortModel of a
 * tapped row to the EcommerceDiscountActionInterface given at construction. The caller fills
 * lstChangeNote. The item count and the binding both read that list by position, so any change to
 * it must come with an adapter notification.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.valrovik.common.models.pharmacyinfo.models.DiscountShortModel
import xyz.valrovik.user.R

class EcommerceDiscountNoteAdapter(val ecommerceDiscountActionInterface: EcommerceDiscountActionInterface) : RecyclerView.Adapter<EcommerceDiscountNoteAdapter.ItemProductViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Public and replaceable. onBindViewHolder indexes it directly, so changing it without
     * notifying the adapter can give an out-of-range position.
     */
    var lstChangeNote: ArrayList<DiscountShortModel> = arrayListOf()

    lateinit var mContext: Context

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches the view itself.
     */
    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_pharmacy_discount_note_item, parent, false)) {

        fun bind(changeNoteModel: DiscountShortModel) {

            val tvNote = itemView.findViewById<TextView>(R.id.tvNote)

            tvNote.text= changeNoteModel.getmTitle()

            // Each bind installs a new listener, so a recycled row always reports the model it
            // currently shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ecommerceDiscountActionInterface.onItemClick(changeNoteModel)
                }
            })


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: EcommerceDiscountNoteAdapter.ItemProductViewHolder, position: Int) {
        // For example, with three notes, positions 0 to 2 map to list indexes 0 to 2.
        holder.bind(lstChangeNote.get(position))
    }

    override fun getItemCount(): Int {
        return lstChangeNote.size
    }

    public interface EcommerceDiscountActionInterface {
        fun onItemClick(discountShortModel: DiscountShortModel)
    }
}
