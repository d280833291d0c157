/*
 * Binds a list of filter groups into RecyclerView rows, each showing a title, a nested list of
 * values and a "view more" link. For each group, bind shows either every value or a short list of
 * at most five, with selected values first, and hands it to a sub-adapter built in
 * showListSelected. The sub-adapter's click callback clears the other selections when the group is
 * single-choice. The view-more click goes to the listener stored through
 * setEcommerce20FilterInterface. mContext must be assigned before any row binds, because
 * showListSelected uses it to build the layout manager.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import timber.log.Timber

import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerValue
import xyz.valrovik.user.ui.ecommerce.ecom20filter.Ecommerce20FilterActionInterface

class Ecommerce20FilterAdapter(
) : RecyclerView.Adapter<Ecommerce20FilterAdapter.ItemProductViewHolder>() {
    /**
     * Read in showListSelected during binding, so binding before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * A null list gives zero rows.
     */
    private var filterModel: ArrayList<CountryManufacturerItemModel>? = null
    private var ecommerce20FilterInterface: Ecommerce20FilterInterface? = null

    /**
     * Stable ids are off, as the adapter gives no per-item id.
     */
    init {
        super.setHasStableIds(false)
    }

    fun getFilterModel(): ArrayList<CountryManufacturerItemModel>? {
        return filterModel
    }

    fun setFilterModel(filterModel: ArrayList<CountryManufacturerItemModel>?) {
        this.filterModel = filterModel
    }


    fun getEcommerce20FilterInterface(): Ecommerce20FilterInterface? {
        return ecommerce20FilterInterface
    }

    fun setEcommerce20FilterInterface(ecommerce20FilterInterface: Ecommerce20FilterInterface?) {
        this.ecommerce20FilterInterface = ecommerce20FilterInterface
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflater)
    }

    override fun getItemCount(): Int {
        if (filterModel == null) return 0
        Timber.d("getItemCount: " + filterModel!!.size)
        return filterModel!!.size
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        Timber.d(String.format("position: %d %s", position, filterModel?.get(position)?.name))
        holder.bind(filterModel?.get(position))
    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.ecommerce_20_filter_item, parent, false)) {

        fun bind(countryManufacturerItemModel: CountryManufacturerItemModel?) {
            Timber.d("ItemProductViewHolder " + countryManufacturerItemModel?.name)
            this.itemView.findViewById<TextView>(R.id.tvTitle).text =
                countryManufacturerItemModel?.name
            // A null group or a null values list throws NullPointerException here, so every bound
            // group needs a non-null values list.
            val count = countryManufacturerItemModel!!.values?.size ?: throw NullPointerException()
            // Example: eight values under key "color" show the link and list only five values,
            // while eight values under "price" list all eight and hide the link.
            if (count > 5 && !countryManufacturerItemModel.key.equals("price")) {
                this.itemView.findViewById<TextView>(R.id.tvViewmore).visibility = View.VISIBLE
                val list = getDataTop10AndSelected(countryManufacturerItemModel.values!!)
                showListSelected(itemView, list ,countryManufacturerItemModel)
            } else {
                this.itemView.findViewById<TextView>(R.id.tvViewmore).visibility = View.GONE
                showListSelected(itemView, countryManufacturerItemModel.values!!,countryManufacturerItemModel)
            }
            // The listener is set again on each bind, so a recycled row reports the group it
            // currently shows.
            this.itemView.findViewById<TextView>(R.id.tvViewmore).setOnClickListener {
                getEcommerce20FilterInterface()?.onSearchClick(countryManufacturerItemModel)
            }
        }
    }


    interface Ecommerce20FilterInterface {
        fun onSearchClick(filterObject: CountryManufacturerItemModel?)
    }

    private fun showListSelected(itemView: View, lstProductSelected: ArrayList<CountryManufacturerValue>,countryManufacturerItemModel:CountryManufacturerItemModel) {
        itemView.findViewById<RecyclerView>(R.id.mFilterRecyclerView).visibility = View.VISIBLE
        val ecommerce20FilterInterface: Ecommerce20FilterActionInterface =
            object : Ecommerce20FilterActionInterface {
                override fun onItemClick(countryManufacturerValue: CountryManufacturerValue) {
                    // Only an explicit false counts as single-choice.
                    if (countryManufacturerItemModel.is_multiple == false) {
                        // The loop walks the group's full values, not just the shortened list, so
                        // hidden values are cleared too. The clicked value's own flag is not
                        // changed here.
                        for (item in countryManufacturerItemModel.values!!) {
                            if (item.key != countryManufacturerValue.key) {
                                //unselect the other items
                                item.selected = false
                            }
                        }
                    }
                }

            }
        val adapter = Ecommerce20SubFilterAdapter(
            productSearchInterface = ecommerce20FilterInterface,
            lstProduct = lstProductSelected,
        )
        // Each bind installs a new sub-adapter and LinearLayoutManager, and the old child views
        // are dropped first.
        itemView.findViewById<RecyclerView>(R.id.mFilterRecyclerView).removeAllViews()
        itemView.findViewById<RecyclerView>(R.id.mFilterRecyclerView).invalidate()
        itemView.findViewById<RecyclerView>(R.id.mFilterRecyclerView).apply {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(mContext)
        }
    }

    /**
     * Despite the name, the result holds at most five items. Example: A(selected), B, C(selected),
     * D, E, F gives [A, C] after the first pass, and the second pass skips A and C by key to give
     * [A, C, B, D, E].
     */
    private fun getDataTop10AndSelected(dataList: ArrayList<CountryManufacturerValue>)
            : ArrayList<CountryManufacturerValue> {
        val listTop10: ArrayList<CountryManufacturerValue> = ArrayList()
        /* Take the selected items first */
        for (item in dataList) {
            if (item.selected == true) {
                listTop10.add(item)
            }
            // Checked after every item, so at most five selected values are kept and the second
            // pass is then skipped.
            if (listTop10.size >= 5) {
                return listTop10 //enough items
            }
        }
        /* Fill up the rest from the full list */
        for (item: CountryManufacturerValue in dataList) {
            val key = item.key
            // Values with a null or empty key are never added in this pass, though the first pass
            // can include them when selected.
            if (key.isNullOrEmpty()) {
                continue
            }
            // Duplicates are judged by key alone, by a linear scan of the short list.
            val isExist = checkProductExist(listTop10, key)
            //if data does not exist, add it
            if (!isExist) {
                listTop10.add(item)
            }
            if (listTop10.size >= 5) {
                break
            }
        }
        return listTop10
    }

    private fun checkProductExist(
        dataList: ArrayList<CountryManufacturerValue>,
        dataName: String,
    ): Boolean {
        for (item: CountryManufacturerValue in dataList) {
            val key = item.key
            if (key.isNullOrEmpty()) {
                continue
            }
            if (key == dataName) {
                //exist
                return true
            }
        }
        return false
    }

    /**
     * Matches values whose key contains the search text, ignoring case; a null or empty search
     * matches every value. Because the size check comes after adding and uses greater-than, up to
     * six items are returned. Example: search "ab" over keys "Abc", "xab", "b" gives the first
     * two.
     */
    private fun getSearchLocalTop10(
        dataList: ArrayList<CountryManufacturerValue>?,
        dataSearch: String?
    ): ArrayList<CountryManufacturerValue> {
        val listTop0: ArrayList<CountryManufacturerValue> = ArrayList()
        if (dataList == null) {
            return listTop0
        }
        for (item in dataList) {
            if (!dataSearch.isNullOrEmpty()) {
                if (item.key?.lowercase()?.contains(dataSearch.lowercase()) != true) {
                    continue
                }
            }
            listTop0.add(item)
            if (listTop0.size > 5) {
                break
            }
        }
        return listTop0
    }
}
