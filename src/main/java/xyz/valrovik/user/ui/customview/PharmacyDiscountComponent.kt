/*
 * Renders a row of discount banners from DiscountShortModel items inside the root_view of the
 * inflated banner container. Construction inflates the container and caches the context and
 * root_view. addItemNodes clears the row, then inflates one banner item per model, fills in the
 * title, discount text and formatted expiry date, sizes the banner against the screen width, and
 * appends it. Each banner's tap goes to the OnPharBannerItemClickListener held in listener. That
 * listener is read at tap time, so it can be registered before or after the banners are added.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import xyz.valrovik.common.models.pharmacyinfo.models.DiscountShortModel
import xyz.valrovik.user.R
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.utility.util.DateFormatUtil

class PharmacyDiscountComponent : LinearLayout, View.OnClickListener {
    private var listener: OnPharBannerItemClickListener? = null
    private var mContext: Context? = null
    /**
     * Set during construction and dereferenced with !! in addItemNodes, so the container layout
     * must contain root_view.
     */
    private var mRootView: LinearLayout? = null

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context)
    }


    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private fun initializeViews(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.phar_discount_banner_component, this, true)
        mRootView = view.findViewById(R.id.root_view)
    }

    /**
     * Add child nodes for component
     */
    fun addItemNodes(lstItem: List<DiscountShortModel>) {
        // Clearing before the empty check means an empty list leaves no stale banners behind.
        mRootView!!.removeAllViews()
        mRootView!!.removeAllViewsInLayout()

        if (lstItem.isEmpty()) return

        var nPos = 0

        val screenWidth = UtilUser.getScreenWidth(mContext)
        for (bannerModel in lstItem) {
            val inflater = LayoutInflater.from(mContext)
            // attachToRoot false gives the view layout params from mRootView but adds it only
            // later, after its width has been set.
            val view = inflater.inflate(R.layout.phar_discount_banner_item, mRootView, false)

            val tvSortName: TextView = view.findViewById(R.id.tvDiscountDescription)
            tvSortName.text = bannerModel.getmTitle()

            // When the short discount text is null or empty, the money view keeps its layout
            // default.
            if(!bannerModel.getmShortDiscountText().isNullOrEmpty()) {
                val tvDiscountMoney: TextView = view.findViewById(R.id.tvDiscountMoney)
                tvDiscountMoney.text = bannerModel.getmShortDiscountText()
            }

            if(!TextUtils.isEmpty(bannerModel.getmExpiredTime())) {
                // Expiry strings containing "Coordinated Universal Time" go through the ISO
                // converter and all others through convertDateFormat. Both target dd/MM/yyyy -
                // HH:mm, and the result is prefixed with the expiry label; an empty expiry leaves
                // the date view untouched.
                if(bannerModel.getmExpiredTime().contains("Coordinated Universal Time")) {
                    val txtExpiredDate: TextView = view.findViewById(R.id.expiredDate)
                    txtExpiredDate.text = "Hạn dùng " + DateFormatUtil.convertDateFormatISO(bannerModel.getmExpiredTime(), "dd/MM/yyyy - HH:mm")
                } else {
                    val txtExpiredDate: TextView = view.findViewById(R.id.expiredDate)
                    txtExpiredDate.text = "Hạn dùng " + DateFormatUtil.convertDateFormat(bannerModel.getmExpiredTime(), "dd/MM/yyyy - HH:mm")
                }
            }

            val layoutParams = view.layoutParams

            // With several banners, each one is 80% of the screen width, e.g. 864 px on a 1080 px
            // screen. A single banner instead fills the width minus dp_16 per side and hides both
            // spacers.
            if (lstItem.size > 1) {

                /* set layout for margin left and right for view */
                if (nPos == 0) {
                    val viewRight: View = view.findViewById(R.id.viewRight)
                    viewRight.visibility = View.VISIBLE

                } else if (nPos == lstItem.size - 1) {

                    val viewLeft: View = view.findViewById(R.id.viewLeft)
                    viewLeft.visibility = View.GONE

                    val viewRight: View = view.findViewById(R.id.viewRight)
                    viewRight.visibility = View.VISIBLE
                } else {
                    val viewRight: View = view.findViewById(R.id.viewRight)
                    viewRight.visibility = View.VISIBLE
                }

                /* set width and height for view item */
                layoutParams.width = (screenWidth * 80) / 100

            } else {

                val viewLeft: View = view.findViewById(R.id.viewLeft)
                viewLeft.visibility = View.GONE

                val viewRight: View = view.findViewById(R.id.viewRight)
                viewRight.visibility = View.GONE

                /* set width and height for view item */
                val dimDp16 = mContext?.resources?.getDimension(R.dimen.dp_16)
                // toInt truncates dp_16 before doubling, so the side margins come out in whole
                // pixels.
                layoutParams.width = screenWidth - 2 * dimDp16!!.toInt()

                view.layoutParams = layoutParams
            }

            view.layoutParams = layoutParams

            // bannerModel is captured per iteration, so each banner reports its own model to the
            // listener.
            view.setOnClickListener {
                if(bannerModel != null )
                    listener?.onItemClick(bannerModel)
            }

            mRootView!!.addView(view)
            // nPos mirrors the loop index and drives the first and last spacer checks above.
            nPos++
        }
    }

    fun setOnBannerItemClickListener(listener: OnPharBannerItemClickListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.root_view -> {
            }
        }
    }

    /**
     * Implemented by the host to receive the model of a tapped banner.
     */
    interface OnPharBannerItemClickListener {
        fun onItemClick(bannerModel: DiscountShortModel)
    }
}
