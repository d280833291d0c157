/*
 * Shows a horizontal row of category tiles, one per CategorySourceHitsModel, each with an image
 * and a name taken from the item's source. Every constructor runs initializeViews, which inflates
 * the layout and caches root_view; addItemNodes depends on that cached container and rebuilds the
 * whole row on each call. Tile clicks go to whatever OnCategoryItemClickListener is stored when
 * the click happens, so the listener can be set before or after the items are added.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.CategorySourceHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceModel
import xyz.valrovik.user.util.UtilUser

class ProductCategoryComponent : LinearLayout , View.OnClickListener {

    /**
     * Container inside the inflated layout that receives the tiles; set once in initializeViews
     * and dereferenced with !! afterwards.
     */
    private var mRootView: LinearLayout? = null
    /**
     * Kept for inflating tiles and for reading the screen width in addItemNodes.
     */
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
        this.mContext = context
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's views become children of this component itself.
        val rootView = inflater.inflate(R.layout.product_category_component, this, true)

        mRootView = rootView.findViewById(R.id.root_view)
    }

    fun addItemNodes(lstItem: List<CategorySourceHitsModel>?) {
        // Clearing first makes each call replace the previous row instead of appending to it; a
        // null or empty list therefore leaves the row empty.
        mRootView!!.removeAllViews()
        mRootView!!.removeAllViewsInLayout()

        if (lstItem == null || lstItem.isEmpty()) {
            return
        }
        // Each category item takes a quarter of the screen width
        val width = UtilUser.getScreenWidth(mContext) / 4

        var pos = 0
        for (discountDetail in lstItem) {

            val inflater = LayoutInflater.from(mContext)
            // Not attached here so the view can be configured before the explicit addView at the
            // end of the loop.
            val inflatedView = inflater.inflate(R.layout.product_category_item, mRootView, false)

            val imageView = inflatedView.findViewById<ImageView>(R.id.image)
            imageView.loadUrlFitXy(discountDetail?.source?.image)

            val textView = inflatedView.findViewById<TextView>(R.id.label)
            textView.text = discountDetail?.source?.name
            val layoutParams = inflatedView.layoutParams

            // With several items, every tile shows its right divider and the last one also hides
            // its left divider; a lone item shows both. Anything not set here keeps its visibility
            // from the item layout.
            if (lstItem.size > 1) {
                if (pos == 0) {
                    val view_right = inflatedView.findViewById<View>(R.id.viewRight)
                    view_right.visibility = View.VISIBLE
                } else if (pos == lstItem.size - 1) {
                    val view_left = inflatedView.findViewById<View>(R.id.viewLeft)
                    view_left.visibility = View.GONE
                    val view_right = inflatedView.findViewById<View>(R.id.viewRight)
                    view_right.visibility = View.VISIBLE
                } else {
                    val view_right = inflatedView.findViewById<View>(R.id.viewRight)
                    view_right.visibility = View.VISIBLE
                }
                layoutParams.width = width
                inflatedView.layoutParams = layoutParams
            } else {
                val view_left = inflatedView.findViewById<View>(R.id.viewLeft)
                view_left.visibility = View.VISIBLE
                val view_right = inflatedView.findViewById<View>(R.id.viewRight)
                view_right.visibility = View.VISIBLE
                layoutParams.width = width
                inflatedView.layoutParams = layoutParams
            }

            // Clicks on items whose source is null, or made while no listener is set, are ignored.
            inflatedView.setOnClickListener {
                if (discountDetail?.source != null && listener != null) {
                    listener!!.onItemClick(discountDetail.source!!)
                }
            }

            mRootView!!.addView(inflatedView)
            pos++
        }

    }

    private var listener: OnCategoryItemClickListener? = null

    fun setOnCategoryItemClickListener(listener: OnCategoryItemClickListener?) {
        this.listener = listener
    }

    /**
     * Callback that receives the CategorySourceModel of the tapped tile.
     */
    interface OnCategoryItemClickListener {
        fun onItemClick(discountDetail: CategorySourceModel)
    }

    override fun onClick(view: View) {
        when (view.id) {

        }
    }
}
