/*
 * Builds a horizontal row of blog cards from a list of BlogSourceHitsModel inside the root_view of
 * the inflated container layout, optionally ending with a "view more" card. Each constructor
 * inflates the container and caches the context and root_view. addItemNodes then clears the
 * container and calls addViewItem once per model, plus once with null for the trailing card.
 * addViewItem sizes each card from the screen width and routes taps to the registered
 * OnBlogItemClickListener. The click lambdas read the listener field only when tapped, so it can
 * be set before or after the items are added.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide

import xyz.valrovik.user.R
import xyz.valrovik.user.models.ecommerce.BlogSourceHitsModel
import xyz.valrovik.user.util.UtilUser

class HappyliveComponent : LinearLayout {
    /**
     * Read at tap time and allowed to stay null, in which case taps do nothing.
     */
    private var listener: OnBlogItemClickListener? = null
    private var mContext: Context? = null
    /**
     * Container that receives the cards; it is set during construction and dereferenced with !! by
     * addItemNodes and addViewItem, so the container layout must contain root_view.
     */
    private var mRootView: LinearLayout? = null

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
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
        // attachToRoot true places the inflated layout inside this LinearLayout, so root_view is
        // found among this view's own children.
        val view = inflater.inflate(R.layout.product_category_component, this, true)
        mRootView = view.findViewById(R.id.root_view)

    }

    /**
     * Add child nodes for component, with a trailing "view more" item when bAddViewMore is set
     */
    fun addItemNodes(lstItem: List<BlogSourceHitsModel>?, bAddViewMore: Boolean) {
        // Clearing before the empty check makes each call replace the previous cards instead of
        // appending, and a null or empty list leaves the row empty with no view-more card.
        mRootView!!.removeAllViews()
        mRootView!!.removeAllViewsInLayout()

        if (lstItem == null || lstItem.isEmpty()) return

        var nPos = 0

        val screenWidth = UtilUser.getScreenWidth(mContext)
        for (bannerModel in lstItem) {
            // The size passed is always the list size plus one, whether or not a view-more card
            // follows. With two posts, size is 3, and on a 1080 px screen every card takes the 80%
            // branch and is 864 px wide.
            addViewItem(bannerModel, nPos, lstItem.size + 1, screenWidth)
            nPos++
        }

        if (bAddViewMore) {
            // A null model marks the trailing card: addViewItem shows the view-more card instead
            // of the post info, and its tap goes to onBlogLastClickListener.
            addViewItem(null, nPos, lstItem.size + 1, screenWidth)
        }

    }

    /**
     * index is the card's position and size is the slot count from addItemNodes; index 0 and size
     * - 1 decide which spacer views are shown.
     */
    private fun addViewItem(category: BlogSourceHitsModel?, index: Int, size: Int, screenWidth: Int) {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.happy_live_view_item, mRootView, false)

        val imgIcon = view.findViewById<ImageView>(R.id.imgIcon)
        val tvNumberView = view.findViewById<TextView>(R.id.tvNumberView)
        val tvDescription = view.findViewById<TextView>(R.id.tvDescription)

        if(category == null) {
            view.findViewById<LinearLayout>(R.id.linear_main_info).visibility = View.INVISIBLE
            view.findViewById<CardView>(R.id.cardView_viewmore).visibility = View.VISIBLE
        } else {
            // Loads only the first picture, center-cropped; with no pictures, the image view keeps
            // whatever the item layout defines.
            if (category.source?.picture != null && category.source?.picture!!.size > 0) {
                Glide.with(this)
                        .load(category.source?.picture!![0])
                        .centerCrop()
                        .into(imgIcon)
            }

            tvNumberView.text = String.format("Lượt xem: %d", category.source?.views)
            tvDescription.text = category.source?.title
        }

        val layoutParams = view.layoutParams

        // Because size counts the extra slot and the list is non-empty, every call from
        // addItemNodes has size of at least 2.
        if (size > 1) {

            /* set layout for margin left and right for view */
            if (index == 0) {
                val viewRight: View = view.findViewById(R.id.viewRight)
                viewRight.visibility = View.VISIBLE

            } else if (index == size - 1) {

                val viewLeft: View = view.findViewById(R.id.viewLeft)
                viewLeft.visibility = View.GONE

                val viewRight: View = view.findViewById(R.id.viewRight)
                viewRight.visibility = View.VISIBLE
            } else {
                val viewRight: View = view.findViewById(R.id.viewRight)
                viewRight.visibility = View.VISIBLE
            }

            /* set width and height for view item */
            layoutParams.width = (screenWidth * 80) / 100  // set 80% of screen

            if(category == null) {
                val cardViewViewMore = view.findViewById<CardView>(R.id.cardView_viewmore)
                val cardVipParam = cardViewViewMore.layoutParams
                // The card is the item width less dp_20 in pixels, and its height is half that
                // width. On a 1080 px screen the item is 864 px, so if dp_20 resolves to 40 px the
                // card is 824 × 432.
                cardVipParam.width = (layoutParams.width - mContext?.resources?.getDimension(R.dimen.dp_20)!!).toInt()
                cardVipParam.height = cardVipParam.width / 2

                view.findViewById<CardView>(R.id.cardView_viewmore).layoutParams = cardVipParam
            } else {
                val cardParam = imgIcon.layoutParams
                cardParam.width = (layoutParams.width - mContext?.resources?.getDimension(R.dimen.dp_20)!!).toInt()
                cardParam.height = cardParam.width / 2

                imgIcon.layoutParams = cardParam
            }

        } else {

            val viewLeft: View = view.findViewById(R.id.viewLeft)
            viewLeft.visibility = View.GONE

            val viewRight: View = view.findViewById(R.id.viewRight)
            viewRight.visibility = View.GONE

            /* set width and height for view item */
            val dimDp16 = mContext?.resources?.getDimension(R.dimen.dp_16)
            // Full width minus the dp_16 dimension on each side; toInt truncates the dimension
            // before it is doubled.
            layoutParams.width = screenWidth - 2 * dimDp16!!.toInt()

            view.layoutParams = layoutParams

            if(category == null) {
                val cardViewViewMore = view.findViewById<CardView>(R.id.cardView_viewmore)
                val cardVipParam = cardViewViewMore.layoutParams
                cardVipParam.width = (layoutParams.width - mContext?.resources?.getDimension(R.dimen.dp_20)!!).toInt()
                cardVipParam.height = cardVipParam.width / 2

                view.findViewById<CardView>(R.id.cardView_viewmore).layoutParams = cardVipParam
            } else {
                val cardParam = imgIcon.layoutParams
                // In this branch the image takes the whole item width, with no dp_20 deduction,
                // and half that width as its height.
                cardParam.width = layoutParams.width
                cardParam.height = cardParam.width / 2

                imgIcon.layoutParams = cardParam
            }
        }

        view.layoutParams = layoutParams

        // category is captured per card, so each post card reports its own model, while the null
        // card calls onBlogLastClickListener.
        view.setOnClickListener {
            if(category != null) {
                listener?.onBlogItemClickListener(category)
            } else {
                listener?.onBlogLastClickListener()
            }
        }

        // Cards are appended in call order, so the view-more card always ends up last.
        mRootView!!.addView(view)
    }

    fun setOnBlogItemClickListener(listener: OnBlogItemClickListener?) {
        this.listener = listener
    }

    /**
     * Implemented by the host to receive taps on post cards and on the trailing view-more card.
     */
    interface OnBlogItemClickListener {
        fun onBlogItemClickListener(blogItem: BlogSourceHitsModel)
        fun onBlogLastClickListener()
    }
}
