/*
 * A horizontal-or-vertical set of product cards is rebuilt from a list of search results each time
 * addItemNodes runs, inside a container inflated once by the constructors. Each card is filled
 * with the first image, name, a price text, a discount label and a sold count, then sized from the
 * screen width, with backgrounds and side spacer views chosen by its position in the list. Taps on
 * the card, its cart icon and its buy-now text are forwarded to the listener stored by
 * setOnProductBestSellItemClickListener. The handlers read that field at tap time, so the listener
 * can be set before or after items are added. initializeViews must have run, as every constructor
 * ensures, before addItemNodes, which dereferences mRootView with !!.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.DecimalFormat
import xyz.valrovik.common.extentions.loadUrlFitXy
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.user.R
import xyz.valrovik.user.util.UtilUser

/**
 * Extends LinearLayout so it can be placed directly in XML; all three constructors funnel into
 * initializeViews.
 */
class ProductBestSellerComponent : LinearLayout, View.OnClickListener {

    private var mContext: Context? = null
    private var mRootView: LinearLayout? = null
    /**
     * Read lazily inside each click handler, so replacing it also affects cards that are already
     * built.
     */
    private var listener: OnProductBestSellItemClickListener? = null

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

    private fun initializeViews(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true the inflated children become children of this view, and the
        // returned view is this component itself.
        val view = inflater.inflate(R.layout.product_category_component, this, true)
        // Stays null if the layout has no root_view, in which case addItemNodes throws at its
        // first line.
        mRootView = view.findViewById<View>(R.id.root_view) as LinearLayout?
    }

