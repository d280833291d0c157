/*
 * Shows the pharmacies that stock a product in a RecyclerView, one row per
 * InventoryPharmaciesModel. The host sets pharmacies, pharmacySelected and mContext.
 * onBindViewHolder then hands each entry to the row's bind, which fills in the name, the distance,
 * the price of the chosen package, the open status and the rank. It also highlights the row whose
 * pharmacy id matches pharmacySelected. The package is chosen through
 * getPharmacyPackageSelectedInfo, which writes the shared packageId field. Row clicks go back
 * through itemPharmacyActionInterface, and the adapter never changes pharmacySelected itself, so
 * the host must update it and rebind to move the highlight.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.ItemPharmacyActionInterface

class PharmacyAdapter(val itemPharmacyActionInterface: ItemPharmacyActionInterface) : RecyclerView.Adapter<PharmacyAdapter.ItemProductViewHolder>() {
    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Must be assigned before the first bind. It must also be a NavigationActivity whenever a row
     * has package data, because bind casts it to read the cart's currency symbol.
     */
    lateinit var mContext: Context
    /**
     * Compared by pharmacy id in bind to choose each row's background; while it is null, every row
     * gets the plain background.
     */
    var pharmacySelected: InventoryPharmaciesModel? = null
    var pharmacies: ArrayList<InventoryPharmaciesModel>? = null
    var packageId = ""

    init {
        App.getAppComponent().inject(this)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val inflate = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, inflate)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        if (pharmacies != null && pharmacies!!.size > 0)
            holder.bind(pharmacies?.get(position))
    }

    /**
     * A null list counts as zero rows, and assigning pharmacies does not notify the RecyclerView
     * by itself.
     */
    override fun getItemCount(): Int = pharmacies?.size ?: 0

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_pharmacy_info_layout, parent, false)) {
        /**
         * Read once per holder from the inflated layout. A recycled row that earlier showed the
         * discount colour can then go back to the layout's own colours when the next item has no
         * original price.
         */
        private val defaultMoneyColors = itemView.findViewById<TextView>(R.id.tvMoney).textColors
        fun bind(pharmaciesModel: InventoryPharmaciesModel?) {

            itemView.findViewById<TextView>(R.id.tvPharmacyName).text = pharmaciesModel?.source?.mPharmacy?.mName

            if (pharmaciesModel?.source?.mPharmacy != null) {
                // Distance is written only when it is non-empty; otherwise the view keeps whatever
                // text it already held.
                if (!pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmPlaneDistance().isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvDistance).text = pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmPlaneDistance()
                }
            }

            if (pharmaciesModel?.source?.mData != null && pharmaciesModel?.source?.mData!!.size > 0) {
                var packageSelected = getPharmacyPackageSelectedInfo(pharmaciesModel?.source?.mData)
                if (packageSelected != null) {
                    // The price fields are filled only while the host activity has a cart model,
                    // because the currency symbol comes from it. A null or empty symbol falls back
                    // to a fixed one.
                    if ((mContext as NavigationActivity).userCartItemModel != null) {
                        var currency = (mContext as NavigationActivity).userCartItemModel.mCurrencySymbol
                        if (currency.isNullOrEmpty()) currency = "đ"
                        itemView.findViewById<TextView>(R.id.tvMoney).text = packageSelected.mPrice?.let { CommonUtil.formatMoney(it, currency) }
                        // With an original price, the row shows it struck through and tints the
                        // current price. For example, price 80 with original 100 shows 100 crossed
                        // out beside 80 in product_discount.
                        if (packageSelected.mOriginalPrice != null) {
                            itemView.findViewById<TextView>(R.id.tvmOriginalPrice).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvmOriginalPrice).text = packageSelected.mOriginalPrice?.let { CommonUtil.formatMoney(it, currency) }
                            itemView.findViewById<TextView>(R.id.tvmOriginalPrice).setPaintFlags(itemView.findViewById<TextView>(R.id.tvmOriginalPrice).getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                            itemView.findViewById<TextView>(R.id.tvMoney).setTextColor(ContextCompat.getColor(mContext, R.color.product_discount))
                        } else {
                            itemView.findViewById<TextView>(R.id.tvmOriginalPrice).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvMoney).setTextColor(defaultMoneyColors)
                        }
                    }

                }

            }

            // The checks run in order, and only the first match shows the status banner. A public
            // status other than ACTIVE comes first, then open status CLOSED, then NEAR_CLOSE. A
            // pharmacy whose public info is null also takes the first branch, because null !=
            // "ACTIVE".
            if(pharmaciesModel?.source?.mPharmacy != null
                && pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmStatus() != "ACTIVE") {
                itemView.findViewById<LinearLayout>(R.id.linearPharmacyStatus).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvPharmacyStatusText).text = pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatusText()
                itemView.findViewById<ImageView>(R.id.imgIconPharmacyStatus).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pharmacy_status_closed))

            } else if(pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatus() == "CLOSED") {
                itemView.findViewById<LinearLayout>(R.id.linearPharmacyStatus).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvPharmacyStatusText).text = pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatusText()
                itemView.findViewById<ImageView>(R.id.imgIconPharmacyStatus).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pharmacy_status_closed))

            } else if(pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatus() == "NEAR_CLOSE"){
                itemView.findViewById<LinearLayout>(R.id.linearPharmacyStatus).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvPharmacyStatusText).text = pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmOpenStatusText()
                itemView.findViewById<ImageView>(R.id.imgIconPharmacyStatus).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pharmacy_status_near_close))

            } else {
                itemView.findViewById<LinearLayout>(R.id.linearPharmacyStatus).visibility = View.GONE
            }

            // The rank label appears only for a pharmacy with non-empty rank text and is hidden
            // otherwise, so recycled rows do not keep an old rank.
            if(pharmaciesModel?.source?.mPharmacy != null
                && !pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmRankText().isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvPharPremium).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvPharPremium).text = pharmaciesModel?.source?.mPharmacy?.getmPublicInfo()?.getmRankText()
            } else {
                itemView.findViewById<TextView>(R.id.tvPharPremium).visibility = View.GONE
            }

            // The listener captures this bind's model, so rebinding a recycled row replaces it
            // with the new item's.
            itemView.setOnClickListener {
                if (pharmaciesModel != null)
                    itemPharmacyActionInterface.onItemPharmacyClick(pharmaciesModel)
            }
            // Ids are compared with ==. When pharmacySelected is set but both pharmacy ids are
            // null, the row is highlighted as well.
            if (pharmacySelected != null && pharmacySelected?.source?.mPharmacy?.getmId() == pharmaciesModel?.source?.mPharmacy?.getmId())
                itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_pharmacy_selected_info)
            else
                itemView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_pharmacy_info)
        }
    }


    /**
     * Picks which package's price a row shows. packageId is cleared on entry, so the first loop
     * runs: it returns the first package whose mDefault is true, or else the first package. For
     * example, [A(mDefault=null), B(mDefault=true)] gives B, and [A(false), B(false)] gives A.
     * Null or empty input returns null.
     */
    fun getPharmacyPackageSelectedInfo(mData: ArrayList<ProductPackageInfoModel>?): ProductPackageInfoModel? {
        packageId = ""
        if (mData != null && mData.size > 0) {
            if (packageId.isEmpty()) {
                for (packageInfo in mData) {
                    if (packageInfo.mDefault != null && packageInfo.mDefault!!) {
                        return packageInfo
                    }
                }
            } else {
                for (packageInfo in mData) {
                    if (packageInfo.mPackageId == packageId) {
                        return packageInfo
                    }
                }
            }
            return mData[0]
        }
        return null
    }

    fun updatePharmacyData(mPharmacyData: PharmacyData) {

    }
}
