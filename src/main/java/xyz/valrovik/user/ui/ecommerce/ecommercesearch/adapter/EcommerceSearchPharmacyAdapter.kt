/*
 * Shows pharmacy search results in a RecyclerView, with one row per entry in lstPharmacyData. Each
 * holder inflates search_pharmacy_item, and bind fills in the name, open status, avatar, rank
 * badge, response time, rating, distance and discount chips. Each field sets its visibility or
 * content in both branches, because recycled rows keep the views' earlier state. Drawables and
 * colors come from mContext, which the caller must assign before rows bind, and taps are forwarded
 * with the bound item to pharmacyHistoryInterface.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.customview.PharmacyInfoComponent
import xyz.valrovik.user.ui.pharmacyhistory.PharmacyHistoryInterface

/**
 * pharmacyHistoryInterface receives onItemClick and onViewRateClick from every bound row.
 */
class EcommerceSearchPharmacyAdapter(
    val pharmacyHistoryInterface: PharmacyHistoryInterface
) : RecyclerView.Adapter<EcommerceSearchPharmacyAdapter.ItemProductViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Row source, where null means zero rows; after replacing it, callers must notify the adapter,
     * since this plain property triggers no refresh.
     */
    var lstPharmacyData: ArrayList<PharmacyData>? = null
    /**
     * Every non-null bind reaches ContextCompat through the rank branch, so this must be assigned
     * first or reading the lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /**
     * All view types get the same layout; viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        return ItemProductViewHolder(parent, LayoutInflater.from(parent.context))
    }

    /**
     * Positions come from getItemCount, so get(position) stays in range; a null entry makes bind
     * return early and leaves the recycled row as it was.
     */
    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        if (lstPharmacyData != null && lstPharmacyData!!.size > 0) {
            holder.bind(lstPharmacyData?.get(position))
        }
    }

    /**
     * A null list gives 0, so onBindViewHolder is never called for it.
     */
    override fun getItemCount(): Int {
        return lstPharmacyData?.size ?: 0
    }

    inner class ItemProductViewHolder(parent: ViewGroup, inflater: LayoutInflater) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.search_pharmacy_item, parent, false)) {

        fun bind(item: PharmacyData?) {
            if (item == null) return
            // The separator line is hidden for the first item only
            if (adapterPosition > 0) {
                itemView.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.viewLine).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tvPharmacyInfoName).text = item.mName

            // The badge shows only for ACTIVE pharmacies whose open status is CLOSED or
            // NEAR_CLOSE; for example ACTIVE with OPEN, or with a null open status, hides it,
            // while ACTIVE with CLOSED shows it.
            if (item.getmStatus() == "ACTIVE") {
                if (item.getmOpenStatus() != "CLOSED" && item.getmOpenStatus() != "NEAR_CLOSE") {
                    itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                        View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                        View.GONE
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                        View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(
                        R.id.tvPharmacyStatus
                    ).text = item.getmOpenStatusText()
                    // NEAR_CLOSE is the only other status that reaches here, so the else branch
                    // picks the near-close icon.
                    if (item.getmOpenStatus() == "CLOSED") {
                        itemView.findViewById<ImageView>(R.id.imgIconStatus).setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_pharmacy_status_closed
                            )
                        )
                    } else {
                        itemView.findViewById<ImageView>(R.id.imgIconStatus).setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_pharmacy_status_near_close
                            )
                        )
                    }
                }
            } else {
                itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility =
                    View.GONE
            }

            // Clearing the drawable when no avatar is given keeps a recycled row from showing the
            // previous pharmacy's image.
            if (!item.getmAvatar().isNullOrEmpty()) {
                itemView.findViewById<ImageView>(R.id.imgProduct).loadUrlFitXy(item.getmAvatar())
            } else {
                itemView.findViewById<ImageView>(R.id.imgProduct).setImageDrawable(null)
            }

            // Rank text shows the premium badge, hides the second rating-detail view and colors
            // the response time with payment_success; without it the badge is hidden and darkblack
            // is used. The rating branch below runs later and can override these views.
            if (!item.getmRankText().isNullOrEmpty()) {
                itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvPharPremiumText).text = item.getmRankText()
                itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvRespontime)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.payment_success))
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility =
                    View.GONE
                itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvRespontime)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.darkblack))
            }

            // A null or empty response time shows "-".
            if (!item.getmResponseTimeAvgText().isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvRespontime).text =
                    item.getmResponseTimeAvgText()
                itemView.findViewById<TextView>(R.id.tvRespontime).text =
                    item.getmResponseTimeAvgText()
            } else {
                itemView.findViewById<TextView>(R.id.tvRespontime).text = "-"
            }

            itemView.findViewById<TextView>(R.id.tvPharmacyInfoName).text = item.mName

            // The rate must be non-null and above zero; star text and count are written only when
            // mRateTimes is also non-null.
            if (item.getmRate() != null && item.getmRate()!! > 0) {
                itemView.findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgRatingIcon).visibility = View.VISIBLE
                if (item.mRateTimes != null) {
                    itemView.findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRateTimes).visibility = View.VISIBLE
                    // For a rate of 4.26 this renders "4.3/"; String.format uses the default
                    // locale, so the decimal separator may be a comma.
                    itemView.findViewById<TextView>(R.id.tvRatingStar).text =
                        String.format("%.1f" + "/", item.getmRate())
                    itemView.findViewById<TextView>(R.id.tvRateTimes).text = item.getmRateTimeText()
                }
            } else {
                // With no positive rate, the response time is forced to "-" and the premium badge
                // and second rating-detail view are hidden, even if the rank and response-time
                // branches above showed them.
                itemView.findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvRespontime).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvRateTimes).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvRatingStar).text = "-"
                itemView.findViewById<TextView>(R.id.tvRespontime).text = "-"
                itemView.findViewById<ImageView>(R.id.imgRatingIcon).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.GONE
            }

            // isNullOrBlank also treats a whitespace-only distance as missing, so it shows "-".
            if (!item.getmPlaneDistance().isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.tvPharAddress).text = item.getmPlaneDistance()
            } else {
                itemView.findViewById<TextView>(R.id.tvPharAddress).text = "-"
            }

            // Chips are passed to PharmacyInfoComponent only for a non-empty list; otherwise the
            // whole horizontal scroller is hidden.
            if (item.getmDiscountShorts() != null && item.getmDiscountShorts()!!.size > 0) {
                itemView.findViewById<HorizontalScrollView>(R.id.horizontalview_discount_info).visibility =
                    View.VISIBLE
                itemView.findViewById<PharmacyInfoComponent>(R.id.linear_pharmacy_info_contain)
                    .addItemNodes(item.getmDiscountShorts())
            } else {
                itemView.findViewById<HorizontalScrollView>(R.id.horizontalview_discount_info).visibility =
                    View.GONE
            }

            // Listeners are set again on each bind and capture the current item, so a recycled row
            // reports the pharmacy it now shows.
            itemView.findViewById<TextView>(R.id.tvViewRatingDetail).setOnClickListener {
                if (pharmacyHistoryInterface != null) {
                    pharmacyHistoryInterface.onViewRateClick(item)
                }
            }
            itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).setOnClickListener {
                if (pharmacyHistoryInterface != null) {
                    pharmacyHistoryInterface.onViewRateClick(item)
                }
            }
            // A tap anywhere else on the row goes to onItemClick.
            itemView.setOnClickListener {
                if (pharmacyHistoryInterface != null)
                    pharmacyHistoryInterface.onItemClick(item)
            }
        }
    }
}
