/*
 * Draws a horizontal bar of discount milestones for the checkout screen, built from a
 * CheckoutPricesResponse. The constructors inflate the layout and lock the SeekBar so it only
 * displays progress. Each call to updateDiscountRang clears the old markers, fills the SeekBar
 * with the cart price as a share of the last milestone's price, and places one marker per
 * milestone at the same share of the screen width. Markers whose price is below the cart price get
 * the reward colour and icon. It also sets the two message texts.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import xyz.valrovik.common.util.StringUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.util.UtilUser

class DiscountRangComponent : LinearLayout {
    private var mRootView: LinearLayout? = null
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initializeViews(context)
    }

    private fun initializeViews(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.discount_rang_component, this, true)
        mRootView = findViewById(R.id.root_view)
        // The SeekBar is disabled so the user cannot drag it; only updateDiscountRang moves it.
        findViewById<SeekBar>(R.id.seekbar_price).setThumbOffset(100000)
        findViewById<SeekBar>(R.id.seekbar_price).isEnabled = false
    }


    // 按每个区间金额占最后一个区间金额的比例，在屏幕宽度上排布各区间的标记
    fun updateDiscountRang(checkOutResponse: CheckoutPricesResponse) {
        // Markers are cleared first, so repeated calls with new responses do not stack old
        // markers.
        mRootView?.findViewById<RelativeLayout>(R.id.relative_discount_step)?.removeAllViews()
        mRootView?.findViewById<RelativeLayout>(R.id.relative_discount_step)?.removeAllViewsInLayout()

        // Without milestone data, or without a context, the whole section is hidden (else branch)
        // instead of drawn.
        if (checkOutResponse.mExtra != null && checkOutResponse.mExtra?.mDiscountShipFeeMilestones != null && mContext != null) {
            val relativeDiscount: LinearLayout =
                findViewById<View>(R.id.relative_discount) as LinearLayout
            relativeDiscount.visibility = View.VISIBLE

            // Markers and progress need at least two milestones; with zero or one only the text
            // block below is updated.
            if (checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mMilestones != null && checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mMilestones!!.size > 1) {
                var drawable: Drawable?
                val screen_width = UtilUser.getScreenWidth(mContext)
                // The last milestone's price is the scale for both the SeekBar and the marker
                // positions.
                val maxDiscountPrice = getMaxDiscountPrice(checkOutResponse)

                val cartPrice = checkOutResponse.mCartPrice
                if (cartPrice != null) {
                    // Progress is the cart price as a percentage of the scale, e.g. cart 150000
                    // with scale 300000 gives 50.
                    findViewById<SeekBar>(R.id.seekbar_price).progress = (cartPrice / maxDiscountPrice!! * 100).toInt()
                }
                for (milestone in checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mMilestones!!) {

                    // Passing mRootView as parent without attaching lets the item get layout
                    // params from its root element, so params below are set before it is added to
                    // the step container.
                    val root =
                        LayoutInflater.from(mContext).inflate(
                            R.layout.discount_step_item,
                            mRootView,
                            false
                        )

                    val params: ViewGroup.LayoutParams = root.layoutParams

                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Position is the milestone's share of the scale times screen width, e.g.
                    // 150000 / 300000 on a 1080 px screen gives 540.
                    var eachPointX = ((milestone.mCartPrice!!.toDouble() / maxDiscountPrice!!.toDouble())) * screen_width.toDouble()
                    // A marker at or past the right edge, such as the last one, is pulled left by
                    // two dp_20 so it stays on screen.
                    if (eachPointX.toInt() >= screen_width) {
                        eachPointX -= (2 * mContext!!.resources.getDimension(R.dimen.dp_20))
                    }

                    // Shifting left by dp_20 centres the item on its point, taking the item to be
                    // about two dp_20 wide.
                    root.x = eachPointX.toFloat() - mContext!!.resources.getDimension(R.dimen.dp_20)
                    root.layoutParams = params
                    val relativeDiscountStep: RelativeLayout =
                        findViewById<View>(R.id.relative_discount_step) as RelativeLayout
                    relativeDiscountStep.addView(root)

                    val textPriceLabelTop: TextView = root.findViewById(R.id.tvPriceLabelTop)
                    // Integer division truncates to thousands, e.g. a discount of 15500 shows
                    // "-15k".
                    textPriceLabelTop.text = "-" + (milestone.mDiscount!!.toInt() / 1000) + "k"

                    val textViewPriceValueBottom: TextView = root.findViewById(R.id.tvPriceValueBottom)
                    textViewPriceValueBottom.text = (milestone!!.mCartPrice!!.toInt() / 1000).toString() + "k"

                    // Only milestones strictly below the cart price count as reached; an equal
                    // price keeps the not-reached colour and icon.
                    if (cartPrice != null && milestone.mCartPrice!!.toDouble() < cartPrice.toDouble()) {
                        root.findViewById<TextView>(R.id.tvPriceLabelTop).setTextColor(
                            ContextCompat.getColor(
                                mContext!!,
                                R.color.rewarded_value
                            )
                        )
                        drawable = ContextCompat.getDrawable(mContext!!, R.drawable.ic_discount_accept)
                        root.findViewById<ImageView>(R.id.imgStatus).setImageDrawable(drawable)
                    } else {
                        root.findViewById<TextView>(R.id.tvPriceLabelTop).setTextColor(
                            ContextCompat.getColor(
                                mContext!!,
                                R.color.darkblack
                            )
                        )
                        drawable =
                            ContextCompat.getDrawable(mContext!!, R.drawable.ic_discount_not_accept)
                        root.findViewById<ImageView>(R.id.imgStatus).setImageDrawable(drawable)
                    }
                }

            }

            // Both texts are hidden first and then shown only when their string is non-empty.
            if (checkOutResponse.mCartPrice != null) {
                findViewById<TextView>(R.id.tvHadDiscount).visibility = View.GONE
                findViewById<TextView>(R.id.tvWillDiscount).visibility = View.GONE
                if (!checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mDiscountText.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvHadDiscount).text =
                        checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mDiscountText
                    findViewById<TextView>(R.id.tvHadDiscount).visibility = View.VISIBLE
                }

                if (!checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mSuggestionText.isNullOrEmpty()) {
                    // The <format> tags are rewritten to <b> so the HTML helper renders the
                    // highlighted part in bold.
                    var suggestionText = checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mSuggestionText?.replace(
                        "<format>",
                        "<b>"
                    )
                    suggestionText = suggestionText?.replace("</format>", "</b>")
                    findViewById<TextView>(R.id.tvWillDiscount).text =
                        StringUtil.getFormatHtml(suggestionText)
                    findViewById<TextView>(R.id.tvWillDiscount).visibility = View.VISIBLE
                }
            }
        } else {
            // Hiding the container hides the SeekBar, markers and texts together.
            val relativeDiscount: LinearLayout =
                findViewById<View>(R.id.relative_discount) as LinearLayout
            relativeDiscount.visibility = View.GONE
        }
    }

    // 根据milestones数据拿到最大的折扣价格
    private fun getMaxDiscountPrice(checkOutResponse: CheckoutPricesResponse): Double?{
        // Takes the last entry rather than searching, so markers fall between 0 and screen width
        // only when milestones are in ascending price order.
        return checkOutResponse.mExtra?.mDiscountShipFeeMilestones!!.mMilestones!![checkOutResponse.mExtra?.mDiscountShipFeeMilestones!!.mMilestones!!.size - 1].mCartPrice
    }
}
