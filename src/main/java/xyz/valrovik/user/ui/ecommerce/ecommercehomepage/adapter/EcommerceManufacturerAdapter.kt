/*
 * Lists up to 30 country or manufacturer entries, each shown as its image when it has one and as
 * its key text otherwise. The host sets lstCategory. getItemCount caps the row count,
 * onBindViewHolder passes the entry at each position to bind, and clicks report the adapter
 * position through CategoryInterface.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.manufacturer_item.view.*

import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CountryManufacturerValue
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.CategoryInterface

class EcommerceManufacturerAdapter(val categoryInterface: CategoryInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var lstCategory: List<CountryManufacturerValue>? = null
    lateinit var mContext: Context
    override fun getItemCount(): Int {
        var size = 0

        lstCategory?.let {
            // Rows are capped at 30: a list of 45 shows its first 30 entries, a list of 12 shows
            // all 12, and a null list shows none.
            size = if (it.size > 30) {
                30
            } else {
                lstCategory!!.size
            }
        }
        return size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemProductViewHolder) {
            // The row count never exceeds the list size, so every bound position has an entry; the
            // !! holds because a null list yields no rows to bind.
            if (lstCategory!!.size > position) {
                val item = lstCategory!![position]
                (holder as ItemProductViewHolder).bind(item)
            } else {
                (holder as ItemProductViewHolder).bind(null)
            }
        }
    }

    override fun getItemViewType(pPosition: Int): Int {
        return TYPE_ITEM
    }

    companion object {
        private val TYPE_HEARDER = 0
        private val TYPE_ITEM = 1
    }

    inner class ItemProductViewHolder internal constructor(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.manufacturer_item, parent, false)) {
        init {
            itemView.setOnClickListener {
                // Only positions below 30 can be reported, because of the cap; a row clicked after
                // removal reports -1.
                categoryInterface?.let { categoryInterface.onItemClick(adapterPosition) }
            }
        }

        fun bind(item: CountryManufacturerValue?) {
            // A null entry leaves the row as it was.
            item?.let {
                // An image takes priority; the key is shown as text only when there is no image,
                // and the view not in use is cleared so recycled rows do not keep old content.
                if (!item.image.isNullOrEmpty()) {
                    itemView.imgCateIcon.loadUrlFitXy(item.image)
                    itemView.tvCategoryName.text = ""
                } else {
                    itemView.imgCateIcon.setImageDrawable(null)
                    itemView.tvCategoryName.text = item.key ?: ""
                }
            }

        }

    }
}
