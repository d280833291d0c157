/*
 * Shows the user's shopping cart and lets them edit package quantities or move on to checkout.
 * When the view is created, the fragment sets up the host activity's title and bars, wires the
 * cancel and next buttons, and builds the list adapter. It then asks the presenter to create or
 * fetch the cart. The presenter's success callback splits the response into inventory rows and the
 * cart record, then fills the list, the pharmacy header and the totals. Adapter callbacks either
 * recompute the totals or send a rebuilt inventory body back through the presenter. The host
 * activity is cast to NavigationActivity throughout, so the fragment only works inside that
 * activity.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.ecommerce_shopping_cart_fragment.*

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import xyz.valrovik.common.extentions.loadUrl
import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.chat.message.UserMessageActivity
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductSearchInterface
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceTransFragment
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceShoppingCartAdapter
import xyz.valrovik.user.util.UtilUser

class EcommerceShoppingCartFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceShoppingCartView, EcommerceShoppingCartPresenter>(), EcommerceShoppingCartView, View.OnClickListener, ProductSearchInterface,
    EcommerceShoppingCartInterface {
    companion object {

        /**
         * The passed source model is not stored, so the returned fragment gets an empty argument
         * bundle.
         */
        fun newInstance(productSearchSourceModel: ProductSearchSourceModel): EcommerceShoppingCartFragment {
            val args = Bundle()
            val fragment = EcommerceShoppingCartFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Late-initialised and never assigned here, so openChatActivity throws if it is reached while
     * mChannelId is empty.
     */
    lateinit var productDetailModel: ProductDetailModel
    private lateinit var mAdapter: EcommerceShoppingCartAdapter
    private lateinit var mContext: Context
    private var mChannelId = ""
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Set by getCartItems when a response row's sk starts with USER_CART; a later matching row
     * overwrites an earlier one.
     */
    private var mUserCartItemModel: CartItemModel? = null
    /**
     * Holds only the INVENTORY_ITEM rows of the last cart response; updateTotalMoney reads it.
     */
    private var lstCartItem: ArrayList<CartItemModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured here because createPresenter receives it, and the presenter is requested after
        // onCreate.
        mContext = requireActivity()
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.ecommerce_shopping_cart_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getView() != null) {
            (activity as NavigationActivity).showTitle(getString(R.string.tab_menu_cart), false)
            (activity as NavigationActivity).showActionBarSearchbox(false)
            (activity as NavigationActivity).showIconShoppingCart(false)
            (activity as NavigationActivity).showTabbarBottom(true)
        }

        tvCancel.setOnClickListener(this)
        tvNext.setOnClickListener(this)
        adapterAction()
        // The adapter must exist before loadData, because the cart success callback assigns its
        // list and calls notifyDataSetChanged on it.
        initAdapter()
        loadData(true)
    }

    private fun createUserOrGetCart() {
        val cartBody = CreateOrGetCardBody()
        presenter.createUserCart(cartBody)
    }


    /**
     * An empty result only stops the spinner; no placeholder is shown.
     */
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    /**
     * The pharmacy header comes from the first inventory row alone. If there are no rows, or the
     * first has no pharmacy, the whole main panel is hidden even when other rows exist.
     */
    override fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        lstCartItem = getCartItems(cartDataRequestResponse)
        if (lstCartItem!!.size > 0 && lstCartItem!![0].mInventory?.mPharmacy != null) {
            val mPharmacyData = lstCartItem!![0].mInventory?.mPharmacy
            updateUIPharmacy(mPharmacyData!!)
            rlMainData.visibility = View.VISIBLE
            mAdapter.lstItemProduct = lstCartItem!!
            mAdapter.notifyDataSetChanged()
            updateTotalMoney()
            updateDiscountUI()

        } else {
            rlMainData.visibility = View.GONE
        }
    }

    private fun updateUIPharmacy(pharmacyData: PharmacyData) {
        /*Pharmacy*/
        tvPharmacyName.text = pharmacyData.mName

        /*star level*/
        val saoValue = String.format("%.2f", pharmacyData.getmRateValue())
        tvStarLevel.text = saoValue

        /*Address*/
        val currentLatLng: LatLng? = presenter.dataManager.currentLatLng
        // The distance is shown only with a known non-zero user position and a pharmacy geo point;
        // otherwise tvPharAddress keeps whatever text it had.
        if (currentLatLng != null && currentLatLng.
                latitude != 0.0 && currentLatLng.longitude != 0.0 && pharmacyData.getmPharmacyAddress() != null && pharmacyData.getmPharmacyAddress()!!.mGeoPoint != null) {
            val distanBetwenPharmacyAndUser = UtilUser.meterDistanceBetweenPoints(
                currentLatLng.latitude,
                currentLatLng.longitude,
                pharmacyData.getmPharmacyAddress()!!.mGeoPoint!!.lat,
                pharmacyData.getmPharmacyAddress()!!.mGeoPoint!!.lng
            )
            // Meters are converted to kilometers, for example 2500.0 m becomes "2.50 km".
            tvPharAddress.text = String.format("%.2f km", distanBetwenPharmacyAndUser / 1000)
        }

    }

    /**
     * Sorts response rows by their sk prefix. Rows with a null or unmatched sk are dropped.
     */
    private fun getCartItems(cartDataRequestResponse: CartDataRequestResponse): ArrayList<CartItemModel> {
        val lst = ArrayList<CartItemModel>()
        // The loop runs only for more than one row, so a response with exactly one row yields an
        // empty list and leaves mUserCartItemModel unchanged.
        if (cartDataRequestResponse.items != null && cartDataRequestResponse.items!!.size > 1) {
            for (itemInDb in cartDataRequestResponse.items!!) {
                if (itemInDb.sk != null && itemInDb.sk!!.startsWith("INVENTORY_ITEM")) {
                    lst.add(itemInDb)
                } else if (itemInDb.sk != null && itemInDb.sk!!.startsWith("USER_CART")) {
                    mUserCartItemModel = itemInDb
                }
            }
        }
        return lst
    }


    /**
     * Writes the item count and the sum of the rows' mTotalPrice; rows with a null price add
     * nothing.
     */
    private fun updateTotalMoney() {
        // The count comes straight from the list, so a null list prints "null" before the label.
        tvNumberOfProduct.text = "${lstCartItem?.size} sản phẩm"
        var totalprice = 0.0
        if (lstCartItem != null) {
            for (item in lstCartItem!!) {
                if (item.mTotalPrice != null) {
                    totalprice += item.mTotalPrice!!
                }
            }
            // No fraction digits, so the sum is rounded and grouped by thousands, for example
            // 120000.0 + 35500.5 formats as "155,500" in an English locale.
            val decimalFormat = DecimalFormat("###,###,###")
            // The currency symbol comes from the activity's cart model, and the non-null assertion
            // throws if that model is null. onUpdateTotalPrice catches that case, but the
            // cart-load path does not.
            tvTotalMoney.text = String.format("%s %s", decimalFormat.format(totalprice), (activity as NavigationActivity).userCartItemModel!!.mCurrencySymbol)
            // The final total is copied from the subtotal because updateDiscountUI always hides
            // the discount row, so no discount is subtracted.
            tvTotalFinalMoney.text = tvTotalMoney.text
        }
    }

    private fun updateDiscountUI() {
        lnDiscount.visibility = View.GONE
    }

    override fun showLoading() {
        // Both loading methods do nothing if the loading view is not in the layout.
        if (loadingView != null) {
            if (loadingView.visibility != View.VISIBLE) {
                loadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as NavigationActivity).showTabbarBottom(false)
    }

    /**
     * Fixed answers that the base fragment or host activity reads for navigation.
     */
    override fun isLastFragment(): Boolean {
        return true
    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: ${items?.size}")
    }

    override fun createPresenter(): EcommerceShoppingCartPresenter {
        return EcommerceShoppingCartPresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        return "$tag"
    }

    override fun loadData(pullToRefresh: Boolean) {
        Timber.d("loadData")
        // Loading always means creating or fetching the cart; pullToRefresh is ignored, and
        // nothing is requested before a presenter exists.
        if (presenter != null) {
            createUserOrGetCart()
        }
    }

    /**
     * Null errors, or errors without a message, map to an empty string.
     */
    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        if (e != null && e.localizedMessage != null) {
            return e.localizedMessage!!
        }
        return ""
    }

    private fun initAdapter() {
        mAdapter = EcommerceShoppingCartAdapter(this)
        mAdapter.mContext = requireActivity()
        mListProductRecyclerView.adapter = mAdapter
        // One span makes the grid behave like a vertical list.
        mListProductRecyclerView.layoutManager = GridLayoutManager(mContext, 1)
    }

    /**
     * Only the first image URL is loaded; a null or empty list leaves the image untouched.
     */
    private fun loadImageUrl(productSearchModel: ProductSearchSourceModel) {
        if (productSearchModel.imageUrls != null && productSearchModel.imageUrls!!.isNotEmpty()) {
            imgProduct.loadUrl(productSearchModel.imageUrls?.get(0))
        }
    }


    override fun requestFail(throwable: Throwable?) {
    }

    override fun onViewMore(productSearchSourceModel: ProductSearchSourceModel) {
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    /**
     * Only tvCancel and tvNext get this listener here; the other ids are handled only if the
     * adapter or layout routes clicks to this fragment.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.tvPharmacyCallHotline) {
            openChatActivity()
        } else if (view?.id == R.id.tvIconDownNumber) {
            processUpOrDown(false)
        } else if (view?.id == R.id.tvIconUpNumber) {
            processUpOrDown(true)
        } else if (view?.id == R.id.tvCancel) {
            (activity as NavigationActivity).goToHomeFragment()
        } else if (view?.id == R.id.tvNext) {
            (activity as NavigationActivity).replaceFragment(EcommerceTransFragment())
        }
    }

    private fun processUpOrDown(bUp: Boolean) {
        // Parses the current quantity text and throws NumberFormatException if it is not an
        // integer; bUp is not read, so the value is written back unchanged.
        val number = tvNumber.text.toString().toInt()
        tvNumber.text = number.toString()
    }

    private fun openChatActivity() {
        // An existing channel id opens the chat directly; otherwise it falls through to the
        // product's pharmacy.
        if (!TextUtils.isEmpty(mChannelId)) {
            UserMessageActivity.startWithChannelID(activity, mChannelId)
        } else {
            if (productDetailModel.source?.mPharmacy != null) {
                val pharmacyId = productDetailModel.source?.mPharmacy?.getmId()
                // The non-null assertion throws if the pharmacy has no id. A positive id returns
                // without opening anything, and other cases just log.
                if (pharmacyId!! > 0) {
                    productDetailModel.source?.mPharmacy
                    return
                }
            }
            Timber.e(this.javaClass.name + "_openChatActivity prescriptionInfo = null")
        }
    }

    /**
     * Adapter callback; exceptions such as a missing currency model are logged instead of crashing
     * the list.
     */
    override fun onUpdateTotalPrice() {
        try {
            updateTotalMoney()
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    override fun onAmountChangeStatus(bAmountChangeStatus: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onRemoveCartItem(cartItemModel: CartItemModel) {
    }

    /**
     * The new package body is sent to the cart whose id UtilUser derives from the activity's
     * stored cart response, not from mUserCartItemModel.
     */
    override fun onChangePackageOfProduct(cartItemModel: CartItemModel) {
        val itemBody = createCartItemBody(cartItemModel)
        val body: String = Gson().toJson(itemBody)
        presenter.createOrUpdateCartItem(UtilUser.getUserCartId((activity as NavigationActivity).cartDataRequestResponse), itemBody)
    }

    /**
     * Builds a fresh inventory body from the item's stored inventory, so a null inventory gives a
     * body with null fields rather than an error.
     */
    private fun createCartItemBody(cartItemModel: CartItemModel): InventoryModel {
        val body = InventoryModel()
        val proCopy: InventoryModel? = cartItemModel.mInventory

        // prepare inventory data
        body.mData = proCopy?.mData

        // prepare pkg data
        val pkgCopy = proCopy?.mSelectedPkg
        // The quantity for the copied package comes from the tvNumber text, so that view must hold
        // an integer when this runs.
        body.mSelectedPkg = UtilUser.copySelectedPackage(pkgCopy, tvNumber.text.toString().toInt())
        body.mPharmacy = proCopy?.mPharmacy
        body.mProduct = ProductSearchSourceModel()
        // The product is rebuilt with only id, packaging, name and images taken from the stored
        // inventory.
        body.mProduct?.id = cartItemModel.mInventory?.mProductId
        body.mProduct?.donggoi = cartItemModel.mInventory?.mProduct?.donggoi
        body.mProduct?.name = cartItemModel.mInventory?.mProduct?.name
        body.mProduct?.imageUrls = cartItemModel.mInventory?.mProduct?.imageUrls
        body.mPharmacyId = cartItemModel.mInventory?.mPharmacyId
        body.mProductId = cartItemModel.mInventory?.mProductId
        // The id joins product and pharmacy ids with a tilde, for example 12 and 7 give "12~7"; a
        // null id appears as "null".
        body.mId = String.format("%s~%s", body.mProductId, body.mPharmacyId)
        return body
    }


    private fun adapterAction() {
    }
}
