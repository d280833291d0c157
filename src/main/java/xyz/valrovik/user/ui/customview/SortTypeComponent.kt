/*
 * A horizontal strip of selectable sort options that can be tapped. It inflates a container layout
 * once at construction and keeps its inner root_view as mRootView. addItemNodes rebuilds one child
 * per item: it sizes each child, sets its divider views, styles the child as selected or
 * unselected and wires its tap to the registered listener. updateItemNodes restyles those same
 * children by position, so it must get the list in the order addItemNodes last used. The listener
 * is read when a tap happens, so setOnCategoryItemClickListener can be called before or after
 * addItemNodes.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import timber.log.Timber
import xyz.valrovik.user.R
import xyz.valrovik.user.models.SortItemModel
import xyz.valrovik.user.util.UtilUser

class SortTypeComponent : LinearLayout, View.OnClickListener {

    interface OnSortTypeItemClickListener {
        fun onSortTypeItemClick(model: SortItemModel)
    }

    private lateinit var mContext: Context
    private var mRootView: LinearLayout? = null
    private var listener: OnSortTypeItemClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initializeViews(context)
    }

    /**
     * Every constructor path ends here. After this runs, mRootView is non-null, and the `!!` uses
     * later depend on that.
     */
    private fun initializeViews(context: Context) {
        mContext = context
        val view = LayoutInflater.from(context).inflate(R.layout.product_category_component, this, true)
        mRootView = view.findViewById(R.id.root_view) as LinearLayout
    }

    /**
     * Clears the old children first, so calling this again replaces the strip rather than
     * appending to it. Any exception is logged and swallowed, which can leave the strip partly
     * built.
     */
    fun addItemNodes(lstItem: List<SortItemModel?>?, currentSortItemModel : SortItemModel?) {
        try {
            mRootView!!.removeAllViews()
            mRootView!!.removeAllViewsInLayout()
            if (lstItem.isNullOrEmpty()) return
            UtilUser.getScreenWidth(mContext)
            var index = 0
            lstItem?.forEach { category ->
                val view = LayoutInflater.from(mContext).inflate(R.layout.sort_type_item, mRootView, false)
                val tvSortName = view.findViewById(R.id.tvSortName) as TextView
                tvSortName.maxWidth = (mContext?.resources?.getDimension(R.dimen.dp150))?.toInt()!!
                category?.text = category?.text
                tvSortName.text = category?.text
                var layoutParams = view.layoutParams
                // With several items, every child shows viewRight and only the last hides
                // viewLeft. The width then grows with the text length. With a single item, both
                // dividers show and the width stays at the base value.
                if (lstItem!!.size > 1) {
                    when (index) {
                        0 -> {
                            view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                        }
                        lstItem.size - 1 -> {
                            view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
                            view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                        }
                        else -> {
                            view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                        }
                    }
                    layoutParams.width = (mContext?.resources?.getDimension(R.dimen.dp110))?.toInt()!!
                    // widen the item for each character beyond the first 10
                    if (category?.text!!.length > 10)
                        // For example, a 14-character label gets the dp110 width plus 4 times the
                        // dp_10 dimension. A label of 10 characters or fewer keeps the base width.
                        layoutParams.width += (category?.text!!.length - 10) * (mContext?.resources?.getDimension(R.dimen.dp_10))?.toInt()!!
                    view.layoutParams = layoutParams
                } else {
                    view.findViewById<View>(R.id.viewLeft).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    layoutParams.width = (mContext?.resources?.getDimension(R.dimen.dp110))?.toInt()!!
                    view.layoutParams = layoutParams
                }
                // An item counts as selected when its key equals the current model's key. With a
                // null current model, every item is styled as unselected.
                if (currentSortItemModel != null && currentSortItemModel.key == category?.key) {
                    TextViewCompat.setTextAppearance(tvSortName, R.style.StyleTextView_Roboto_Medium_14)
                    tvSortName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_selected_4))
                    tvSortName.setTextColor(ContextCompat.getColor(mContext, R.color.goto_phar))
                } else {
                    TextViewCompat.setTextAppearance(tvSortName, R.style.StyleTextViewRobotoRegular_14)
                    tvSortName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_unselected_4))
                    tvSortName.setTextColor(ContextCompat.getColor(mContext, R.color.colorSection))
                }
                // The closure captures this item, so a tap reports the model it was built from.
                // Null items stay tappable but notify no one.
                view.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        if (category != null)
                            listener?.onSortTypeItemClick(category)
                    }
                })
                mRootView!!.addView(view)
                index++
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Only restyles existing children and does not add or remove any. Item i is matched to child
     * i, so a list longer than the child count hits a null view and throws, because this method
     * has no try/catch.
     */
    fun updateItemNodes(lstItem: List<SortItemModel?>?, currentSortItemModel: SortItemModel?) {
        if (lstItem == null) return
        var index = 0
        lstItem.forEach { category ->
            val view = mRootView!!.getChildAt(index)
            val textView = view.findViewById(R.id.tvSortName) as TextView
            if (currentSortItemModel != null && category?.key == currentSortItemModel.key) {
                TextViewCompat.setTextAppearance(textView, R.style.StyleTextView_Roboto_Medium_14)
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_selected_4))
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.goto_phar))
            } else {
                TextViewCompat.setTextAppearance(textView, R.style.StyleTextViewRobotoRegular_14)
                textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_unselected_4))
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorSection))
            }
            index++
        }
    }

    fun setOnCategoryItemClickListener(listener: OnSortTypeItemClickListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        when (view.id) {
        }
    }

}
