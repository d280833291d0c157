/*
 * Builds a row of blog cards inside the inflated product_category_component layout. Callers pass a
 * list of BlogSourceHitsModel to addItemNodes, which clears the container and inflates one
 * blog_view_item per entry through addViewItem. When asked, it also adds a trailing "view more"
 * card, passed as a null model. Card and image sizes depend on the slot count, and each card's tap
 * goes to the single OnBlogItemClickListener held in listener. Every constructor runs
 * initializeViews first, so mRootView and mContext are set before any items are added.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.graphics.Color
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

class BlogComponent : LinearLayout, View.OnClickListener{
    private var listener: OnBlogItemClickListener? = null
    private var mRootView: LinearLayout? = null
    private var mContext: Context? = null

    /**
     * Callback contract: the first method receives the tapped post, and the second fires only for
     * the trailing "view more" card.
     */
    interface OnBlogItemClickListener {
       fun onBlogItemClickListener(blogItem: BlogSourceHitsModel)
        fun onBlogLastClickListener()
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
     * Inflates the layout attached to this view and caches its root_view container, which every
     * card in addViewItem is added to.
     */
    private fun initializeViews(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.product_category_component, this, true)
        mRootView = view.findViewById(R.id.root_view)
    }

    /**
     * Clears any existing cards first, so a second call rebuilds the row instead of appending to
     * it. A null or empty list leaves the container empty, and no "view more" card is added even
     * when bAddViewMore is true.
     */
    fun addItemNodes(lstItem: List<BlogSourceHitsModel>?,bAddViewMore:Boolean) {
        mRootView?.removeAllViews()
        mRootView?.removeAllViewsInLayout()
        if (lstItem != null && !lstItem.isEmpty()) {
            var mObj: BlogSourceHitsModel
            // the "view more" slot is always counted in the item total
            val iSize = lstItem.size + 1
            val intScreenWidth: Int = UtilUser.getScreenWidth(mContext)
            // Because iSize is one larger than the list, real items never reach the last-index
            // branch in addViewItem. With 3 posts, iSize is 4: the posts take indices 0..2, and
            // only a view-more card at index 3 would. A single post still gets the multi-card
            // sizing, because iSize is 2.
            for (i in 0 until lstItem.size) {
                mObj = lstItem.get(i)
                addViewItem(mObj, i, iSize,intScreenWidth)
            }
            if(bAddViewMore){
                addViewItem(null,lstItem.size, iSize,intScreenWidth)
            }
        }
    }
    private fun addViewItem(category: BlogSourceHitsModel?, i: Int, size: Int, intScreenWidth: Int) {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.blog_view_item, mRootView, false)
        val imgIcon = view.findViewById<ImageView>(R.id.imgBannerIcon)
        val tvCategory: TextView =view.findViewById(R.id.tvCategory)
        val tvDescription: TextView =view.findViewById(R.id.tv_blog_content)

        // a null category is the trailing "view more" card
        if(category==null){
            val mLinearInfo = view.findViewById<LinearLayout>(R.id.linear_main_info)
            // INVISIBLE rather than GONE keeps the info block taking up layout space while the
            // view-more card is shown.
            mLinearInfo.visibility =View.INVISIBLE
            val mCardViewMore =  view.findViewById<CardView>(R.id.cardView_viewmore)
            mCardViewMore.visibility =View.VISIBLE
        }else{
            val mLinearInfo = view.findViewById<LinearLayout>(R.id.linear_main_info)
            mLinearInfo.visibility =View.VISIBLE
            val mCardViewMore =  view.findViewById<CardView>(R.id.cardView_viewmore)
            mCardViewMore.visibility =View.GONE
            // load banner with Glide
            Glide.with(this)
                .load(category.source?.banner)
                .centerCrop()
                .into(imgIcon)

            // set category
            if(category.source?.tags!=null && category.source?.tags!!.size>0){
                tvCategory.text =category.source?.tags!![0].name
                if(category.source?.tags!![0].color!=null && category.source?.tags!![0].color?.length!=0)
                    tvCategory.setBackgroundColor( Color.parseColor(category.source?.tags!![0].color!!))
            }
            else tvCategory.visibility =View.GONE
            tvDescription.text =category.source?.title
        }

        val params = view.layoutParams
        // The left and right spacers are set by slot position. The first and middle slots only
        // force viewRight visible, while the last slot also hides viewLeft.
        if (size > 1) {
            //more layout
            if (i == 0) {
                view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
            } else if (i == size - 1) {
                view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
                view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
            }

            // Each card takes 80% of the screen width, so a 1080 px screen gives 864 px. The image
            // or view-more card is that width minus dp_20 (a float), truncated to an int, and half
            // as tall. If dp_20 is 60 px, that is 804 x 402.
            params.width = intScreenWidth * 80 / 100
            if(category==null){
                val mCardViewMore = view.findViewById<CardView>(R.id.cardView_viewmore)
                val params1 = mCardViewMore.layoutParams
                params1.width = (params.width).toFloat().minus((mContext?.resources?.getDimension(R.dimen.dp_20)!!)).toInt()
                params1.height = params1.width / 2
                val mImageLayoutParams = view.findViewById<CardView>(R.id.cardView_viewmore)
                mImageLayoutParams.layoutParams = params1
            }else{
                val mImageLayoutParams = imgIcon.layoutParams
                mImageLayoutParams.width = (params.width).toFloat().minus((mContext?.resources?.getDimension(R.dimen.dp_20)!!)).toInt()
                mImageLayoutParams.height = mImageLayoutParams.width / 2
                imgIcon.layoutParams = mImageLayoutParams
            }

        } else {
            //single layout
            view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
            view.findViewById<View>(R.id.viewRight).visibility = View.GONE
            // `!!.toInt() * 2` binds before the subtraction, so dp_16 is taken off twice. A 1080
            // px screen with a 48 px dp_16 gives 984 px, and the image gets 984 x 492. The !!
            // throws if mContext or its resources are null.
            params.width = intScreenWidth - mContext?.resources?.getDimension(R.dimen.dp_16)!!.toInt() * 2
            view.layoutParams = params
            if(category==null){
                val mCardViewMore = view.findViewById<CardView>(R.id.cardView_viewmore)
                val params1 = mCardViewMore.layoutParams
                params1.width = params.width
                params1.height = params1.width / 2
                val mImageLayoutParams = view.findViewById<CardView>(R.id.cardView_viewmore)
                mImageLayoutParams.layoutParams = params1
            }else{
                val mImageLayoutParams = imgIcon.layoutParams
                mImageLayoutParams.width = params.width
                mImageLayoutParams.height = mImageLayoutParams.width / 2
                imgIcon.layoutParams = mImageLayoutParams
            }

        }
        view.layoutParams = params
        // A real card passes its model only when a listener is set. The view-more card calls
        // onBlogLastClickListener, and with a null listener both taps are ignored.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(category!=null){
                    if (listener != null) {
                        listener!!.onBlogItemClickListener(category)
                    }
                }else{
                    listener?.onBlogLastClickListener()
                }

            }
        })

        mRootView?.addView(view)
    }

    /**
     * The handlers read listener at tap time, so this can be called before or after addItemNodes.
     */
    fun setOnBlogItemClickListener(listener: OnBlogItemClickListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        val i = view.id
    }
}
