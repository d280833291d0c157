/*
 * Shows a list of discount-detail notes at checkout: each row gets the note message, a formatted
 * discount amount and an icon chosen by the note's status. The caller fills lstChangeNote and must
 * set mContext before rows bind, since bind reads it to load drawables.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.ecommerce_check_out_price_note_item.view.*

import xyz.valrovik.common.models.ecommerce.cart.DiscountDetailModel
import xyz.valrovik.user.R
import xyz.valrovik.user.util.UtilUser

class EcommerceCheckOutPriceNoteAdapter :
    RecyclerView.Adapter<EcommerceCheckOutPriceNoteAdapter.ItemProductViewHolder>() {
    /**
     * Must be assigned before the first bind; onCreateViewHolder does not set it, so an unset
     * value throws on first bind.
     */
    lateinit var mContext: Context
    var lstChangeNote: ArrayList<DiscountDetailModel> = ArrayList()

    companion object {
        private const val TYPE_ITEM = 0
    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(
            inflater.inflate(R.layout.ecommerce_check_out_price_note_item, parent, false)
        ) {

        fun bind(changeNoteModel: DiscountDetailModel) {
            itemView.tvNote.text = changeNoteModel.mMessage
            itemView.tvMoneyDiscount.text =
                UtilUser.formatDouble(changeNoteModel.mAmount, "đ", "-")
            // Only the exact string VALID gets the valid icon; any other status, including null,
            // gets the invalid one.
            if (changeNoteModel.mStatus == "VALID") {
                itemView.imgInfo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check_out_price_note))
            } else {
                itemView.imgInfo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check_out_price_note_invalid))
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        return ItemProductViewHolder(parent, LayoutInflater.from(parent.context))
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        holder.bind(lstChangeNote[position])
    }

    override fun getItemCount(): Int {
        return lstChangeNote.size
    }
}
