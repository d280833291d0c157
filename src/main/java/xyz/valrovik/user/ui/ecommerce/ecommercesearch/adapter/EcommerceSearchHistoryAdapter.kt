/*
 * Lists search history strings, showing at most three while bLimit is true and all of them
 * otherwise, and reports a tapped entry's text through SearchHistoryInterface. lstProduct and
 * bLimit are public vars, and the adapter sends no notice when they change.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R

class EcommerceSearchHistoryAdapter(val searchHistoryInterface: SearchHistoryInterface) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface SearchHistoryInterface {
        fun onSearchHistoryItemClick(searchText: String?)
    }
    /**
     * Null shows no rows; entries are shown in list order.
     */
    var lstProduct: ArrayList<String>? = null
    private var state: BasePageListAdapterState = BasePageListAdapterState.Added

    lateinit var mContext: Context

    /**
     * True caps the rows at three in getItemCount; false shows every entry.
     */
    var bLimit: Boolean = true
    override fun getItemCount(): Int {
       if (lstProduct != null) {
           // While limited, show at most 3 entries
           if (bLimit) {
               // E.g. 5 entries show 3 rows and 2 entries show 2.
               return if (lstProduct!!.size < 3) lstProduct!!.size else 3
           } else {
               return lstProduct!!.size
           }
       } else {
           return 0
       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemProductViewHolder)
        {
            // The position is below getItemCount, which never exceeds the list size, so get stays
            // in range.
            holder.bind(lstProduct?.get(position))
        }

    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) : RecyclerView.ViewHolder(inflater.inflate(R.layout.search_history_item_layout, parent, false)) {
        fun bind(searchText: String?) {
            itemView.findViewById<TextView>(R.id.tvSearchHistory).text = searchText
            itemView.setOnClickListener {
                if (searchHistoryInterface != null) {
                    // Sends the text this holder was bound with, which may be null.
                    searchHistoryInterface.onSearchHistoryItemClick(searchText)
                }
            }
        }
    }

}
