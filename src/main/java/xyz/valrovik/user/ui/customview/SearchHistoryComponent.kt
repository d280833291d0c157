/*
 * Shows recent search terms in a section that can be expanded or cleared, and passes a picked term
 * to a host listener. Construction inflates the layout with the section hidden and makes this view
 * handle the view-more-or-delete button. init then wires the adapter and stores the caller's cache
 * list. showHideHistory and showSearchHistory reveal the section only when that list has entries.
 * The adapter starts limited; the button lifts the limit when more than three entries are held,
 * and otherwise it empties the list, saves it through the data manager and hides the section.
 */
package xyz.valrovik.user.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.search_history.view.*
import timber.log.Timber
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.ui.ecommerce.ecommercesearch.adapter.EcommerceSearchHistoryAdapter
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil

class SearchHistoryComponent : LinearLayout, EcommerceSearchHistoryAdapter.SearchHistoryInterface,
    View.OnClickListener {

    private var mRootView: LinearLayout? = null

    private var mSearchCacheAdapter: EcommerceSearchHistoryAdapter? = null
    /**
     * init replaces this with the caller's list object itself, so clearing it in onClick also
     * empties the list the caller passed in.
     */
    private var lstSearchCache = arrayListOf<String>()
    var listener: OnSearchHistoryItemClickListener? = null
    var mDataManager: DataManager? = null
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
     * Inflating with attachToRoot true places the layout under this view, so tvViewMoreOrDelete
     * and the other synthetic properties resolve.
     */
    private fun initializeViews(context: Context?) {
        mContext = context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.search_history, this, true)
        mRootView = view.findViewById<View>(R.id.root_view) as LinearLayout?
        tvViewMoreOrDelete.setOnClickListener(this)
        relative_search_history.visibility = View.GONE
    }

    /**
     * The list is stored after the adapter is wired, but the adapter receives it only in
     * showSearchHistory.
     */
    fun init(
        dataManager: DataManager,
        context: Context?,
        listener: OnSearchHistoryItemClickListener?,
        lstCache: ArrayList<String>
    ) {
        this.mDataManager = dataManager
        this.mContext = context
        this.listener = listener

        initSearchCacheAdapter()
        this.lstSearchCache = lstCache
    }

    fun showHideHistory() {
        Timber.e("showSearchHistory")
        if (lstSearchCache != null && lstSearchCache.size > 0) {
            showSearchHistory()
        } else {
            relative_search_history.visibility = View.GONE
        }
    }

    /**
     * mContext must be non-null the first time, or the !! throws. Later calls only reattach the
     * same adapter with a new layout manager.
     */
    private fun initSearchCacheAdapter() {
        if (mSearchCacheAdapter == null) {
            mSearchCacheAdapter = EcommerceSearchHistoryAdapter(this)
            mSearchCacheAdapter?.let {
                it.mContext = mContext!!
            }
        }
        mListSearchHistory.apply {
            adapter = mSearchCacheAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    /**
     * The label follows adapter state. With bLimit true and, say, 5 entries, the button shows the
     * limit text. With 3 entries, or after expanding, it shows the delete text. Nothing changes
     * while the adapter or its list is null.
     */
    fun updateSearchHistoryButtonText() {
        mSearchCacheAdapter?.let { it ->
            if (it.lstProduct != null)
            {
                if (it.bLimit && it.lstProduct!!.size > 3) {
                    tvViewMoreOrDelete.text = mContext?.getString(R.string.search_history_limit)
                } else {
                    tvViewMoreOrDelete.text = mContext?.getString(R.string.search_history_delete)
                }
            }
        }
    }

    /**
     * Each call resets the adapter to limited mode, points it at the cached list, redraws, then
     * syncs the button label. An empty list hides the section instead, and exceptions are only
     * logged. Before init the adapter is null, so the adapter steps do nothing.
     */
    fun showSearchHistory() {
        try {
            if (lstSearchCache != null && lstSearchCache.size > 0) {
                relative_search_history.visibility = View.VISIBLE

                mSearchCacheAdapter?.bLimit = true

                mSearchCacheAdapter?.lstProduct = lstSearchCache
                mSearchCacheAdapter?.apply {
                    notifyDataSetChanged()
                }
                updateSearchHistoryButtonText()
            } else {
                relative_search_history.visibility = View.GONE
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Replaces the listener that init set.
     */
    fun setOnBlogItemClickListener(listener: OnSearchHistoryItemClickListener?) {
        this.listener = listener
    }

    /**
     * Forwards a tapped history term from the adapter to the host; nothing happens while no
     * listener is set.
     */
    override fun onSearchHistoryItemClick(searchText: String?) {
        listener?.let {
            listener?.onSearchHistoryItemClick(searchText)
        }
    }

    // Expands a limited list with more than 3 entries, otherwise clears the history
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvViewMoreOrDelete -> {
                // Example: in limited mode with 6 entries, the first tap expands, and a second
                // tap, now with bLimit false, clears. With 3 or fewer entries, the first tap
                // clears.
                if (mSearchCacheAdapter?.bLimit == true && mSearchCacheAdapter?.lstProduct?.size!! > 3) {
                    GoogleAnalyticsUtil.addGALogEvent(
                        mContext,
                        "search",
                        "search_history",
                        "search_history_expand",
                        ""
                    )

                    mSearchCacheAdapter?.bLimit = false
                    mSearchCacheAdapter?.apply {
                        notifyDataSetChanged()
                    }

                    // After expanding, the label switches to the delete text, because bLimit is
                    // now false.
                    updateSearchHistoryButtonText()
                } else {
                    GoogleAnalyticsUtil.addGALogEvent(
                        mContext,
                        "search",
                        "search_history",
                        "search_history_clear",
                        ""
                    )

                    // The cleared list is persisted through the data manager, the adapter is told
                    // to redraw, and the section is hidden.
                    lstSearchCache.clear()
                    mDataManager?.saveSearchCache(lstSearchCache)

                    mSearchCacheAdapter?.apply {
                        notifyDataSetChanged()
                    }

                    relative_search_history.visibility = View.GONE
                }
            }
        }
    }


    interface OnSearchHistoryItemClickListener {
        fun onSearchHistoryItemClick(searchText: String?)
    }
}
