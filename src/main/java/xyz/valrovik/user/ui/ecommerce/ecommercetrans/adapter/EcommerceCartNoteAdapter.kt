/*
 * Lists cart change notes in a RecyclerView. Each row's background colour comes from the note's
 * type and delete flag, and a remove icon appears only on deletable notes. Rows read lstChangeNote
 * by position, so whoever changes that list must notify the adapter. A tap on the remove icon
 * hands the note at the holder's current position to the EcommerceCartNoteInterface, which decides
 * what removal means.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ChangeNoteModel
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceCartNoteInterface

class EcommerceCartNoteAdapter(val ecommerceCartNoteInterface: EcommerceCartNoteInterface) : RecyclerView.Adapter<EcommerceCartNoteAdapter.ItemProductViewHolder>() {

    /**
     * This class never assigns it, but bind reads it for colours. It must be set before the first
     * row binds, or lateinit throws.
     */
    lateinit var mContext: Context
    var lstChangeNote: ArrayList<ChangeNoteModel> = arrayListOf()

    companion object {
        private const val TYPE_ITEM = 0

    }

    /**
     * Runs the app component's injection on this adapter when it is constructed.
     */
    init {
        App.getAppComponent().inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        if (lstChangeNote != null) {
            val item: ChangeNoteModel = lstChangeNote[position]
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return if (lstChangeNote == null) 0 else lstChangeNote.size
    }


    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_shopping_cart_note_item, parent, false)) {

        init {
            // The listener is attached once per holder and reads adapterPosition at click time, so
            // it reports the note currently bound to that row.
            itemView.findViewById<ImageView>(R.id.imgRemove).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ecommerceCartNoteInterface != null) {
                        ecommerceCartNoteInterface.onRemoveNoteClick(lstChangeNote.get(adapterPosition))
                    }
                }

            })
        }

        fun bind(changeNoteModel: ChangeNoteModel) {
            itemView.findViewById<TextView>(R.id.tvNote).setText(changeNoteModel.mText)
            // Type wins first: "INFO" uses note_info and "WARNING" uses note_warning. Any other
            // type uses note_warning if mIsDelete is false, and note_alert if it is true or null.
            // For example, type "ERROR" with mIsDelete null gets note_alert.
            if (changeNoteModel.mType == "INFO") {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.note_info))
            } else if (changeNoteModel.mType == "WARNING") {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.note_warning))
            } else if (changeNoteModel.mIsDelete != null && changeNoteModel.mIsDelete == false) {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.note_warning))
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.note_alert))
            }
            // Only an explicit true shows the remove icon; false and null both hide it.
            if (changeNoteModel.mIsDelete == true) {
                itemView.findViewById<ImageView>(R.id.imgRemove).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.imgRemove).visibility = View.GONE
            }
        }


    }
}
