/*
 * Hosts a product-list header that combines a category title, a category picker and a sort bar,
 * and forwards user choices to an OnFilterSortComponentListener. The owner calls initControl to
 * store the category models, set the title and register the click handlers, then
 * loadSortTypeControl for the sort options, and then initAdapterProductCategory to build either a
 * horizontal strip or a two-column grid. The grid's expanded or collapsed state lives only in the
 * tvExpand label text, which doExpandColapse reads and rewrites. The stored categorySourceModel
 * and categoryHitsModel drive both the label counts and the analytics ids.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import timber.log.Timber

import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.common.ui.widget.GridSpacing
import xyz.valrovik.user.R
import xyz.valrovik.user.models.SortItemModel
import xyz.valrovik.user.models.ecommerce.CategoryHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceModel
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.Ecommerce20ProductCategoryInterface
import xyz.valrovik.user.ui.ecommerce.ecom20productcategory.adapter.Ecommerce20ProducCategorytAdapter
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.util.UtilUser

class FilterSortComponent : LinearLayout, View.OnClickListener {
    private var mContext: Context? = null
    private var mRootView: FrameLayout? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    private var mAdapterCate: Ecommerce20ProducCategorytAdapter? = null
    var sortType = ""
    var currentSortType: SortItemModel? = null
    var bShowCateHorizontal = false
    private var bHideCateName = false
    /**
     * Collapsed grid height in pixels; it stays 120 unless initControl resolves the dimensions,
     * and it is reused by every collapse.
     */
    private var category_hieght = 120
    private var categorySourceModel: CategorySourceModel? = null
    private var categoryHitsModel: CategoryHitsModel? = null
    var onFilterSortComponentListener: OnFilterSortComponentListener? = null
    /**
     * Kept so the sort click handler can redraw the same list after the selection changes.
     */
    private var sortArray: ArrayList<SortItemModel>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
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
     * Inflates with attachToRoot true, so the returned view is this component and root_view is
     * looked up inside it.
     */
    private fun initializeViews(context: Context) {
        this.mContext = context

        val view: View = LayoutInflater.from(context).inflate(R.layout.filter_sort_layout, this, true)
        mRootView = view.findViewById(R.id.root_view)
    }

    fun initControl(
        categorySourceModel: CategorySourceModel?,
        categoryHitsModel: CategoryHitsModel?,
        bHideCateName: Boolean
    ) {
        try {
            this.bHideCateName = bHideCateName
            // Collapsed height is dp70 plus dp_20 plus 2 pixels; if they resolved to 140 and 40
            // pixels, category_hieght would be 182. A lookup failure is only logged and keeps the
            // previous value.
            val cate_text_height: Int = mContext!!.resources.getDimension(R.dimen.dp70).toInt()
            category_hieght = cate_text_height + mContext!!.resources.getDimension(R.dimen.dp_20)
                .toInt() + 2
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }
        this.categorySourceModel = categorySourceModel
        this.categoryHitsModel = categoryHitsModel

        // When either model is non-null the title is forced visible further down, so this flag
        // only decides visibility when both are null.
        if (bHideCateName) {
            findViewById<TextView>(R.id.tvCategoryName).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvCategoryName).visibility = View.GONE
        }
        if (categorySourceModel != null || categoryHitsModel != null) {
            if (categorySourceModel != null) {
                findViewById<TextView>(R.id.tvCategoryName).text = categorySourceModel.name
            } else {
                // sortType is read when this runs, so a sort chosen before initControl picks the
                // first title and a later sort choice does not retitle.
                if (sortType == SortType.popular.name) {
                    findViewById<TextView>(R.id.tvCategoryName).text = "Sản phẩm bán chạy "
                } else {
                    findViewById<TextView>(R.id.tvCategoryName).text = "Sản phẩm"
                }
            }
            findViewById<LinearLayout>(R.id.lnCategory).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCategoryName).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.lnCategory).visibility = View.GONE

        }

        // Until these listeners are set, taps on the expand row and the filter row do nothing.
        findViewById<RelativeLayout>(R.id.relativeExpandColapse).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_filter).setOnClickListener(this)
    }

    /**
     * A null list hides the whole sort bar; otherwise the items are drawn with currentSortType
     * marked.
     */
    fun loadSortTypeControl(sortArray: ArrayList<SortItemModel>?) {
        this.sortArray = sortArray
        if (sortArray != null) {
            findViewById<LinearLayout>(R.id.linear_filter).visibility = View.VISIBLE
            findViewById<SortTypeComponent>(R.id.linear_sort_type_contain).addItemNodes(
                sortArray, currentSortType
            )
            findViewById<SortTypeComponent>(R.id.linear_sort_type_contain).setOnCategoryItemClickListener(
                object : SortTypeComponent.OnSortTypeItemClickListener {
                    override fun onSortTypeItemClick(sortItemModel: SortItemModel) {
                        // lowercase(Locale.ROOT) yields "product_list" whatever the device locale
                        // is.
                        GoogleAnalyticsUtil.addGALogEvent(
                            context,
                            "Product_List".lowercase(Locale.ROOT),
                            "product_list_sort", "btn_product_sort",
                            sortItemModel.key
                        )
                        // Tapping a different key selects it; tapping the selected key again
                        // clears the selection. If nothing is selected and the tapped item's key
                        // is null, null equals null and the clearing branch runs.
                        if(currentSortType?.key != sortItemModel.key){
                            currentSortType = sortItemModel
                            findViewById<SortTypeComponent>(R.id.linear_sort_type_contain).updateItemNodes(
                                sortArray, currentSortType
                            )
                            // A null key is stored as an empty sortType.
                            sortType = sortItemModel.key ?: ""
                        }else{
                            currentSortType = null
                            sortType = ""
                            findViewById<SortTypeComponent>(R.id.linear_sort_type_contain).updateItemNodes(
                                sortArray, currentSortType)
                        }
                        // Called in both branches, so the listener receives null when the sort was
                        // cleared.
                        onFilterSortComponentListener?.onItemFiterClick(currentSortType)
                    }
                })
        } else {
            findViewById<LinearLayout>(R.id.linear_filter).visibility = View.GONE
        }
    }

    /**
     * bShowCateHorizontal must be set before this call. It picks the horizontal strip when hits
     * exist, and otherwise the grid.
     */
    fun initAdapterProductCategory(
        categoryHitsModel: CategoryHitsModel?,
        categorySourceModel: CategorySourceModel?
    ) {
        this.categoryHitsModel = categoryHitsModel
        this.categorySourceModel = categorySourceModel
        // The strip path hides the grid and the expand row, so no expand or collapse can happen in
        // this mode.
        if (bShowCateHorizontal && categoryHitsModel != null) {
            findViewById<LinearLayout>(R.id.linear_category).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mListProductCateRecyclerView).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.relativeExpandColapse).visibility = View.GONE
            findViewById<ProductCategoryComponent>(R.id.linear_category_contain).addItemNodes(
                categoryHitsModel.hits
            )
            findViewById<ProductCategoryComponent>(R.id.linear_category_contain).setOnCategoryItemClickListener(
                object : ProductCategoryComponent.OnCategoryItemClickListener {
                    override fun onItemClick(cateSourceModel: CategorySourceModel) {
                        onFilterSortComponentListener?.onItemCateClick(cateSourceModel)
                    }
                })
        } else {
            findViewById<LinearLayout>(R.id.linear_category).visibility = View.GONE
            findViewById<RecyclerView>(R.id.mListProductCateRecyclerView).visibility = View.VISIBLE
            // The adapter is created once and reused on later calls; only its data lists are
            // replaced.
            if (mAdapterCate == null) {
                mAdapterCate = Ecommerce20ProducCategorytAdapter(object :
                    Ecommerce20ProductCategoryInterface {
                    override fun onItemCateClick(
                        categoryItemModel: CategorySourceModel
                    ) {
                        // A pick made while the grid is expanded collapses it first, passing false
                        // so no collapse analytics event is logged.
                        val expandText = findViewById<TextView>(R.id.tvExpand)
                        if (expandText.text == "Thu gọn") {
                            doExpandColapse(false)
                        }
                        onFilterSortComponentListener?.onItemCateClick(categoryItemModel)

                    }

                    override fun onItemCateSourceHitsClick(
                        categorySourceHitsModel: CategorySourceHitsModel
                    ) {
                        val expandText = findViewById<TextView>(R.id.tvExpand)
                        if (expandText.text == "Thu gọn") {
                            doExpandColapse(false)
                        }
                        onFilterSortComponentListener?.onItemCateSourceHitsClick(
                            categorySourceHitsModel
                        )
                    }
                })
                mAdapterCate?.setHasStableIds(true)
                // Needs initializeViews to have set mContext, which both constructors ensure.
                mAdapterCate?.mContext = mContext!!
            }
            // The old decoration is removed before a new GridSpacing(16) is added, so repeated
            // calls do not stack spacing.
            if (itemDecoration != null) {
                if (findViewById<RecyclerView>(R.id.mListProductCateRecyclerView) != null) {
                    findViewById<RecyclerView>(R.id.mListProductCateRecyclerView).removeItemDecoration(
                        itemDecoration!!
                    )
                }
                itemDecoration = null
            }
            itemDecoration = GridSpacing(16)

            findViewById<RecyclerView>(R.id.mListProductCateRecyclerView).apply {
                adapter = mAdapterCate
                layoutManager = GridLayoutManager(mContext, 2)
                setHasFixedSize(true)
                addItemDecoration(itemDecoration!!)
            }
            // Hits take precedence over the source model's children; if neither list exists, the
            // adapter keeps whatever data it had before.
            if (categoryHitsModel != null && categoryHitsModel.hits != null) {
                mAdapterCate?.lstCategoryHitsModel = categoryHitsModel.hits as ArrayList<CategorySourceHitsModel>
                mAdapterCate?.notifyDataSetChanged()
            } else if (categorySourceModel != null && categorySourceModel.child != null) {
                mAdapterCate?.lstCategorySourceModel = categorySourceModel.child!!
                mAdapterCate?.notifyDataSetChanged()
            }
            if (categorySourceModel != null) {
                // With two grid columns, more than two items means more than one row, so the
                // expand row appears and the list is clamped to category_hieght. For example, 5
                // children give "Xem thêm 3 danh mục".
                if (categorySourceModel.child != null && categorySourceModel.child!!.size > 2) {

                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<TextView>(
                        R.id.tvExpand
                    ).text = String.format(
                        "Xem thêm %d danh mục",
                        categorySourceModel.child!!.size - 2
                    )
                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<ImageView>(
                        R.id.imgArrow
                    ).setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext!!, R.drawable.ic_cate_expand
                        )
                    )
                    findViewById<RecyclerView>(R.id.mListProductCateRecyclerView).layoutParams.height =
                        category_hieght

                } else {
                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).visibility =
                        View.GONE
                    // With two or fewer children the divider is hidden only when bHideCateName is
                    // set.
                    if (bHideCateName) {
                        findViewById<View>(R.id.viewLine).visibility = View.GONE
                    }
                }
            } else if (categoryHitsModel != null) {
                // Same clamp and count as above, based on hits, used only when there is no source
                // model.
                if (categoryHitsModel.hits != null && categoryHitsModel.hits!!.size > 2) {

                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<TextView>(
                        R.id.tvExpand
                    ).text = String.format(
                        "Xem thêm %d danh mục",
                        categoryHitsModel.hits!!.size - 2
                    )
                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<ImageView>(
                        R.id.imgArrow
                    ).setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext!!, R.drawable.ic_cate_expand
                        )
                    )
                    findViewById<RecyclerView>(R.id.mListProductCateRecyclerView).layoutParams.height =
                        category_hieght

                } else {
                    findViewById<RelativeLayout>(R.id.relativeExpandColapse).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * The current state comes from the label: "Thu gọn" means expanded, so this call collapses;
     * any other text means collapsed, so it expands. bPostGA is true only for taps on the expand
     * row.
     */
    private fun doExpandColapse(bPostGA: Boolean) {
        val bExpand = findViewById<TextView>(R.id.tvExpand).text == "Thu gọn"
        if (bExpand) {
            // The source model's id is logged when it is non-empty; otherwise the event is logged
            // with a null value.
            if (bPostGA && !categorySourceModel?.id.isNullOrEmpty()) {
                GoogleAnalyticsUtil.addGALogEvent(
                    context,
                    "Product_List".lowercase(Locale.ROOT),
                    "product_category",
                    "btn_product_category_view_more_collapse",
                    categorySourceModel?.id
                )
            } else if (bPostGA) {
                GoogleAnalyticsUtil.addGALogEvent(
                    context,
                    "Product_List".lowercase(Locale.ROOT),
                    "product_category",
                    "btn_product_category_view_more_collapse",
                    null
                )
            }
            // Animates the grid back to category_hieght with 100 passed as the duration argument.
            UtilUser.collapse(
                findViewById(R.id.mListProductCateRecyclerView), 100,
                category_hieght
            )

            // Rebuilds the count label from the same model that initAdapterProductCategory used,
            // checking the source model first and then hits.
            if (categorySourceModel != null) {
                findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<TextView>(
                    R.id.tvExpand
                ).text = String.format(
                    "Xem thêm %d danh mục",
                    categorySourceModel!!.child!!.size - 2
                )
            } else if (categoryHitsModel != null) {
                findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<TextView>(
                    R.id.tvExpand
                ).text = String.format(
                    "Xem thêm %d danh mục",
                    categoryHitsModel!!.hits!!.size - 2
                )
            }
            findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<ImageView>(
                R.id.imgArrow
            ).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext!!, R.drawable.ic_cate_expand
                )
            )

        } else {
            if (bPostGA && !categorySourceModel?.id.isNullOrEmpty()) {
                GoogleAnalyticsUtil.addGALogEvent(
                    context,
                    "Product_List".lowercase(Locale.ROOT),
                    "product_category",
                    "btn_product_category_view_more_expand",
                    categorySourceModel?.id
                )
            } else if (bPostGA) {
                GoogleAnalyticsUtil.addGALogEvent(
                    context,
                    "Product_List".lowercase(Locale.ROOT),
                    "product_category",
                    "btn_product_category_view_more_expand",
                    null
                )
            }

            // Expands the grid and sets the "Thu gọn" label, which the next call reads as the
            // expanded state.
            UtilUser.expand(findViewById(R.id.mListProductCateRecyclerView), 100)

            findViewById<TextView>(R.id.tvExpand).text = "Thu gọn"
            findViewById<RelativeLayout>(R.id.relativeExpandColapse).findViewById<ImageView>(
                R.id.imgArrow
            ).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext!!, R.drawable.ic_cate_collapse
                )
            )
        }
    }

    /**
     * Requires the context to be a NavigationActivity, because the cast throws otherwise. A null
     * filterArray shows the plain icon. Otherwise the scan stops at the first selected value and
     * shows the valid icon; if no value is selected, the icon is left as it was.
     */
    fun updateIconFilter() {
        if ((mContext as NavigationActivity).filterArray == null) {
            findViewById<ImageView>(R.id.iconFilter).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext!!, R.drawable.ic_filter
                )
            )
        } else {
            for (item in (mContext as NavigationActivity).filterArray!!) {
                // Each filter item's values list is asserted non-null.
                item.values!!.forEach { e ->
                    if (e.selected == true) {
                        findViewById<ImageView>(R.id.iconFilter).setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext!!, R.drawable.ic_filter_valid
                            )
                        )
                        return
                    }
                }
            }
        }
    }

    /**
     * Callbacks raised from here: onItemFiterClick from the sort bar, onItemCateClick from the
     * strip and the grid, onItemCateSourceHitsClick from the grid, and onShowFilterClass from the
     * filter row.
     */
    interface OnFilterSortComponentListener {
        fun onItemCateSourceHitsClick(categorySourceHitsModel: CategorySourceHitsModel)
        fun onItemCateClick(categoryItemModel: CategorySourceModel)
        fun onItemFiterClick(sortType: SortItemModel?)
        fun onGetProducts()
        fun onShowFilterClass()
    }

    /**
     * Handles only the two rows registered in initControl; a view with any other id, or a null
     * view, is ignored.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.relativeExpandColapse) {
            doExpandColapse(true)
        } else if (v != null && v.id == R.id.relative_filter) {
            onFilterSortComponentListener?.onShowFilterClass()
        }
    }
}
