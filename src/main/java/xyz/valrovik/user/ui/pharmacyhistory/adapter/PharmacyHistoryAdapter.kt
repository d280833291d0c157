/*
 * Turns a list of pharmacy records into RecyclerView rows, each inflated from one layout and
 * filled by an inner view holder. Callers assign lstPharmacyData and mContext from outside;
 * mContext must be set before any row is bound, because binding reads it for drawables and colors.
 * Binding writes the divider, opening-status badge, avatar, premium rank label, response time,
 * rating, distance and discount chips in that order, so later steps can override earlier ones. It
 * then attaches click listeners that hand the row's record to the PharmacyHistoryInterface.
 */
package xyz.valrovik.user.ui.pharmacyhistory.adapter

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

class PharmacyHistoryAdapter(val pharmacyHistoryInterface: PharmacyHistoryInterface) :
    RecyclerView.Adapter<PharmacyHistoryAdapter.ItemProductViewHolder>() {
    /**
     * A null list yields zero rows through getItemCount, and onBindViewHolder skips binding when
     * the list is null or empty.
     */
    var lstPharmacyData: ArrayList<PharmacyData>? = null

    companion object {
        private const val TYPE_ITEM = 0
    }

    /**
     * Being lateinit, reading this inside bind before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    /**
     * viewType is not consulted, so every row gets the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemProductViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ItemProductViewHolder(parent, layoutInflater)
    }

    override fun onBindViewHolder(holder: ItemProductViewHolder, position: Int) {
        // The position comes from RecyclerView within getItemCount, so get(position) stays in
        // range while the list is unchanged between the count and the bind.
        lstPharmacyData?.let { pharmacyData ->
            if (pharmacyData.size > 0) {
                holder.bind(lstPharmacyData?.get(position))
            }
        }
    }

    override fun getItemCount(): Int {
        return lstPharmacyData?.size ?: 0
    }

    /**
     * Inner so bind can reach mContext and pharmacyHistoryInterface; the layout is inflated with
     * attachToRoot false because RecyclerView attaches the view itself.
     */
    inner class ItemProductViewHolder(parent: ViewGroup, layoutInflater: LayoutInflater) :
        RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.pharmacy_reorder_item, parent, false)) {
        fun bind(pharmacyData: PharmacyData?) {
            pharmacyData?.let {
                // The divider is hidden only on the first row: position 0 sets viewLine GONE,
                // while positions 1, 2 and so on set it VISIBLE.
                if (adapterPosition > 0) {
                    itemView.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.viewLine).visibility = View.GONE
                }

                itemView.findViewById<TextView>(R.id.tvPharmacyInfoName).text = pharmacyData.getmName()
                // The status block is only touched for records whose status equals "ACTIVE"
                // exactly; the comparison is case-sensitive.
                if (pharmacyData.getmStatus().equals("ACTIVE")) {
                    if (pharmacyData.getmOpenStatus().equals("CLOSED") || pharmacyData.getmOpenStatus().equals("NEAR_CLOSE")) {
                        itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility = View.VISIBLE
                        itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).findViewById<TextView>(R.id.tvPharmacyStatus).text =
                            pharmacyData.getmOpenStatusText()

                        // "CLOSED" gets the closed icon, and the only other status reaching here,
                        // "NEAR_CLOSE", falls into the else branch.
                        when {
                            pharmacyData.getmOpenStatus().equals("CLOSED") -> {
                                itemView.findViewById<ImageView>(R.id.imgIconStatus)
                                    .setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pharmacy_status_closed))
                            }
                            else -> {
                                itemView.findViewById<ImageView>(R.id.imgIconStatus)
                                    .setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pharmacy_status_near_close))
                            }
                        }
                    } else {
                        itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility = View.GONE
                        itemView.findViewById<RelativeLayout>(R.id.linear_pharmacy_status).visibility = View.GONE
                    }
                }

                if (!pharmacyData.getmAvatar().isNullOrEmpty()) {
                    itemView.findViewById<ImageView>(R.id.imgProduct).loadUrlFitXy(pharmacyData.getmAvatar())
                }

                // A non-empty rank text shows the premium label, hides the second rating link and
                // colors the response time with payment_success; otherwise the label is hidden,
                // the link is shown and darkblack is used.
                if (!pharmacyData.getmRankText().isNullOrEmpty()) {
                    itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvPharPremiumText).text = pharmacyData.getmRankText()
                    itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvRespontime).setTextColor(ContextCompat.getColor(mContext, R.color.payment_success))
                } else {
                    itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRespontime).setTextColor(ContextCompat.getColor(mContext, R.color.darkblack))
                }

                // Null or empty response-time text is shown as "-".
                if (!pharmacyData.getmResponseTimeAvgText().isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvRespontime).text = pharmacyData.getmResponseTimeAvgText()
                    itemView.findViewById<TextView>(R.id.tvRespontime).text = pharmacyData.getmResponseTimeAvgText()
                } else itemView.findViewById<TextView>(R.id.tvRespontime).text = "-"
                itemView.findViewById<TextView>(R.id.tvPharmacyInfoName).text = pharmacyData.getmName()

                // This branch is taken for a null rate and for any value that is not above zero,
                // such as 0.0, a negative number or NaN, since NaN > 0.0 is false. It then
                // overrides earlier steps: the response time becomes "-" and the premium label is
                // hidden even when rank text was set above.
                if (pharmacyData.getmRate() == null || !(pharmacyData.getmRate()!! > 0.0)) {
                    itemView.findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRespontime).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRateTimes).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvRatingStar).text = "-"
                    itemView.findViewById<TextView>(R.id.tvRespontime).text = "-"
                    itemView.findViewById<ImageView>(R.id.imgRatingIcon).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.rLPharmacyPremium).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.imgRatingIcon).visibility = View.VISIBLE
                    // Without a rate count, a rate of 4.46 shows as "4.5". With a count, it shows
                    // "4.5/" followed by the rate-times text in tvRateTimes. String.format uses
                    // the default locale, so the decimal separator can be a comma.
                    if (pharmacyData.getMRateTimes() == null) {
                        itemView.findViewById<TextView>(R.id.tvRatingStar).text = String.format("%.1f", pharmacyData.getmRate())
                    } else {
                        itemView.findViewById<TextView>(R.id.tvRatingStar).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvRateTimes).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvRatingStar).text = String.format("%.1f/", pharmacyData.getmRate())
                        itemView.findViewById<TextView>(R.id.tvRateTimes).text = pharmacyData.getmRateTimeText()
                    }
                }

                // isNullOrBlank also maps whitespace-only distance text to "-".
                if (!pharmacyData.getmPlaneDistance().isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.tvPharAddress).text = pharmacyData.getmPlaneDistance()
                } else itemView.findViewById<TextView>(R.id.tvPharAddress).text = "-"

                // The chip strip is shown only for a non-null, non-empty discount list, which is
                // passed to the component; otherwise the scroll view is hidden.
                if (pharmacyData.getmDiscountShorts() != null && pharmacyData.getmDiscountShorts().size > 0) {
                    itemView.findViewById<HorizontalScrollView>(R.id.horizontalview_discount_info).visibility = View.VISIBLE
                    itemView.findViewById<PharmacyInfoComponent>(R.id.linear_pharmacy_info_contain)
                        .addItemNodes(pharmacyData.getmDiscountShorts())
                } else {
                    itemView.findViewById<HorizontalScrollView>(R.id.horizontalview_discount_info).visibility = View.GONE
                }

                // Listeners are replaced on every bind, so each closure captures the record now
                // bound to this recycled view. Both rating links report onViewRateClick with that
                // record.
                itemView.findViewById<TextView>(R.id.tvViewRatingDetail).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (pharmacyHistoryInterface != null) {
                            pharmacyHistoryInterface.onViewRateClick(pharmacyData)
                        }
                    }
                })
                itemView.findViewById<TextView>(R.id.tvViewRatingDetail1).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (pharmacyHistoryInterface != null) {
                            pharmacyHistoryInterface.onViewRateClick(pharmacyData)
                        }
                    }
                })
                // Tapping anywhere else on the row reports onItemClick with the same record.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (pharmacyHistoryInterface != null) {
                            pharmacyHistoryInterface.onItemClick(pharmacyData)
                        }
                    }
                })
            }
        }
    }
}
