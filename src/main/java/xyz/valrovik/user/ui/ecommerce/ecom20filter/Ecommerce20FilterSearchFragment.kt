/*
 * Shows the values of one filter model in a searchable list whose rows can be selected. The model
 * arrives through the fragment arguments. As the user types, its values are narrowed by a
 * case-insensitive substring match on each key, and each narrowing builds a fresh adapter over the
 * same value objects. Selections made in any of these lists therefore land on the model itself.
 * Single-choice filters unselect the other values on click, Reset clears every value, and Apply or
 * Back leave the screen, while the loading and paging callbacks only hide the spinner or log.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerValue
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.ecommerce.ecom20filter.adapter.Ecommerce20SubFilterAdapter

class Ecommerce20FilterSearchFragment :
    MvpLceListFragment<FrameLayout, CountryManufacturerItemModel, Ecommerce20FilterSearchView, Ecommerce20FilterSearchPresenter>(),
    Ecommerce20FilterSearchView,
    View.OnClickListener {
    @Inject
    var dataManager: DataManager? = null

    companion object {
        fun newInstance(filterObject:CountryManufacturerItemModel):Ecommerce20FilterSearchFragment{
            val bundle = Bundle()
            val fragment = Ecommerce20FilterSearchFragment()
            // Stores the model as a Parcelable under "filterObject", the key onCreate reads back.
            bundle.putParcelable("filterObject",filterObject)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var filterObject:CountryManufacturerItemModel? = null

    private lateinit var mContext: Context
    private lateinit var mAdapter:Ecommerce20SubFilterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createPresenter and every LinearLayoutManager here read mContext, so it has to be set
        // before any of them runs.
        mContext = requireActivity() as Context
        // Null when the fragment was made without newInstance; the title then falls back to the
        // string resource and the first list is empty.
        filterObject = arguments?.getParcelable("filterObject")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_dialog, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterAction()
        // initAdapter assigns the lateinit mAdapter that resetFilter later reads, so it runs
        // before any click or text listener is attached.
        initAdapter()
        requireView().findViewById<TextView>(R.id.tvFilterReset).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFilterApply).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imgRemove).setOnClickListener(this)

        handleSearch()
    }

    /**
     * An empty result only hides the spinner; no empty-state view is shown.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }
    override fun requestFail(throwable: Throwable) {
        showError(throwable, null)
    }

    override fun showLoading() {
        // loadingView may be null, so its visibility is only changed when it exists.
        loadingView?.let {
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        loadingView?.let {
            it.visibility = View.GONE
        }
    }
    /**
     * Paged results are not handed to any adapter, because the list is built locally from
     * filterObject.values.
     */
    override fun loadDataSuccess(items: PagedList<CountryManufacturerItemModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: ${items?.size}")
    }
    override fun createPresenter(): Ecommerce20FilterSearchPresenter {
        return Ecommerce20FilterSearchPresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        // Kotlin's toString on a null tag yields the text "null", so an untagged fragment reports
        // that.
        return tag.toString()
    }

    /**
     * Nothing is fetched, because every value comes from the argument model, so this only logs.
     */
    override fun loadData(pullToRefresh: Boolean) {
        try {
            Timber.d("loadData")
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Falls back to an empty message when the throwable or its localized message is null.
        return e?.localizedMessage ?: ""
    }

    /**
     * Init Adapter
     */
    private fun initAdapter() {
        // Empty search text takes every value, up to the 51 that getSearchLocalTop20 returns at
        // most.
        val filterSub = getSearchLocalTop20(filterObject?.values,"")
        val efai:Ecommerce20FilterActionInterface = object : Ecommerce20FilterActionInterface {
            override fun onItemClick(countryManufacturerValue: CountryManufacturerValue) {
                // For a single-choice filter (is_multiple false), a click unselects every value
                // whose key differs from the clicked one, and a null is_multiple counts as
                // multiple. Example: with A, B and C where B is selected, clicking C sets A and B
                // to selected = false.
                if (filterObject?.is_multiple?.not() == true){
                    filterObject?.values!!.forEach { filter ->
                        if (filter.key != countryManufacturerValue.key){
                            filter.selected = false
                        }
                    }
                }
            }
        }
        mAdapter = Ecommerce20SubFilterAdapter(efai,filterSub)
        // Leftover child views are cleared before the new adapter and layout manager are attached.
        requireView().findViewById<RecyclerView>(R.id.recyclerviewFilter).removeAllViews()
        requireView().findViewById<RecyclerView>(R.id.recyclerviewFilter).invalidate()
        requireView().findViewById<RecyclerView>(R.id.recyclerviewFilter).apply {
            adapter = mAdapter
            layoutManager =
                LinearLayoutManager(mContext)
        }

    }

    private fun handleSearch() {
        requireView().findViewById<EditText>(R.id.edtSearchBox).isEnabled = true
        requireView().findViewById<EditText>(R.id.edtSearchBox).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    var lstProductSelected: ArrayList<CountryManufacturerValue>
                    // Trimming only picks the branch; the untrimmed text is what gets matched, so
                    // " ab" searches with its leading space.
                    val isHaveSearch = s.trim().isNotEmpty()
                    if (isHaveSearch) {
                        lstProductSelected = getSearchLocalTop20(this@Ecommerce20FilterSearchFragment.filterObject?.values,s.toString())
                        showListSelected(lstProductSelected,this@Ecommerce20FilterSearchFragment.filterObject)
                    } else {
                        lstProductSelected = getSearchLocalTop20(this@Ecommerce20FilterSearchFragment.filterObject?.values!!,s.toString())
                        showListSelected(lstProductSelected,this@Ecommerce20FilterSearchFragment.filterObject)
                    }
                } catch (e: Exception) {
                    // A failure while filtering or rebuilding is logged at debug level, and the
                    // previous list stays on screen.
                    Timber.d(e)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Reload Adapter
     */
    private fun showListSelected(
        lstProductSelected: ArrayList<CountryManufacturerValue>,
        countryManufacturerItemModel: CountryManufacturerItemModel?
    ) {
        requireView().findViewById<RecyclerView>(R.id.recyclerviewFilter).visibility = View.VISIBLE
        val efai:Ecommerce20FilterActionInterface = object : Ecommerce20FilterActionInterface {
            override fun onItemClick(countryManufacturerValue: CountryManufacturerValue) {
                // Same single-choice rule as in initAdapter, applied to the passed model, so every
                // value of the filter is unselected and not only the rows now visible.
                if (countryManufacturerItemModel?.is_multiple?.not() == true){
                    countryManufacturerItemModel.values!!.forEach { filter ->
                        if (filter.key != countryManufacturerValue.key){
                            filter.selected = false
                        }
                    }
                }
            }
        }
        // A new adapter replaces mAdapter on the screen and is kept in mAdapter, which
        // resetFilter uses.
        mAdapter = Ecommerce20SubFilterAdapter(efai,lstProductSelected)
        requireView().findViewById<RecyclerView>(R.id.recyclerviewFilter).removeAllViews()
        requireView().findViewById<RecyclerView>(R.id.recyclerviewFilter).invalidate()
        requireView().findViewById<RecyclerView>(R.id.recyclerviewFilter).apply {
            this.adapter = mAdapter
            layoutManager =
                LinearLayoutManager(mContext)
        }
    }

    /**
     * Check whether any value in the list has the given key
     */
    private fun checkProductExist(dataList: ArrayList<CountryManufacturerValue>, dataName: String): Boolean {
        // Null or empty keys never match, even when dataName is empty.
        dataList.forEach { data ->
            if (!(data.key.isNullOrEmpty())) {
                if (data.key == dataName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Values whose key contains the search text, stopping once more than 50 are collected
     */
    private fun getSearchLocalTop20(dataList: ArrayList<CountryManufacturerValue>?, dataSearch: String): ArrayList<CountryManufacturerValue> {
        val lstProductSelected: ArrayList<CountryManufacturerValue> = ArrayList()
        if (dataList != null) {
            for (data in dataList) {
                if (dataSearch.isNotEmpty()) {
                    // Lowercasing with Locale.ROOT keeps matching independent of the device
                    // language, and a null key never matches. Example: "JAP" matches "Japan" and
                    // "japan export" but not "Korea".
                    if (data.key?.lowercase(Locale.ROOT)?.contains(dataSearch.lowercase(Locale.ROOT)) == true) {
                        lstProductSelected.add(data)
                    }
                } else {
                    lstProductSelected.add(data)
                }
                // The size is checked after each add, so the list is returned as soon as it holds
                // 51 values; with fewer matches the whole list is scanned.
                if (lstProductSelected.size > 50) {
                    return lstProductSelected
                }
            }
        }
        return lstProductSelected
    }

    private fun adapterAction(){

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onResume() {
        super.onResume()
        // The title is built from the filter's name when an argument model exists, otherwise from
        // a string resource.
        if (filterObject != null){
            (activity as NavigationActivity).showTitle("Lọc ${filterObject?.name}",false)
        }else{
            (activity as NavigationActivity).showTitle(getString(R.string.filter_page_title),false)
        }

        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showIconShoppingCart(false)

        // The chat support check runs only when the host is a NavigationActivity.
        if (activity is NavigationActivity) {
            val naviAct = activity as NavigationActivity
            naviAct.checkShowChatGuestSupport()
        }
    }

    override fun isLastFragment(): Boolean
        = false

    override fun isSubFragment(): Boolean
        = true
    override fun onClick(v: View?) {
        // iconBack, tvFilterReset, tvFilterApply and imgRemove are handled here; apply goes back
        // to the filter screen, as the choices are already kept on the shared value objects.
        if (v != null && (v.id== R.id.iconBack || v.id== R.id.tvFilterApply)) {
            requireActivity().onBackPressed()
        }else if(v != null && v.id== R.id.tvFilterReset){
            resetFilter()
        } else if(v != null && v.id== R.id.imgRemove){
            // Clearing the box fires afterTextChanged, which rebuilds the list from every value,
            // so an already empty box is left alone to skip that rebuild.
            if (requireView().findViewById<EditText>(R.id.edtSearchBox).text.toString().isNotEmpty()){
                requireView().findViewById<EditText>(R.id.edtSearchBox).setText("")
            }
        }
    }

    private fun resetFilter() {
        try {
            // update list resource
            filterObject?.values!!.forEach {
                // Selection is set to null rather than false, and the adapter then gets the
                // complete value list back, so any search narrowing disappears from the list.
                it.selected = null
            }
            mAdapter.lstProduct = filterObject?.values!!
            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}
