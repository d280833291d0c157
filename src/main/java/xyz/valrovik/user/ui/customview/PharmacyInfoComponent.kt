/*
 * Lays out DiscountShortModel entries as a row of note items, each showing its title, inside the
 * root_view of the inflated container. Construction inflates the container layout and caches the
 * context and root_view. addItemNodes clears the row, then for each entry inflates a note item,
 * sets its title, sizes it relative to the screen width and appends it. The note items get no
 * click handler here.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import xyz.valrovik.common.models.pharmacyinfo.models.DiscountShortModel
import xyz.valrovik.user.R
import xyz.valrovik.user.util.UtilUser

class PharmacyInfoComponent : LinearLayout, View.OnClickListener {
    private var mContext: Context? = null
    /**
     * Filled by initializeViews and dereferenced with !! in addItemNodes, so the container layout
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
        val view = inflater.inflate(R.layout.product_category_component, this, true)
        mRootView = view.findViewById(R.id.root_view)

    }

    /**
     * Add child nodes for component
     */
    fun addItemNodes(lstItem: ArrayList<DiscountShortModel>?) {
        // Clearing first means a null or empty list produces an empty row, and each call replaces
        // the previous items.
        mRootView!!.removeAllViews()
        mRootView!!.removeAllViewsInLayout()

        if (lstItem == null || lstItem.isEmpty()) return

        var nPos = 0

        val screenWidth = UtilUser.getScreenWidth(mContext)
        for (noteModel in lstItem) {
            val inflater = LayoutInflater.from(mContext)
            // Not attached on inflate, so its width can be set on the container-generated params
            // before addView.
            val view = inflater.inflate(R.layout.pharmacy_discount_note_item, mRootView, false)

            val tvSortName: TextView = view.findViewById(R.id.tvSortName)
            tvSortName.text = noteModel.getmTitle()

            val layoutParams = view.layoutParams

            // With several notes, each is 40% of the screen width, e.g. 432 px on a 1080 px
            // screen. A single note gets 50% (540 px) and keeps both spacers visible.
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
                layoutParams.width = (screenWidth * 40) / 100  // set 40% of screen

                view.layoutParams = layoutParams

            } else {

                val viewLeft: View = view.findViewById(R.id.viewLeft)
                viewLeft.visibility = View.VISIBLE

                val viewRight: View = view.findViewById(R.id.viewRight)
                viewRight.visibility = View.VISIBLE

                /* set width and height for view item */
                layoutParams.width = (screenWidth * 50) / 100

                view.layoutParams = layoutParams
            }

            // Notes are appended in list order, with nPos tracking the index used by the first and
            // last checks.
            mRootView!!.addView(view)
            nPos++
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.root_view -> {
            }
        }

    }

    fun setPharmacyNoteItemClickListener(listener: OnPharmacyNoteItemClickListener?) {
    }

    /**
     * Declares a callback that carries the tapped note's model.
     */
    interface OnPharmacyNoteItemClickListener {
        fun onSetPharmacyNoteItemClickListener(discountShortModel: DiscountShortModel)
    }


}