    /**
     * Replaces all cards on each call; a null or empty list leaves the container empty because
     * clearing happens before the early return.
     */
    fun addItemNodes(lstItem: List<ProductSearchModel?>?) {
        mRootView!!.removeAllViews()
        mRootView!!.removeAllViewsInLayout()
        if (lstItem == null || lstItem.isEmpty()) {
            return
        }
        // Worked example: a screen width of 1080 px with dp_20 resolving to 60 px gives
        // calculatedWidth = 1080 - 2 * 60 = 960, and so a card width of 480.
        val screenWidth = UtilUser.getScreenWidth(mContext)
        val numberOfColumn = 2
        val seperateWidth = mContext!!.resources.getDimension(R.dimen.dp_20)
        val calculatedWidth =
            (screenWidth - numberOfColumn * seperateWidth).toFloat() // Reduce the padding ( separate width )
        var index = 0
        for (product in lstItem) {
            val productItem = LayoutInflater
                .from(mContext)
                .inflate(R.layout.product_best_sell_item, mRootView, false)
            val ivProductImage = productItem.findViewById<View>(R.id.ivProductImage) as ImageView
            if (!product?.source?.imageUrls.isNullOrEmpty()) {
                val mImageSrc = product?.source?.imageUrls?.get(0)
                ivProductImage.loadUrlFitXy(mImageSrc)
            }

            val tvProductName = productItem.findViewById<View>(R.id.tvProductName) as TextView
            val productName = product?.source?.name
            tvProductName.text = productName
            // Groups digits in threes using the default locale's separator, so 1234567 shows as
            // 1,234,567 in an English locale.
            val format = DecimalFormat("###,###,###")
            val maxPrice = product?.source?.selectedPackageModel?.max_price
            val minPrice = product?.source?.selectedPackageModel?.min_price
            // Shows a range only when both bounds exist and differ. Otherwise it falls back to the
            // single package price, and if none of these is present the price view keeps whatever
            // text the layout gives it.
            if (maxPrice != null && minPrice != null) {
                if (minPrice == maxPrice) {
                    val pricePackage = String.format(
                        "%s đ/%s",
                        format.format(minPrice),
                        product?.source?.selectedPackageModel?.loai_dong_goi
                    )
                    (productItem.findViewById<View>(R.id.tvProductPrice) as TextView).text =
                        pricePackage
                } else {
                    val pricePackage = String.format(
                        "%s đ - %s đ/%s",
                        format.format(minPrice),
                        format.format(maxPrice),
                        product?.source?.selectedPackageModel?.loai_dong_goi
                    )
                    (productItem.findViewById<View>(R.id.tvProductPrice) as TextView).text =
                        pricePackage
                }
            } else if (product?.source?.selectedPackageModel != null && product?.source?.selectedPackageModel?.price != null) {
                val pricePackage = String.format(
                    "%s đ/ %s",
                    format.format(product?.source?.selectedPackageModel?.price),
                    product?.source?.selectedPackageModel?.loai_dong_goi
                )
                (productItem.findViewById<View>(R.id.tvProductPrice) as TextView).text =
                    pricePackage
            }
            val discount = product?.source?.selectedPackageModel?.discount
            val tvProductDiscount =
                productItem.findViewById<View>(R.id.tvProductDiscount) as TextView
            // The label is collapsed with GONE when there is no description, so it takes no space.
            if (discount != null && !discount.mDescription.isNullOrEmpty()) {
                tvProductDiscount.visibility = View.VISIBLE
                tvProductDiscount.text = discount.mDescription
            } else {
                tvProductDiscount.visibility = View.GONE
            }
            // Sell number
            val sellNumber = product?.source?.selectedPackageModel?.amount_sold
            val tvSellNumber =
                productItem.findViewById<View>(R.id.tvSellNumber) as TextView
            // A zero or missing count uses INVISIBLE rather than GONE, so the row still reserves
            // its space and cards keep the same internal layout.
            if (sellNumber != null && sellNumber != 0) {
                tvSellNumber.visibility = View.VISIBLE
                tvSellNumber.text =
                    String.format("Đã bán %d", sellNumber)
            } else {
                tvSellNumber.visibility = View.INVISIBLE
            }

            // Resize the width and height
            val pm = productItem.layoutParams
            // The size counts null entries too; a null product still gets a card with empty fields
            // whose taps do nothing.
            if (lstItem.size > 1) {
                val viewRight = productItem.findViewById<View>(R.id.viewRight)
                viewRight.visibility = View.VISIBLE
                pm.width = (calculatedWidth / numberOfColumn).toInt() // Two by one
                // With the 960 example, the height is 480 + 240 + dp_10. At 750 or below, for
                // example calculatedWidth 600, a width of 300 gives a height of 300 + 200 = 500.
                if (calculatedWidth > 750) {
                    pm.height =
                        pm.width + pm.width / 2 + mContext!!.resources.getDimension(R.dimen.dp_10)
                        .toInt()
                } else {
                    pm.height = pm.width + pm.width * 2 / 3
                }

                // For image
                val imgLayoutParms: ViewGroup.LayoutParams = ivProductImage.getLayoutParams()
                // dp_20 is already a pixel value from getDimension and is used as is before being
                // doubled. The image is then inset by that amount on both sides
                // and kept square.
                imgLayoutParms.width =
                    pm.width - 2 * mContext!!.resources.getDimension(R.dimen.dp_20).toInt()
                // Square image; with the example above it is 480 - 2 * 60 = 360 px per side.
                imgLayoutParms.height = imgLayoutParms.width

                ivProductImage.setLayoutParams(imgLayoutParms)
                // The first card shows only the right spacer and keeps the base width. Middle and
                // last cards also show the left spacer, and only the last card uses the top-bottom
                // background.
                if (index == 0) { // If first item
                    productItem.setBackground(
                        ContextCompat.getDrawable(
                            mContext!!,
                            R.drawable.bg_product_top_right_bottom
                        )
                    )
                } else if (index > 0 && index < lstItem.size - 1) {
                    val viewLeft = productItem.findViewById<View>(R.id.viewLeft)
                    viewLeft.visibility = View.VISIBLE
                    productItem.setBackground(
                        ContextCompat.getDrawable(
                            mContext!!,
                            R.drawable.bg_product_top_right_bottom
                        )
                    )

                    // Add separator width
                    pm.width = pm.width + mContext!!.resources.getDimension(R.dimen.dp_20).toInt()
                } else {
                    val viewLeft = productItem.findViewById<View>(R.id.viewLeft)
                    viewLeft.visibility = View.VISIBLE
                    productItem.setBackground(
                        ContextCompat.getDrawable(
                            mContext!!,
                            R.drawable.bg_product_top_bottom
                        )
                    )

                    // Add separator width
                    pm.width = pm.width + mContext!!.resources.getDimension(R.dimen.dp_20).toInt()
                }
                // The params object was mutated in place, so it is set back here so the new width
                // and height take effect.
                productItem.setLayoutParams(pm)
            } else { // Only has one product
                // A lone card shows both spacers and uses the top-right-bottom background.
                val viewLeft = productItem.findViewById<View>(R.id.viewLeft)
                viewLeft.visibility = View.VISIBLE
                val viewRight = productItem.findViewById<View>(R.id.viewRight)
                viewRight.visibility = View.VISIBLE
                pm.width = (calculatedWidth / numberOfColumn).toInt() // Two by one
                if (calculatedWidth > 750) {
                    pm.height =
                        pm.width + pm.width / 2 + mContext!!.resources.getDimension(R.dimen.dp_10)
                            .toInt()
                } else {
                    pm.height = pm.width + pm.width * 2 / 3
                }

                // For image
                val imgLayoutParms: ViewGroup.LayoutParams = ivProductImage.getLayoutParams()
                // The inset here uses dp_10 rather than dp_20, so a single card's image is larger.
                // With dp_10 at 30 px and a width of 480, it is 420 px square.
                imgLayoutParms.width =
                    pm.width - 2 * mContext!!.resources.getDimension(R.dimen.dp_10).toInt()
                imgLayoutParms.height = imgLayoutParms.width

                ivProductImage.setLayoutParams(imgLayoutParms)
                productItem.setLayoutParams(pm)
                productItem.setBackground(
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.bg_product_top_right_bottom
                    )
                )
            }


            // Detect click events
            productItem.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    // Null entries are skipped, so callbacks always receive a non-null model.
                    product?.let {
                        listener?.onItemClick(it)
                    }
                }
            })
            val btnCart = productItem.findViewById<ImageView>(R.id.ibCart)
            btnCart.setOnClickListener(object: OnClickListener{
                override fun onClick(view: View?) {
                    product?.let {
                        listener?.onAddToCart(it)
                    }
                }

            })
            val btnBuyNow = productItem.findViewById<TextView>(R.id.tvBuyNow)
            btnBuyNow.setOnClickListener(object: OnClickListener{
                override fun onClick(view: View?) {
                    product?.let {
                        listener?.onBuyNow(it)
                    }
                }

            })
            // Added with the params set above; index drives the first, middle and last choice on
            // the next pass.
            mRootView!!.addView(productItem)
            index++
        }
    }

    /**
     * Passing null stops further callbacks from every existing card.
     */
    fun setOnProductBestSellItemClickListener(listener: OnProductBestSellItemClickListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        when (view.id) {
        }
    }

    /**
     * Callbacks for the three tap targets on each card: the card body, the cart icon and the
     * buy-now text.
     */
    interface OnProductBestSellItemClickListener {
        fun onItemClick(productSearchModel: ProductSearchModel)
        fun onAddToCart(productSearchModel: ProductSearchModel)
        fun onBuyNow(productSearchModel: ProductSearchModel)
    }
}
