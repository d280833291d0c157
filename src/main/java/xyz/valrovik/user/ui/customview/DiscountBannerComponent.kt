/*
 * Shows a row of discount banner images inside discount_banner_component. addItemNodes clears the
 * root_view container, then inflates one discount_banner_item per BannerModel. Each item is sized
 * by the list length, its mImageUrl is loaded with loadUrlFitXy, and its tap is wired to the
 * listener set through setOnBannerItemClickListener. Unlike the blog row, the slot count equals
 * the list size, and images use a 3:1 width-to-height ratio.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.user.R
import xyz.valrovik.user.models.banner.BannerModel
import xyz.valrovik.user.util.UtilUser

class DiscountBannerComponent : LinearLayout, View.OnClickListener{
    private var listener: OnBannerItemClickListener? = null
    private var mRootView: LinearLayout? = null
    private var mContext: Context? = null

    interface OnBannerItemClickListener {
        fun onItemClick(bannerModel: BannerModel)
    }

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initializeViews(context)
    }

    /**
     * Every constructor calls this, so mRootView and mContext exist before addItemNodes uses them.
     */
    private fun initializeViews(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.discount_banner_component, this, true)
        mRootView = view.findViewById(R.id.root_view)
    }

    /**
     * Repeat calls replace the previous banners, and null or empty input leaves the row empty.
     */
    fun addItemNodes(lstItem: List<BannerModel>?) {
        mRootView?.removeAllViews()
        mRootView?.removeAllViewsInLayout()
        if (lstItem != null && !lstItem.isEmpty()) {
            val inflater = LayoutInflater.from(mContext)
            val intScreenWidth: Int = UtilUser.getScreenWidth(mContext)

            for (i in lstItem.indices){
                // Elements are read as nullable, so a null entry still gets a card, but tapping it
                // does nothing.
                val mBannerData: BannerModel? = lstItem[i]

                val view = inflater.inflate(R.layout.discount_banner_item, mRootView, false)
                view.findViewById<ImageView>(R.id.imgBannerIcon).loadUrlFitXy(mBannerData?.mImageUrl)
                val params = view.layoutParams
                // With several banners, the first and middle ones only force viewRight visible,
                // and the last one also hides viewLeft. A single banner hides both spacers and
                // spans the screen minus margins.
                if (lstItem.size > 1) {
                    if (i == 0) {
                        view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    } else if (i == lstItem.size - 1) {
                        view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
                        view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    } else {
                        view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    }

                    // On a 1080 px screen a card is 864 px wide. If dp_20 is 60 px, the image
                    // becomes 804 x 268, since the height is width / 3 using integer division.
                    params.width = intScreenWidth * 80 / 100
                    val mImageLayoutParams = view.findViewById<ImageView>(R.id.imgBannerIcon).layoutParams
                    mImageLayoutParams.width = (params.width).toFloat().minus((mContext?.resources?.getDimension(R.dimen.dp_20)!!)).toInt()
                    mImageLayoutParams.height = mImageLayoutParams.width / 3
                    view.findViewById<ImageView>(R.id.imgBannerIcon).layoutParams = mImageLayoutParams
                } else {
                    view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
                    view.findViewById<View>(R.id.viewRight).visibility = View.GONE
                    // The `* 2` applies to the converted int first, so dp_16 is subtracted twice:
                    // 1080 - 2 * 48 = 984, giving an image of 984 x 328.
                    params.width = intScreenWidth - mContext?.resources?.getDimension(R.dimen.dp_16)!!.toInt() * 2
                    view.layoutParams = params
                    val mImageLayoutParams = view.findViewById<ImageView>(R.id.imgBannerIcon).layoutParams
                    mImageLayoutParams.width = params.width
                    mImageLayoutParams.height = mImageLayoutParams.width / 3
                    view.findViewById<ImageView>(R.id.imgBannerIcon).layoutParams = mImageLayoutParams
                }
                view.layoutParams = params
                // The listener is read on each tap, so one registered after the banners are built
                // still receives clicks.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (mBannerData != null) {
                            if (listener != null) {
                                listener!!.onItemClick(mBannerData)
                            }
                        }
                    }
                })

                mRootView?.addView(view)
            }
        }
    }

    /**
     * Passing null stops banner taps from being delivered.
     */
    fun setOnBannerItemClickListener(listener: OnBannerItemClickListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        val i = view.id
    }
}
