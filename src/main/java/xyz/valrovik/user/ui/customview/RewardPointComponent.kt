/*
 * Draws a reward progress bar: a disabled SeekBar with one step view per ChatRewardProgressModel
 * milestone placed along it. updateRewardReceive clears the old steps, then either hides the
 * section or computes a usable width from the screen width and spaces the milestones evenly across
 * it. Each step shows the checkpoint's title, description and a pass or not-pass icon. The seekbar
 * progress is moved to the last passed milestone. Only the final milestone is clickable; it logs
 * an analytics event and forwards the milestone to mListener.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.rewardpoint.ChatRewardProgressModel
import xyz.valrovik.common.models.rewardpoint.RewardPointReportModel
import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.util.UtilUser

class RewardPointComponent : LinearLayout {

    private var mRootView: LinearLayout? = null
    private var mContext: Context? = null

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context)
    }

    private fun initializeViews(context: Context) {
        mContext = context
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.reward_point_component, this, true)

        mRootView = rootView.findViewById(R.id.root_view)

        val seekbar = findViewById<SeekBar>(R.id.seekbar_price)
        seekbar.thumbOffset = 100000

        val seekbarBottom = findViewById<SeekBar>(R.id.seekbar_price)
        // Disabling the bar stops the user from dragging it, so its progress only changes through
        // updateRewardReceive.
        seekbarBottom.setEnabled(false);


    }

    fun updateRewardReceive(rewardPointReportModel: RewardPointReportModel) {
        // Old step views are removed so that repeated calls do not stack milestones on top of each
        // other.
        mRootView?.findViewById<RelativeLayout>(R.id.relative_discount_step)?.removeAllViews()
        mRootView?.findViewById<RelativeLayout>(R.id.relative_discount_step)?.removeAllViewsInLayout()

        // The discount section is hidden when there is no progress list or no context, and shown
        // otherwise.
        if (rewardPointReportModel.mChatRewardProgress == null || mContext == null) {
            findViewById<LinearLayout>(R.id.relative_discount).visibility = View.GONE
            return
        } else {
            findViewById<LinearLayout>(R.id.relative_discount).visibility = View.VISIBLE
        }

        // With exactly one milestone the section stays visible, but no steps are drawn and the
        // seekbar is left as it was.
        if(rewardPointReportModel.mChatRewardProgress != null && rewardPointReportModel.mChatRewardProgress!!.size > 1){

            // For example, on a 1080 px screen where margin_20_dp resolves to 40 px, the usable
            // width is 1080 - 80 = 1000.
            val layoutDiscountWidth: Float = UtilUser.getScreenWidth(mContext) - resources.getDimension(R.dimen.margin_20_dp) * 2f

            findViewById<SeekBar>(R.id.seekbar_price).setMax(layoutDiscountWidth.toInt())
            // With a width of 1000, the max becomes 1000 and the starting progress becomes 100 * 2
            // = 200.
            findViewById<SeekBar>(R.id.seekbar_price).setProgress((layoutDiscountWidth / 10).toInt() * 2)

            // Two extra steps of spacing around the milestones
            val seekBarStep: Float = (layoutDiscountWidth / (rewardPointReportModel.mChatRewardProgress!!.size + 2))

            rewardPointReportModel.mChatRewardProgress!!.forEachIndexed({ index, milestone ->
                val inflater = LayoutInflater.from(mContext)
                val view = inflater.inflate(R.layout.reward_point_step_item, mRootView, false)

                val layoutParams = view.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                // With 3 milestones and a width of 1000, the step is 1000 / 5 = 200. The first
                // offset is 200 - 66.7 = 133.3, the middle one is 400 and the last is 600 + 66.7 =
                // 666.7.
                var offSet = seekBarStep * (index + 1)
                if (index == 0) {
                    offSet -= (seekBarStep / 3)
                } else if (index == rewardPointReportModel.mChatRewardProgress!!.size - 1) {
                    offSet += (seekBarStep / 3)

                    // Only the last milestone gets a click handler.
                    view.setOnClickListener{
                        GoogleAnalyticsUtil.addGALogEvent(mContext, "user_point_metric".lowercase(), "chat_reward","btn_reward_icon","")
                        mListener?.run {
                            onRewardItemClick(milestone)
                        }
                    }
                }

                // An offset at or beyond the usable width is pulled back by twice dp_20 so that
                // the step stays inside the bar.
                if (offSet.toInt() >= layoutDiscountWidth) {
                    offSet -= (mContext?.resources!!.getDimension(R.dimen.dp_20).toInt() * 2f)
                }
                // The view is placed dp_20 to the left of its computed offset.
                view.x = offSet - mContext?.resources!!.getDimension(R.dimen.dp_20)
                // Apply layout params to the inflated view
                view.layoutParams = layoutParams

                var relative_discount_step = findViewById<RelativeLayout>(R.id.relative_discount_step);
                relative_discount_step.addView(view)

                val priceLabel = view.findViewById<TextView>(R.id.tvPriceLabelTop)
                priceLabel.text = milestone.mCheckpoint?.mTitle

                val priceValue = view.findViewById<TextView>(R.id.tvPriceValueBottom)
                priceValue.text = milestone.mCheckpoint?.mDescription

                // Progress is overwritten in list order, so it ends at the offset of the last PASS
                // milestone plus 2. If no milestone passes, it stays at the starting value.
                if(milestone.mStatus == "PASS"){
                    findViewById<SeekBar>(R.id.seekbar_price).setProgress(offSet.toInt() + 2)

                    val imgStatus = view.findViewById<ImageView>(R.id.imgStatus)
                    imgStatus.loadUrl(milestone.mCheckpoint?.mIconPass)
                }else{
                    val imgStatus = view.findViewById<ImageView>(R.id.imgStatus)
                    imgStatus.loadUrl(milestone.mCheckpoint?.mIconNotPass)
                }
            }
            )
        }
    }

    /**
     * Returns the cart price of the last ship-fee milestone; !! throws when the milestone list is
     * null, and an empty list gives an index of -1.
     */
    private fun getMaxDiscountPrice(checkOutResponse: CheckoutPricesResponse): Double? {
        return checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mMilestones!!.get(checkOutResponse.mExtra?.mDiscountShipFeeMilestones?.mMilestones!!.size - 1).mCartPrice
    }

    interface OnRewardItemClickListener {
        fun onRewardItemClick(mChatRewardProgressModel: ChatRewardProgressModel)
    }

    /**
     * Read each time the last milestone is clicked, so it can be assigned at any time.
     */
    public var mListener: OnRewardItemClickListener? = null

}
