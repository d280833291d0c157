/*
 * Renders sort options as a row of chips inside the container inflated from
 * product_category_component, and highlights the chip whose orderBy matches the current sort.
 * addItemNodes rebuilds every chip from the list. updateItemNodes restyles the existing chips in
 * place, matching list entries to children by index. Because of that, it has to follow an
 * addItemNodes call made with the same list order. Chip taps pass the chosen option to the
 * listener set through setOnCategoryItemClickListener.
 */
package xyz.valrovik.user.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.user.R
import xyz.valrovik.user.util.UtilUser

class PharmacySortComponent : LinearLayout, View.OnClickListener {

    /**
     * Read at tap time; while null, taps are ignored.
     */
    private var listener: OnPharmacySortItemClickListener? = null
    private lateinit var mRootView: LinearLayout
    private lateinit var mContext: Context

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
        val view = inflater.inflate(R.layout.product_category_component, this, true)
        mRootView = view.findViewById(R.id.root_view)

    }


    /**
     * Each chip is a quarter of the screen width, for example 1080 / 4 = 270 pixels. A null or
     * empty list leaves the container cleared.
     */
    @SuppressLint("SetTextI18n")
    fun addItemNodes(lstItem: List<InventoryPharmaciesResponse>?, sortType: String) {
        mRootView.removeAllViews()
        mRootView.removeAllViewsInLayout()

        if (lstItem == null || lstItem.isEmpty())
            return
        var i = 0
        val screenWith = UtilUser.getScreenWidth(mContext)
        // Entries may be null. Such a chip gets an empty label, is never highlighted and ignores
        // taps.
        for (itemCat: InventoryPharmaciesResponse? in lstItem) {
            val view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.sort_type_item, mRootView, false)
            val tvCateName = view.findViewById<TextView>(R.id.tvSortName)
            tvCateName.text = itemCat?.text
            val params = view.layoutParams
            // With several chips, the dividers follow position, and the last index hides its left
            // divider. A lone chip shows both dividers.
            if (lstItem.size > 1) {
                when(i) {
                    0 -> {
                        view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    }

                    lstItem.size-1 -> {
                        view.findViewById<View>(R.id.viewLeft).visibility = View.GONE
                        view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    }

                    else -> {
                        view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE
                    }
                }

                params.width =  screenWith/4
                view.layoutParams = params
            } else {
                view.findViewById<View>(R.id.viewLeft).visibility = View.VISIBLE
                view.findViewById<View>(R.id.viewRight).visibility = View.VISIBLE

                params.width = screenWith/4
                view.layoutParams = params
            }

            // setTextAppearance can reset the text colour, so the colour is applied after it. The
            // selected chip gets the medium style, the selected background and goto_phar.
            if (sortType != null && itemCat != null && sortType == itemCat.orderBy) {
                TextViewCompat.setTextAppearance(tvCateName,R.style.StyleTextView_Roboto_Medium_14)
                tvCateName.background = ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_selected_4)
                tvCateName.setTextColor(ContextCompat.getColor(mContext, R.color.goto_phar))
            } else {
                TextViewCompat.setTextAppearance(tvCateName,R.style.StyleTextViewRobotoRegular_14)
                tvCateName.background = ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_unselected_4)
                tvCateName.setTextColor(ContextCompat.getColor(mContext, R.color.colorSection))
            }


            // Passes the tapped option to the listener; null entries send nothing.
            view.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    itemCat?.let {
                        listener?.onPharmacySortItemClick(itemCat)
                    }
                }
            })
            mRootView.addView(view)
            i++
        }
    }

    /**
     * A null list changes nothing. Entry i restyles child i, so the list must not be longer than
     * the number of chips addItemNodes created. Otherwise getChildAt gives null and the lookup
     * fails.
     */
    fun updateItemNodes(lstItem: List<InventoryPharmaciesResponse>?, currentSortItemModel: String) {
        lstItem?: return
        var i = 0
        for (itemCat: InventoryPharmaciesResponse? in lstItem) {
            val view = mRootView.getChildAt(i)
            val tvCateName : TextView = view.findViewById(R.id.tvSortName)
            // An entry with a null orderBy is always styled as unselected.
            if (itemCat?.orderBy != null && itemCat.orderBy == currentSortItemModel) {
                TextViewCompat.setTextAppearance(tvCateName,R.style.StyleTextView_Roboto_Medium_14)
                tvCateName.background = ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_selected_4)
                tvCateName.setTextColor(ContextCompat.getColor(mContext, R.color.goto_phar))
            } else {
                TextViewCompat.setTextAppearance(tvCateName,R.style.StyleTextViewRobotoRegular_14)
                tvCateName.background = ContextCompat.getDrawable(mContext, R.drawable.bg_search_item_unselected_4)
                tvCateName.setTextColor(ContextCompat.getColor(mContext, R.color.colorSection))
            }
            i++
        }
    }

    /**
     * Sets the sort-chip listener used by every chip.
     */
    fun setOnCategoryItemClickListener(listener: OnPharmacySortItemClickListener?) {
        this@PharmacySortComponent.listener = listener
    }

    /**
     * Has no effect for any id; chips use their own listeners.
     */
    override fun onClick(view: View) {
        when (view.id) {
            else ->{ }
        }
    }

     /**
      * Receives the sort option tied to the tapped chip.
      */
     interface OnPharmacySortItemClickListener  {
        fun onPharmacySortItemClick(sortItemModel: InventoryPharmaciesResponse)
    }

}
