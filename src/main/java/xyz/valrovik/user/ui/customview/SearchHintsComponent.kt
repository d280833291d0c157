/*
 * Shows search hints for a SearchRXModel in a section that starts hidden, and passes the user's
 * choices out to a host listener. init must run first: it stores the data manager, context and
 * listener and wires an adapter to the list. showSearchRx then reveals the section and hands the
 * adapter the new model. The adapter calls back into this view for text, product and pharmacy
 * picks, which go unchanged to the listener. Touches on the list hide the soft keyboard when it is
 * open, and drags and clicks on the list ask the host to hide it.
 */
package xyz.valrovik.user.ui.customview

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.search_hints.view.*
import timber.log.Timber
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.models.searchrx.SearchRXModel
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter.EcommerceSearchHintsAdapter
import xyz.valrovik.user.util.UtilUser

class SearchHintsComponent : LinearLayout, EcommerceSearchHintsAdapter.SearchHintInterface,
    View.OnClickListener, View.OnTouchListener {

    /**
     * Holds the root_view child of the inflated layout; isKeyboardOpen measures the window's
     * rootView, not this field.
     */
    private var mRootView: LinearLayout? = null

    private var mSearchCacheAdapter: EcommerceSearchHintsAdapter? = null
    private var searchRXModel = SearchRXModel()
    /**
     * Receives every forwarded pick and keyboard-hide request; while it is null those events are
     * dropped.
     */
    var listener: OnSearchHintsItemClickListener? = null
    var mDataManager: DataManager? = null
    /**
     * init overwrites this. It must be non-null when the adapter is first built, and it must be an
     * Activity for onTouch to hide the keyboard.
     */
    var mContext: Context? = null


    constructor(context: Context?) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeViews(context)
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this component, so the
     * synthetic view properties resolve against them.
     */
    private fun initializeViews(context: Context?) {
        mContext = context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.search_hints, this, true)
        mRootView = view.findViewById<View>(R.id.root_view) as LinearLayout?
        relative_search_hints.visibility = View.GONE
    }

    fun init(
        dataManager: DataManager,
        context: Context?,
        listener: OnSearchHintsItemClickListener?
    ) {
        this.mDataManager = dataManager
        this.mContext = context
        this.listener = listener

        initSearchCacheAdapter()
    }

    /**
     * The adapter is built only once. Every call still reattaches it with a fresh
     * LinearLayoutManager and clears its model, so a caller that wants hints shown must set the
     * model after calling this.
     */
    private fun initSearchCacheAdapter() {
        if (mSearchCacheAdapter == null) {
            mSearchCacheAdapter = EcommerceSearchHintsAdapter(this)
            mSearchCacheAdapter?.let {
                it.mContext = mContext!!
            }
        }
        mListSearchHints.apply {
            adapter = mSearchCacheAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        mSearchCacheAdapter?.searchRXModel = null
        mListSearchHints.setOnTouchListener(this)
    }

    /**
     * Order matters here: initSearchCacheAdapter nulls the adapter's model, so the new model is
     * assigned only after that call, and then the list is redrawn. Any exception is logged, not
     * thrown.
     */
    fun showSearchRx(searchRXModel: SearchRXModel){
        try {


            relative_search_hints.visibility = View.VISIBLE
            mSearchCacheAdapter?.bLimit = true

            initSearchCacheAdapter()
            mSearchCacheAdapter?.searchRXModel = searchRXModel
            mSearchCacheAdapter?.apply {
                notifyDataSetChanged()
            }
            // Returning true keeps drag events coming, and each one asks the host to hide the
            // keyboard.
            mListSearchHints.setOnDragListener(object : OnDragListener {
                override fun onDrag(v: View?, event: DragEvent?): Boolean {
                    listener?.onHidekeyboard()
                    return true
                }
            })

            mListSearchHints.setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    listener?.onHidekeyboard()
                }
            })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Adapter callbacks pass straight to the host, and the non-null String widens to the
     * listener's nullable parameter.
     */
    override fun onSearchHintsTextItemClick(searchText: String) {
        listener?.let {
            listener?.onSearchHintsTextItemClick(searchText)
        }
    }

    override fun onSearchHintsProductItemClick(productInfo: ProductSearchSourceModel) {
        listener?.let {
            listener?.onSearchHintsProductItemClick(productInfo)
        }
    }

    override fun onSearchHintsPharmacyItemClick(pharmacy: PharmacyData) {
        listener?.let {
            listener?.onSearchHintsPharmacyItemClick(pharmacy)
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Returning false leaves the event unconsumed, so the list still scrolls and its items still
     * get touches. The cast fails if mContext is not an Activity.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (mContext != null && isKeyboardOpen()) {
            CommonUtil.hideKeyboard(mContext as Activity)
        }
        return false
    }

    // The keyboard counts as open when the visible window frame is more than 50dp shorter than the root view
    private fun isKeyboardOpen(): Boolean {
        try {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            // Example: a root view 1920 px tall with a visible frame of 1100 px gives 820. If 50dp
            // converts to 150 px, 820 > 150 and the keyboard counts as open. Any exception gives
            // false.
            val heightDiff = rootView.height - r.height()

            return heightDiff > Math.round(
                UtilUser.convertDpToPx(
                    mContext,
                    50f
                )
            )
        } catch (e: java.lang.Exception) {
            Timber.e(e)
            return false
        }

    }


    /**
     * The host implements this to receive picks from the hints list and requests to hide the
     * keyboard.
     */
    interface OnSearchHintsItemClickListener {
        fun onSearchHintsTextItemClick(searchText: String?)
        fun onSearchHintsProductItemClick(productInfo: ProductSearchSourceModel?)
        fun onSearchHintsPharmacyItemClick(pharmacy: PharmacyData?)
        fun onHidekeyboard()
    }
}
