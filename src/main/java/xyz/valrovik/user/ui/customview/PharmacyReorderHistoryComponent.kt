/*
 * Renders a list of pharmacy cards inside the container inflated from product_category_component,
 * with an optional trailing "view more" card. addItemNodes clears the container and calls
 * addViewNode once per item, passing each card's index and a count of list size plus one; when
 * requested, a null entry is appended last to stand for the "view more" card. addViewNode inflates
 * one card, fills the name, avatar, promotion, premium styling, rating and distance, sizes it from
 * the screen width and shows dividers by position. Card taps go to the listener registered through
 * setOnPharmacyReorderClickListener.
 */
package xyz.valrovik.user.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.R
import xyz.valrovik.user.util.UtilUser

class PharmacyReorderHistoryComponent : LinearLayout, View.OnClickListener {

    /**
     * Read when a card is tapped, not when it is built, so a listener set after addItemNodes still
     * receives taps; while null, taps do nothing.
     */
    private var listener: OnPharmacyReorderClickListener? = null
    /**
     * Holds every card; cleared at the start of each addItemNodes call.
     */
    private lateinit var mRootView: LinearLayout
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context)
    }

    /**
     * All three constructors call this, so mRootView and mContext are set before addItemNodes can
     * run.
     */
    private fun initializeViews(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.product_category_component, this, true)
        mRootView = view.findViewById(R.id.root_view)

    }


    /**
     * The count passed to addViewNode is always lstItem.size + 1, whether or not the "view more"
     * card is added. With 3 items and bAddViewMore true, the indices are 0 to 3, so only the "view
     * more" card (index 3) matches size - 1. With bAddViewMore false, no card matches it.
     */
    @SuppressLint("SetTextI18n")
    fun addItemNodes(lstItem: List<PharmacyData>?, bAddViewMore:Boolean) {
        mRootView.removeAllViews()
        mRootView.removeAllViewsInLayout()

        // A null or empty list leaves the container empty, with no "view more" card even if
        // bAddViewMore is true.
        if (lstItem == null || lstItem.isEmpty())
            return
        var i = 0
        // Read once and passed to every card so they all get the same width.
        val screenWith = UtilUser.getScreenWidth(mContext)
        for (item: PharmacyData in lstItem) {
            addViewNode(item, i++, lstItem.size+1, screenWith)
        }
        if(bAddViewMore){
            addViewNode(null, i++, lstItem.size+1, screenWith)
        }
    }


    /**
     * A null item builds the "view more" card. i is the card's position and size is the count that
     * drives width and divider choice.
     */
    private fun addViewNode(item: PharmacyData?, i: Int, size: Int, screenWith: Int) {

        val view = LayoutInflater
            .from(mContext)
            .inflate(R.layout.pharmacy_reorder_history_item, mRootView, false)
        val tvName = view.findViewById<TextView>(R.id.tvPharPremiumText)
        // For the "view more" card this sets null text, which a TextView shows as empty.
        tvName.text = item?.getmName()
        val imgAvatar = view.findViewById<ImageView>(R.id.imgAvatar)

        val relativePromote = view.findViewById<RelativeLayout>(R.id.relative_promote)

        val imgStar : ImageView = view.findViewById(R.id.imgStar)
        val tvRatingStar : TextView = view.findViewById(R.id.tvRatingStar)
        val tvRateTimes : TextView = view.findViewById(R.id.tvRateTimes)
        val tvDistance : TextView = view.findViewById(R.id.tvDistance)
        val tvResponseTimeText : TextView = view.findViewById(R.id.tvResponseTimeText)
        val rlPharInfo : RelativeLayout = view.findViewById(R.id.rlpharInfo)
        val tvViewMore : TextView = view.findViewById(R.id.tvViewMore)
        // A null item is the trailing "view more" card
        if (item == null) {
            // INVISIBLE keeps the info block's space, so the "view more" card keeps its layout
            // space while only its label is shown.
            rlPharInfo.visibility = View.INVISIBLE
            tvViewMore.visibility = View.VISIBLE
        } else {
            rlPharInfo.visibility = View.VISIBLE
            tvViewMore.visibility = View.GONE
            // With no avatar URL, nothing is loaded and the image from the layout stays.
            if(!item.getmAvatar().isNullOrEmpty()) {
                imgAvatar.loadUrlFitXy(item.getmAvatar())
            }
            // The comparison with true treats a null flag like false. The INVISIBLE state keeps
            // the badge's space.
            if (item.getmDiscountAvailable() == true) {
                relativePromote.visibility = View.VISIBLE
            } else {
                relativePromote.visibility = View.INVISIBLE
            }

            // A non-empty rank text shows the avatar border and premium badge and colours the
            // response time with payment_success; otherwise both are hidden and darkblack is used.
            if (!item.getmRankText().isNullOrEmpty()) {
                view.findViewById<ImageView>(R.id.imgAvatarBorder).visibility = VISIBLE
                view.findViewById<ImageView>(R.id.linear_premium).visibility = VISIBLE
                mContext?.let {
                    tvResponseTimeText.setTextColor(ContextCompat.getColor(it, R.color.payment_success))
                }

            }else{
                view.findViewById<ImageView>(R.id.imgAvatarBorder).visibility =
                    GONE
                view.findViewById<ImageView>(R.id.linear_premium).visibility =
                    GONE
                mContext?.let {
                    tvResponseTimeText.setTextColor(ContextCompat.getColor(it, R.color.darkblack))
                }
            }

            if (!item.getmResponseTimeAvgText().isNullOrEmpty()) {
                tvResponseTimeText.text = item.getmResponseTimeAvgText()
            }else {
                tvResponseTimeText.text = '-'.toString()

            }


            // A rating shows only when it is non-null and above zero. With 4.5 and 12 ratings, the
            // texts are "4.5/" and "12". Without a positive count, the texts are "4.5" and the
            // count is hidden. The count goes through toLong(), so any fraction is dropped.
            if(null != item.getmRate() && item.getmRate()!! > 0){
                tvRatingStar.visibility = View.VISIBLE
                imgStar.visibility = View.VISIBLE
                if(null != item.getmRateTimes() && item.getmRateTimes() > 0) {
                    tvRateTimes.visibility = View.VISIBLE
                    tvRatingStar.text = String.format("%.1f/",item.getmRate())
                    tvRateTimes.text = item.getMRateTimes().toLong().toString()
                }else{
                    tvRateTimes.visibility = View.GONE
                    tvRatingStar.text =String.format("%.1f",item.getmRate())
                }
            }else{
                // With no positive rating, the text stays visible as "-" and the star is hidden.
                tvRatingStar.visibility = View.VISIBLE
                imgStar.visibility = View.GONE
                tvRatingStar.text = '-'.toString()

            }

            if(!item.getmPlaneDistance().isNullOrBlank())
                tvDistance.text = item.getmPlaneDistance()
            else
                tvDistance.text = '-'.toString()

        }
        // Width in pixels. A screen 720 wide or less gets 600. A wider screen gets 80 percent, for
        // example 1080 * 80 / 100 = 864, unless density is above 3, which forces 1044.
        val params = view.layoutParams
        if (size > 1) {
            if (screenWith <= 720) {
                params.width = 600

            } else {
                params.width = (screenWith * 80) / 100
                if (this.mContext.resources.displayMetrics.density > 3)
                    params.width = 1044
            }
            // The first card and middle cards show the right divider. The last index hides the
            // left divider. In other cases the left divider keeps its visibility from the layout.
            when(i) {
                0 -> {
                    view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                }

                size-1 -> {
                    view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
                    view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                }

                else -> {
                    view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                }
            }


        } else {
            if (screenWith <= 720) {
                params.width = 600

            } else {
                params.width = (screenWith * 80) / 100
                if (this.mContext.resources.displayMetrics.density > 3)
                    params.width = 1044
            }

            // A single card hides both dividers and loses dp_20 (converted to pixels) from the
            // width computed above.
            view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
            view.findViewById<View>(R.id.viewRight).visibility = View.GONE
            params.width = params.width - mContext.resources.getDimension(R.dimen.dp_20)
                .toInt()
        }
        view.layoutParams = params


        // A real item is passed to onPharmacyReorderItemClick; the null "view more" card calls
        // onPharmacyReorderItemCateClick instead.
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                item?.let {
                    listener?.onPharmacyReorderItemClick(item)
                }?:run {
                    listener?.onPharmacyReorderItemCateClick()
                }
            }
        })
        mRootView.addView(view)
    }

    fun setOnPharmacyReorderClickListener(listener: OnPharmacyReorderClickListener?) {
        this@PharmacyReorderHistoryComponent.listener = listener
    }

    /**
     * Has no effect for any id; each card uses its own listener set in addViewNode.
     */
    override fun onClick(view: View) {
        when (view.id) {
            else ->{ }
        }
    }

    /**
     * Receives taps from the cards: one method for a pharmacy card, one for the "view more" card.
     */
    interface OnPharmacyReorderClickListener  {
        fun onPharmacyReorderItemClick(itemModel: PharmacyData)
        fun onPharmacyReorderItemCateClick()
    }

}
