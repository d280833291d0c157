/*
 * Lists user point rows from a JsonElement list, using a single view type whose holders are all
 * inflated from ecommerce_userpoint_item. The row count is always one more than the list size, and
 * rows past the end of the list are bound with null.
 */
package xyz.valrovik.user.ui.ecommerce.userpoint

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement

import xyz.valrovik.user.R

class UserPointAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var mContext: Context

    var lstCategory: (List<JsonElement>)? =
        null

    companion object {
        private const val TYPE_HEARDER = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * For example, a list of 3 gives 4 rows: positions 0 to 2 bind elements 0 to 2 and position 3
     * binds null. A null list gives a single row, which is bound with null.
     */
    override fun getItemCount(): Int {
        return if (lstCategory == null) {
            1
        } else {
            lstCategory!!.size + 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, layoutInflater)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemProductViewHolder) {
            if ((lstCategory?.size ?: 0) > position) {
                holder?.bind(lstCategory!![position])
            } else {
                holder?.bind(null)
            }
        }

    }

    /**
     * Every position reports TYPE_ITEM, which matches onCreateViewHolder, since it ignores
     * viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }


    inner class ItemProductViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_userpoint_item, parent, false)) {
       init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                }
            })
        }

        fun bind(mCategory: JsonElement?) {

        }


    }


}
