/*
 * Shows search suggestions from a SearchRXModel as one flat RecyclerView list: keywords first,
 * then products, then pharmacies. getItemCount adds up the three list sizes. bind works out a
 * row's section and index by subtracting the sizes of the earlier sections, then switches blocks
 * of one shared row layout on or off. Clicks go back through SearchHintInterface with the keyword
 * text, product or pharmacy at that position. The size reads use !!, so once searchRXModel is set,
 * all three item lists are expected to be present.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.ui.base.adapter.BasePageListAdapterState
import xyz.valrovik.user.R
import xyz.valrovik.user.models.searchrx.SearchRXModel

class EcommerceSearchHintsAdapter(val searchHistoryInterface: SearchHintInterface)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var state: BasePageListAdapterState = BasePageListAdapterState.Added
    lateinit var mContext: Context
    var bLimit: Boolean = true
    /**
     * Source of every row. While it is null the list is empty. After replacing it, the adapter
     * still has to be told that its data changed before rows rebind.
     */
    var searchRXModel: SearchRXModel? = null


    /**
     * Section order does not affect the total. For example, 3 keywords, 2 products and 4
     * pharmacies give 9 rows.
     */
    override fun getItemCount(): Int {
        if(searchRXModel == null)
            return 0

        return searchRXModel!!.keywords?.items!!.size + searchRXModel!!.pharmacies?.items!!.size + searchRXModel!!.products?.items!!.size
    }

    /**
     * One callback per section, chosen in the click listener by the same position boundaries that
     * bind uses.
     */
    interface SearchHintInterface{
        fun onSearchHintsTextItemClick(searchText: String)
        fun onSearchHintsProductItemClick(productInfo: ProductSearchSourceModel)
        fun onSearchHintsPharmacyItemClick(pharmacy: PharmacyData)
    }


    /**
     * There is a single view type, so viewType is ignored. Every row inflates the same layout, and
     * bind shows or hides its keyword, product and pharmacy blocks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return ItemProductViewHolder(parent, inflater)

    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ItemProductViewHolder -> holder.bind(position)
        }
    }

    /**
     * Holders are recycled across sections, so each branch of bind sets the visibility of every
     * block it relies on, and of the dividers.
     */
    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.search_hints_item_layout, parent, false)) {

        fun bind(position: Int){

            // Positions from 0 up to the keyword count are keyword rows.
            if (position < searchRXModel?.keywords?.items!!.size){

                itemView.findViewById<RelativeLayout>(R.id.relative_product_info).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.linear_search_keyword).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_rate).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_info).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvSearchHint).text = searchRXModel!!.keywords?.items?.get(position).toString()
                // The bottom divider is hidden on the last keyword only when more rows follow.
                // With 3 keywords and 9 rows, position 2 hides it. If there are only keywords, the
                // last one keeps it.
                if(position == searchRXModel?.keywords?.items!!.size - 1 && itemCount > searchRXModel?.keywords?.items!!.size) {
                    itemView.findViewById<TextView>(R.id.viewLine).visibility = View.GONE
                }else {
                    itemView.findViewById<TextView>(R.id.viewLine).visibility = View.VISIBLE
                }

            }else if(position >= searchRXModel?.keywords?.items!!.size && position < searchRXModel?.keywords?.items!!.size + searchRXModel?.products?.items!!.size) {

                //product info
                itemView.findViewById<RelativeLayout>(R.id.linear_search_keyword).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_rate).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_info).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.relative_product_info).visibility = View.VISIBLE

                // The product index is the position minus the keyword count. With 3 keywords,
                // position 3 maps to product 0.
                val productInfo: ProductSearchSourceModel =
                    searchRXModel?.products!!.items!![position - searchRXModel?.keywords?.items!!.size]
                // Loads only the first image URL. Clearing the drawable otherwise stops a recycled
                // row from showing the previous product's picture.
                if(productInfo.imageUrls != null && productInfo.imageUrls?.size!! > 0) {
                    itemView.findViewById<ImageView>(R.id.imgSearchProduct).loadUrlFitXy(productInfo.imageUrls?.get(0))
                } else {
                    itemView.findViewById<ImageView>(R.id.imgSearchProduct).setImageDrawable(null)
                }

                itemView.findViewById<TextView>(R.id.tvSearchProductName).text = productInfo.name
                // Prices are grouped in threes with the default locale's grouping separator. A
                // single price prints as "price đ/package type". If min and max differ, for
                // example 12000 and 15000, it prints as "12,000 đ - 15,000 đ/package type" (shown
                // here with a comma separator).
                val formatter = DecimalFormat("###,###,###")
                if(productInfo.selectedPackageModel?.min_price == productInfo.selectedPackageModel?.max_price){
                    itemView.findViewById<TextView>(R.id.tvSearchProductPrice).text = String.format("%s đ/%s",
                        formatter.format(productInfo.selectedPackageModel?.min_price),
                        productInfo.selectedPackageModel?.loai_dong_goi)
                }else
                    itemView.findViewById<TextView>(R.id.tvSearchProductPrice).text = String.format("%s đ - %s đ/%s",
                        formatter.format(productInfo.selectedPackageModel?.min_price),
                        formatter.format(productInfo.selectedPackageModel?.max_price),
                        productInfo.selectedPackageModel?.loai_dong_goi)

                // The top divider appears only on the first product row, which separates it from
                // the keywords above.
                if(position == searchRXModel?.keywords?.items!!.size){
                    itemView.findViewById<TextView>(R.id.viewLineTop).visibility = View.VISIBLE
                }else
                    itemView.findViewById<TextView>(R.id.viewLineTop).visibility = View.GONE

                // As with keywords, the last product's bottom divider is hidden only when pharmacy
                // rows follow.
                if(position == searchRXModel?.keywords?.items!!.size + searchRXModel?.products?.items!!.size - 1 && itemCount > searchRXModel?.keywords?.items!!.size + searchRXModel?.products?.items!!.size) {
                    itemView.findViewById<TextView>(R.id.viewLine).visibility =  View.GONE
                }else
                    itemView.findViewById<TextView>(R.id.viewLine).visibility =  View.VISIBLE

            }else{

                //pharmacy info
                val pharmacy: PharmacyData =
                    searchRXModel?.pharmacies?.items!![position -
                            searchRXModel?.products?.items!!.size -  searchRXModel?.keywords?.items!!.size]

                itemView.findViewById<RelativeLayout>(R.id.relative_product_info).visibility = View.GONE
                // Pharmacy rows reuse the keyword text block for the name. linear_pharmacy_info is
                // shown only on the first pharmacy row.
                itemView.findViewById<RelativeLayout>(R.id.linear_search_keyword).visibility = View.VISIBLE
                if(position - searchRXModel?.products?.items!!.size - searchRXModel?.keywords?.items!!.size == 0)
                    itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_info).visibility = View.VISIBLE
                else
                    itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_info).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvSearchHint).text = pharmacy.getmName()

                // The rating block appears only for a positive rate. With a rating count, the
                // value gets a trailing slash and the count text follows, so 4.5 shows as "4.5/"
                // plus getmRateTimeText(). %.1f formats with the default locale.
                if(pharmacy.getmRate() != null && pharmacy.getmRate()!! > 0.0){
                    itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_rate).visibility = View.VISIBLE
                    if(pharmacy.getMRateTimes() != null){
                        itemView.findViewById<TextView>(R.id.tvRateValue).text = String.format("%.1f/", pharmacy.getmRate())
                        itemView.findViewById<TextView>(R.id.tvRateTimes).text = pharmacy.getmRateTimeText()
                    }else{
                        itemView.findViewById<TextView>(R.id.tvRateValue).text = String.format("%.1f", pharmacy.getmRate())
                        itemView.findViewById<TextView>(R.id.tvRateTimes).text = ""
                    }
                }else
                    itemView.findViewById<LinearLayout>(R.id.linear_pharmacy_rate).visibility = View.GONE

                // The first pharmacy row gets a top divider only if at least one keyword or
                // product row comes before it.
                if(position == searchRXModel?.products?.items!!.size + searchRXModel?.keywords?.items!!.size
                    && searchRXModel?.products?.items!!.size + searchRXModel?.keywords?.items!!.size > 0
                    && itemCount > searchRXModel?.products?.items!!.size + searchRXModel?.keywords?.items!!.size) {
                    itemView.findViewById<TextView>(R.id.viewLineTop).visibility = View.VISIBLE
                }else
                    itemView.findViewById<TextView>(R.id.viewLineTop).visibility = View.GONE
            }


            // The listener captures the position passed to this bind. It picks the callback with
            // the same keyword, then product, then pharmacy boundaries used above.
            itemView.setOnClickListener {
                if (null != searchHistoryInterface) {

                    // Keyword clicks pass the item's string form. The keywords null check comes
                    // before the size read.
                    if(searchRXModel?.keywords != null && searchRXModel?.keywords?.items!!.size > 0
                        && position < searchRXModel?.keywords?.items!!.size) {
                        searchHistoryInterface.onSearchHintsTextItemClick(searchRXModel!!.keywords?.items!![position].toString())
                    }else if(searchRXModel?.products != null && searchRXModel?.products?.items!!.size > 0
                        && position < searchRXModel?.keywords?.items!!.size + searchRXModel?.products?.items!!.size) {
                        searchHistoryInterface.onSearchHintsProductItemClick(searchRXModel?.products?.items!![position -
                                searchRXModel?.keywords?.items!!.size])
                    }else{
                        searchHistoryInterface.onSearchHintsPharmacyItemClick(searchRXModel?.pharmacies?.items!![position -
                                searchRXModel?.keywords?.items!!.size -  searchRXModel?.products?.items!!.size])
                    }
                }
            }
        }

    }

}
