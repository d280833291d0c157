/*
 * Shows the status of one placed e-commerce order, found by the request id passed in the fragment
 * arguments. onViewCreated locks the inputs, builds the product list and calls loadData, which
 * asks the presenter for the order detail. The presenter returns it through setData, which stores
 * the order, fills the title, status, pharmacy, price and shipper sections, and asks for the
 * order's cart. That cart comes back in createOrgetUserCartSucess, which fills the adapter and the
 * totals. If the status still allows cancelling, a CountDownTimer shows progress until the cancel
 * button appears, and onDestroy cancels that timer.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import com.timqi.sectorprogressview.SectorProgressView

import timber.log.Timber

import xyz.valrovik.common.models.UpdatedOrder
import xyz.valrovik.common.models.ecommerce.OrderDataModel
import xyz.valrovik.common.models.ecommerce.OrderDataResponse
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel
import xyz.valrovik.common.models.shipper.MShipRequest
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.cancelorder.CancelOrderFragment
import xyz.valrovik.user.ui.chat.message.UserMessageActivity
import xyz.valrovik.user.ui.customview.OrderStatusView
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductSearchInterface
import xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus.adapter.EcommerceOrderStatusAdapter
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartInterface
import xyz.valrovik.user.ui.order.models.OrderDetail
import xyz.valrovik.user.ui.order.models.PrescriptionInfo
import xyz.valrovik.user.ui.order.models.ShipLocation
import xyz.valrovik.user.ui.shipperlocation.UserShipperLocationFragment
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.utility.util.DateFormatUtil
import xyz.valrovik.utility.util.Util

/**
 * An MVP list fragment whose content is an OrderDetail. initAdapter passes this fragment to the
 * adapter, so it also answers the adapter's product and cart callbacks.
 */
class EcommerceOrderStatusFragment : MvpLceListFragment<FrameLayout, OrderDetail,
        EcommerceOrderStatusView, EcommerceOrderStatusPresenter>(), EcommerceOrderStatusView, View.OnClickListener,
    ProductSearchInterface, EcommerceShoppingCartInterface {
    var itemDecoration: RecyclerView.ItemDecoration? = null

    // region private variable
    private lateinit var mContext: Context
    /**
     * Created in initAdapter, which runs before loadData, so it is set before a cart response can
     * reach createOrgetUserCartSucess.
     */
    private lateinit var mAdapter: EcommerceOrderStatusAdapter
    /**
     * Holds the items from the latest cart response and is null until the first response arrives.
     * getTotalMoney relies on its caller having checked it for null.
     */
    private var lstCartItem: ArrayList<CartItemModel>? = null

    /**
     * Started by runningProgress and kept here so that onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read from the arguments under EXTRAS_KEY_REQUEST_ID and narrowed to Int in loadData.
     */
    private var mRequestId: Long = 0
    /**
     * Holds the latest order passed to setData and is null before the first load, which is why the
     * click and chat handlers check it.
     */
    private var orderDetail: OrderDetail? = null
    /**
     * When non-empty, openChatActivity opens the chat by this channel. Otherwise it falls back to
     * the pharmacy fields of the order.
     */
    private var mChannelId = ""
    /**
     * While true, the delivery-option and back-home clicks return without doing anything.
     */
    private var bStatusOrder: Boolean = false
    lateinit var productDetailModel: ProductDetailModel
    /**
     * Tracks which delivery option is selected. updateAddressAndTypeTran sets it to true, and the
     * delivery clicks set it either way.
     */
    private var bFastTrans = true
    private var mUserCartItemModel: CartItemModel? = null
    var bBackHome = false
    private var medicalResponse: MedicalResponse? = null
    /**
     * Set to true once requestCheckoutSuccess runs.
     */
    private var bCheckOutStatus = false

    // endregion
    // region override super method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createPresenter and initAdapter read mContext, so it is set here, in the first lifecycle
        // step. The !! throws if the fragment is not attached.
        mContext = activity!!
        setHasOptionsMenu(true)
        // getLong returns 0 when the key is missing. For example, newInstance(42L) gives 42, and
        // the productSearchSourceModel factory gives 0. The !! throws only if no arguments bundle
        // was set.
        mRequestId = arguments?.getLong("EXTRAS_KEY_REQUEST_ID", 0)!!
        // Stays false for fragments built by the factories that don't put this flag.
        bBackHome = arguments?.getBoolean("bBackHome", false)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.ecommerce_order_status_fragment, container, false)
        return view
    }

    /**
     * The order of calls matters here: the listeners and disabled inputs come first, then the
     * adapter, then the data load. After that, the delivery block and the customer block are
     * filled from local values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.lnCartInTranStep).visibility = View.VISIBLE
        // The screen shows an order that was already placed, so address change, note, discount
        // code and the product list are disabled. The cancel row stays hidden until setData finds
        // a status that can be cancelled.
        requireView().findViewById<TextView>(R.id.tvChangeAddress).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).isEnabled = false
        requireView().findViewById<LinearLayout>(R.id.lnCancel).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.edtNote).isEnabled = false
        requireView().findViewById<TextView>(R.id.order_discount_code).isEnabled = false
        requireView().findViewById<RelativeLayout>(R.id.rlShipperLocationLink).setOnClickListener(this)
        adapterAction()
        initAdapter()
        loadData(true)
        updateAddressAndTypeTran()
        showCustomerAddress()


    }

    private fun adapterAction() {
    }

    /**
     * Fixes the delivery option to the fast one, with fixed label and distance texts. Its row is
     * disabled, so it can't be changed from here.
     */
    private fun updateAddressAndTypeTran() {
        requireView().findViewById<RelativeLayout>(R.id.lnDeliveryFastDisable).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvFastTranNameDisable).text = "Siêu tốc <1H"
        bFastTrans = true
        requireView().findViewById<TextView>(R.id.tvDistanceDisable).text = "(3km)"
    }


    /**
     * The customer block comes from the profile stored in DataManager, not from the loaded order.
     */
    private fun showCustomerAddress() {
        val dataManager: DataManager = presenter.dataManager
        requireView().findViewById<TextView>(R.id.tvCustomerName).text = dataManager.getDisplayName()
        requireView().findViewById<TextView>(R.id.tvCustomerPhone).text = dataManager.getPhone()
        requireView().findViewById<TextView>(R.id.tvCurrentAddress).text =
            dataManager.getAddress()
        requireView().findViewById<EditText>(R.id.edtNote).setText(dataManager.getAddressNote())
    }

    // endregion
    //region override mvpcontractview method
    override fun showContent() {
        // Hides the loading view after the base class has switched to the content state.
        super.showContent()
        hideLoading()
    }

    /**
     * Hides the in-transit cart step and records the checkout in bCheckOutStatus.
     */
    override fun requestCheckoutSuccess(medicalResponse: MedicalResponse?) {
        requireView().findViewById<RelativeLayout>(R.id.lnCartInTranStep).visibility = View.GONE
        bCheckOutStatus = true
    }

    override fun requestCheckoutPriceSuccess(checkOutResponse: CheckoutPricesResponse?) {
        // A null price response is ignored, and the shown prices stay as they were.
        if (checkOutResponse != null) {
            updateDiscountByDiscountCode(checkOutResponse)
        }
    }

    override fun requestFail(throwable: Throwable?) {
        // Hands the throwable to the base error state. getErrorMessage turns it into its text.
        showError(throwable, null)

    }

    private fun updateDiscountByDiscountCode(checkOutResponse: CheckoutPricesResponse) {
    }

    /**
     * Takes the item list and the user cart entry from the cart response. The adapter is refreshed
     * only when the list is non-null, but the totals and the discount row are refreshed in every
     * case.
     */
    override fun createOrgetUserCartSucess(cartDataRequestResponse: OrderDataModel) {
        lstCartItem = UtilUser.getCartItems(cartDataRequestResponse)
        mUserCartItemModel = UtilUser.getUserCartItems(cartDataRequestResponse)
        if (lstCartItem != null) {
            mAdapter.lstItemProduct = lstCartItem!!
            mAdapter.notifyDataSetChanged()
        }
        updateTotalMoney()
        updateDiscountUI()

    }

    /**
     * Writes the price rows from the order. The currency symbol comes from the activity's cart
     * model, and the fallback "đ" is used when that symbol is null or empty. For example, a final
     * price of 150000 is formatted by Util with that symbol.
     */
    private fun updateDiscount(orderInfo: OrderDetail) {
        val sCurrencySymbol: String
        if (!(activity as NavigationActivity).userCartItemModel.mCurrencySymbol
                .isNullOrEmpty()
        ) {
            sCurrencySymbol = (activity as NavigationActivity).userCartItemModel.mCurrencySymbol!!
        } else {
            sCurrencySymbol = "đ"
        }
        // Reads the final price from the field, not from the parameter. setData passes that same
        // field, so both are the same object there. The medicine price row is set only when this
        // price is above zero.
        val finalPrice: Long? = orderDetail?.mRequestSummary?.mFinalPrice
        if (finalPrice != null && finalPrice > 0L) {
            requireView().findViewById<TextView?>(R.id.medicine_price).text =
                Util.convertDoubleToDecimalNumber(finalPrice.toDouble(), sCurrencySymbol)
            requireView().findViewById<TextView?>(R.id.medicine_price).visibility = View.VISIBLE
        }

        // A shipping fee of zero or less leaves the text empty, but the shipping row is still made
        // visible.
        var shipFee: String = ""
        if (orderInfo.getComingOrderInfo().getmShipAndOtherFees() > 0) {
            shipFee = Util.convertDoubleToDecimalNumber(orderInfo.getComingOrderInfo().getmShipAndOtherFees()!!.toDouble(), sCurrencySymbol)
        }
        requireView().findViewById<TextView?>(R.id.shipping_fee).text = shipFee
        requireView().findViewById<RelativeLayout?>(R.id.rlShipFee).visibility = View.VISIBLE
        // Both the sum row and the final total row get the summary's final price. A coming-order
        // final price, further down, replaces the final total.
        if (orderInfo.mRequestSummary != null) {
            // This line throws if the summary has no final price, before any total text is
            // written.
            orderInfo.mRequestSummary.mFinalPrice!!

            // totalMoney
            requireView().findViewById<TextView?>(R.id.money_sum).text =
                Util.convertDoubleToDecimalNumber(orderInfo.mRequestSummary.mFinalPrice!!.toDouble(), sCurrencySymbol)


            requireView().findViewById<TextView?>(R.id.tvTotalFinalMoney).text = requireView().findViewById<TextView?>(R.id.money_sum).text.toString()
        }

        //region amount on ship fee
        if (orderInfo.mRequestSummary != null && orderInfo.mRequestSummary.getmMedicalRequestDiscountSpend().getmAmountOnShipFee() > 0) {
            requireView().findViewById<RelativeLayout?>(R.id.order_discount_amount_on_ship_fee_container).visibility =
                View.VISIBLE
            requireView().findViewById<TextView?>(R.id.order_discount_amount_on_ship_fee).text = "-" + Util.convertDoubleToDecimalNumber(orderInfo.mRequestSummary.getmMedicalRequestDiscountSpend().getmAmountOnShipFee().toDouble(), sCurrencySymbol)
        } else {
            requireView().findViewById<RelativeLayout?>(R.id.order_discount_amount_on_ship_fee_container).visibility =
                View.GONE
        }

        // A positive discount on the total is shown with a minus sign. updateDiscountUI strikes
        // this text through.
        if (orderInfo.mRequestSummary != null && orderInfo.mRequestSummary.getmMedicalRequestDiscountSpend().getmAmountOnTotal() > 0) {
            requireView().findViewById<TextView>(R.id.tvTotalMoneyDiscount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTotalMoneyDiscount).text = "-" + Util.convertDoubleToDecimalNumber(orderInfo.mRequestSummary.getmMedicalRequestDiscountSpend().getmAmountOnTotal().toDouble(), sCurrencySymbol)
        } else {
            requireView().findViewById<RelativeLayout?>(R.id.order_discount_amount_on_total_container).visibility =
                View.GONE
        }

        // When the coming order carries its own final price, it wins over the summary price
        // written above.
        if (orderInfo.getComingOrderInfo().mFinalPrice != null) {
            requireView().findViewById<TextView?>(R.id.tvTotalFinalMoney).text = String.format(Util.convertDoubleToDecimalNumber(orderInfo.getComingOrderInfo().mFinalPrice!!.toInt().toDouble(), sCurrencySymbol))
        }

        //endregion

    }

    //endregion
    private fun updateTotalMoney() {

        // Writes the item count followed by a fixed suffix. updateDiscountUI writes the same text.
        requireView().findViewById<TextView>(R.id.tvNumberOfProduct).text = (lstCartItem?.size).toString() + " sản phẩm"

        if (lstCartItem != null) {
            val totalMoney: Double = getTotalMoney()

            // The pattern groups digits and rounds to a whole number, using the separators of the
            // default locale. For example, 1234567.6 becomes 1,234,568. The symbol is placed after
            // the number, separated by a space.
            val formatter = DecimalFormat("###,###,###")
            requireView().findViewById<TextView>(R.id.tvTotalMoney).text = java.lang.String.format(
                "%s %s",
                formatter.format(totalMoney),
                (activity as NavigationActivity).userCartItemModel.mCurrencySymbol
            )
        }
    }

    /**
     * Adds up mTotalPrice over the cart items and skips the null ones. For example, 100000, null
     * and 50000 give 150000.0, and an empty list gives 0.0.
     */
    private fun getTotalMoney(): Double {
        var totalMoney = 0.0
        for (m: CartItemModel in lstCartItem!!) {

            if (m.mTotalPrice != null) {
                totalMoney = totalMoney + m.mTotalPrice!!
            }
        }
        return totalMoney
    }

    private fun updateDiscountUI() {
        val summary = orderDetail?.mRequestSummary
        if (summary == null || summary.getmMedicalRequestDiscountSpend().getmAmountOnTotal() <= 0) {
            requireView().findViewById<TextView>(R.id.tvTotalMoneyDiscount).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTotalMoneyDiscount).text = ""
        }
        // Adds strike-through on top of the existing flags, so calling this again keeps it set.
        // The text is cleared and hidden here unless the order has a total discount.
        requireView().findViewById<TextView>(R.id.tvTotalMoneyDiscount).paintFlags =
            requireView().findViewById<TextView>(R.id.tvTotalMoneyDiscount).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Repeats the count text from updateTotalMoney, so the label is right even if only this
        // method runs after a change.
        requireView().findViewById<TextView>(R.id.tvNumberOfProduct).text = (lstCartItem?.size).toString() + " sản phẩm"
    }

    override fun showLoading() {
        // Changes visibility only when the loading view exists and is not already visible.
        if (loadingView != null && (loadingView as View).visibility != View.VISIBLE) {
            (loadingView as View).visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        // Hides the loading view whenever one exists.
        if (loadingView != null) {
            (loadingView as View).visibility = View.GONE
        }
    }

    /**
     * A null value is ignored, so the last order and its views stay as they were.
     */
    override fun setData(data: OrderDetail?) {
        if (data != null) {
            orderDetail = data
            updateTitle()

            // The cart request uses the coming order's id together with the current user id. Its
            // result arrives in createOrgetUserCartSucess. If the id is missing, no cart is
            // requested and the product list stays empty.
            val spl = orderDetail?.comingOrderInfo?.mId?.toLong()
            if (spl != null) {
                presenter.getUserOrderData(spl, presenter.dataManager.getUserId())
            }

            requireView().findViewById<OrderStatusView>(R.id.view_status).visibility = View.VISIBLE
            requireView().findViewById<OrderStatusView>(R.id.view_status)
                .updateStatus(data.comingOrderInfo.mStatus, presenter.dataManager)
            // The pharmacy row is hidden when the name is null or empty.
            if (orderDetail?.comingOrderInfo?.mPharName.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.lnPharmacyName).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnPharmacyName).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPharmacyName).text =
                    orderDetail?.comingOrderInfo?.mPharName
            }
            updateDiscount(orderDetail!!)

            val s = orderDetail?.comingOrderInfo?.getmStatus()
            // Kotlin's nullable equals returns false for a null status, so a missing status cannot
            // be cancelled. For example, FOUND_PHARMACY shows the cancel row and starts the timer,
            // while ON_DELIVERING leaves the row hidden.
            val canCancel = s.equals("FINDING_PHARMACY")
                        || s.equals("FOUND_PHARMACY")
                        || s.equals("PREPARING_PRESCRIPTION")
                        || s.equals("RE_PREPARING_PRESCRIPTION")
            if (canCancel) {
                requireView().findViewById<LinearLayout>(R.id.lnCancel).visibility = View.VISIBLE
                runningProgress()
            }

            // When chat is enabled, the chat menu item is hidden only while the order is still in
            // FINDING_PHARMACY.
            if (UtilUser.isEnableChat(presenter.dataManager)) {
                menuItem!!.isVisible = !s.equals("FINDING_PHARMACY")
            }

            showSipperLink()

        }
    }

    /**
     * Decides whether the shipper tracking rows are shown. With no ship request, or while finding
     * a shipper, both rows are hidden. Only ON_DELIVERING with a non-empty track URL shows them,
     * with the URL as the link text.
     */
    private fun showSipperLink() {
        val shipRequest: MShipRequest? = orderDetail!!.getShipRequest()
        if (shipRequest != null) {
            requireView().findViewById<RelativeLayout>(R.id.rlShipperLocation).visibility = View.GONE
            if (orderDetail!!.getComingOrderInfo().mStatus
                    .equals("FINDING_SHIPPER", ignoreCase = true)
            ) {
                requireView().findViewById<RelativeLayout>(R.id.rlShipperLocation).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlShipperLocationLink).visibility = View.GONE
            } else {


                val s = orderDetail?.comingOrderInfo?.getmStatus()
                if ((s.equals("ON_DELIVERING")) && !TextUtils.isEmpty(shipRequest.mTrackUrl)
                ) {
                    requireView().findViewById<RelativeLayout>(R.id.rlShipperLocation)
                        .visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rlShipperLocationLink)
                        .visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLinkShipperLocation).text =
                        shipRequest.mTrackUrl
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlShipperLocation)
                        .visibility =
                        View.GONE
                }
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlShipperLocation).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlShipperLocationLink).visibility = View.GONE
        }
    }

    /**
     * Puts the order's hash id into the title format string and shows it in the activity's action
     * bar.
     */
    private fun updateTitle() {
        var title: String = getString(R.string.title_coming_detail)
        title = String.format(title, orderDetail?.comingOrderInfo?.getmHashId())
        (activity as NavigationActivity).showTitle(title, false)
    }

    override fun createPresenter(): EcommerceOrderStatusPresenter {
        // Uses mContext, which onCreate has already set.
        return EcommerceOrderStatusPresenter(mContext, this)
    }

    override fun getFragmentTag(): String {
        return tag.toString()
    }

    /**
     * Every load, whether pull-to-refresh or not, fetches the order detail again by mRequestId.
     * The result comes back through setData. Nothing is requested while the presenter is null.
     */
    override fun loadData(pullToRefresh: Boolean) {
        Timber.d("loadData")
        if (presenter != null) {
            presenter.getOrderDetail(mRequestId.toInt())

        }
    }

    override fun isLastFragment(): Boolean {
        return true
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        // Falls back to an empty message when there is no throwable or it has no localized
        // message.
        return (e?.localizedMessage ?: "")
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tvChat -> {
                openChatActivity()
            }
            R.id.tvCancel -> {
                // The cancel screen opens only when the order has a pharmacy user id. It receives
                // the order id, that user id and an UpdatedOrder built with accept set to false.
                val body = createUpdatedOrderBody(false)
                if (orderDetail?.comingOrderInfo?.mPharUserId != null) {
                    (activity as NavigationActivity).replaceFragment(
                        CancelOrderFragment.newInstance(
                            orderDetail?.comingOrderInfo?.mId!!,
                            orderDetail?.comingOrderInfo?.mPharUserId!!,
                            body
                        )
                    )
                }
            }
            // Swaps the two delivery icons so that the fast option shows as selected, then
            // recalculates the total from the cart items.
            R.id.lnDeliveryFastDisable -> {
                if (bStatusOrder) {
                    return
                }

                requireView().findViewById<ImageView>(R.id.imgFastDisable)
                    .setImageResource(R.drawable.ic_delivery_fast)
                requireView().findViewById<ImageView>(R.id.imgSlow)
                    .setImageResource(R.drawable.ic_delivery_slow)
                bFastTrans = true

                updateTotalMoney()

            }
            // This is the mirror of the fast option: the icons swap the other way and bFastTrans
            // becomes false.
            R.id.lnDeliverySlow -> {
                if (bStatusOrder)
                    return

                requireView().findViewById<ImageView>(R.id.imgFastDisable)
                    .setImageResource(R.drawable.ic_delivery_slow)
                requireView().findViewById<ImageView>(R.id.imgSlow)
                    .setImageResource(R.drawable.ic_delivery_fast)

                bFastTrans = false
                updateTotalMoney()

            }
            R.id.lnBackHome -> {
                if (bStatusOrder)
                    return
                (activity as NavigationActivity).goToHomeFragment()
            }
            // Opens the tracking screen only when the order, its ship request and a non-empty
            // track URL are all present.
            R.id.rlShipperLocationLink -> {
                if (orderDetail != null && orderDetail!!.getShipRequest() != null && !TextUtils.isEmpty(
                        orderDetail!!.getShipRequest()
                            .mTrackUrl
                    )
                ) {
                    (activity as NavigationActivity).replaceFragment(
                        UserShipperLocationFragment.newInstance(
                            orderDetail!!.getShipRequest().mTrackUrl!!
                        )
                    )
                }
            }

        }
    }

   /**
    * Opens the chat by channel id when one is known. Otherwise it needs the pharmacy user id,
    * pharmacy name, pharmacist name and pharmacist channel all present before it opens the chat
    * from the pharmacy info. If any of them is missing, the click does nothing.
    */
   private fun openChatActivity() {

        if (!TextUtils.isEmpty(mChannelId)) {
            UserMessageActivity.startWithChannelID(activity, mChannelId)
        } else {
            //orderDetail can be null
            if (orderDetail?.comingOrderInfo != null && orderDetail?.comingOrderInfo!!.getmPharUserId() != null
                && !TextUtils.isEmpty(orderDetail?.comingOrderInfo!!.getmPharName()) && !TextUtils.isEmpty(
                    orderDetail?.comingOrderInfo!!.getmPharmacistDisplayName()
                ) && !TextUtils.isEmpty(orderDetail?.comingOrderInfo!!.getmPharmacistPubnubChannel())
            ) {
                UserMessageActivity.startWithPharmacyInfo(
                    activity,
                    orderDetail?.comingOrderInfo!!.mPharUserId!!.toLong(),
                    orderDetail?.comingOrderInfo!!.getmPharTelNumber(),
                    orderDetail?.comingOrderInfo!!.getmPharName(),
                    orderDetail?.comingOrderInfo!!.getmPharmacistDisplayName(),
                    orderDetail?.comingOrderInfo!!.getmPharmacistPubnubChannel()
                )
            }
        }
    }

    override fun onChangePackageOfProduct(cartItemModel: CartItemModel) {

    }

    override fun onUpdateTotalPrice() {
        // This runs as an adapter callback, so any failure while recalculating is logged instead
        // of being thrown into the list code.
        try {

            updateTotalMoney()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onRemoveCartItem(cartItemModel: CartItemModel) {

    }

    override fun onViewMore(productSearchSourceModel: ProductSearchSourceModel) {

    }

    override fun onAmountChangeStatus(bAmountChangeStatus: Boolean) {
        TODO("Not yet implemented")
    }

    override fun handleGetorderDataSuccess(orderDataResponse: OrderDataResponse) {

    }

    override fun updateFinalPrice(prescriptionInfo: PrescriptionInfo?, shipLocation: ShipLocation?) {

    }

    override fun showErrorGetData() {

    }

    /**
     * Builds the body that is passed to the cancel screen. The user note is copied only when
     * non-empty. The shipper's latest coordinates and the order's delivery address are copied only
     * when the shipper has a latest location.
     */
    private fun createUpdatedOrderBody(accept: Boolean): UpdatedOrder {
        val body: UpdatedOrder = UpdatedOrder(accept)
        if (!TextUtils.isEmpty(orderDetail?.mRequestSummary?.mUserNote)) {
            body.setmUserNote(orderDetail?.mRequestSummary?.mUserNote)
        }
        if (!TextUtils.isEmpty("") && !"".equals(resources.getString(R.string.order_discount_text), true)) {
            body.setmDiscountCode("")
        }
        if (orderDetail?.getmShipper() != null) {
            if (orderDetail?.getmShipper()?.mLatestLocation != null) {
                body.setLng(orderDetail?.getmShipper()?.mLatestLocation?.getLng())
                body.setLat(orderDetail?.getmShipper()?.mLatestLocation?.getLat())
                body.setmUpdatedAddress(orderDetail?.comingOrderInfo?.mToAddressDetail)
            }
        }
        return body
    }

    // region private method

    /**
     * run & update progress Cancel Order
     */
    private fun runningProgress() {
        // Runs only for statuses that can be cancelled. Either the cancel button is shown at once,
        // or a waiting progress row is shown until the timer ends.
        requireView().findViewById<LinearLayout>(R.id.lnCancel).visibility = View.VISIBLE

        // The delay from settings is in seconds and is turned into milliseconds. For example, 30
        // becomes 30000.
        val delayCancel = TimeUnit.SECONDS.toMillis(UtilUser.getDelayCancelRequest(presenter.dataManager)).toInt()
        val dateCreate = orderDetail?.comingOrderInfo?.mCreated
        // The order's creation date is converted and compared with the current time over that
        // delay. A false result shows the cancel button at once and starts no timer.
        val isDelayCancel = CommonUtil.compareWithCurrentDate(DateFormatUtil.convertDateFormat(dateCreate!!), delayCancel)
        if (!isDelayCancel) {
            requireView().findViewById<LinearLayout>(R.id.lnCancelWating).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
            return
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnCancelWating).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
        }

        // Ticks every 100 ms for the whole delay.
        countDownTimer = object : CountDownTimer(delayCancel.toLong(), 100) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    // The share of the delay that has passed, as a percentage. For example, with a
                    // delay of 30000 and 12000 left, it is 18000 / 30000 × 100 = 60.
                    val percentage =
                        ((delayCancel - millisUntilFinished).toFloat() / delayCancel * 100.0).toInt()

                    if (requireView().findViewById<SectorProgressView>(R.id.progressView) != null) {
                        requireView().findViewById<SectorProgressView>(R.id.progressView)
                            .setPercent(percentage.toFloat())
                    }
                } catch (e: Exception) {
                    // requireView throws once the view is gone, so late ticks are logged instead
                    // of crashing.
                    Timber.e(e)
                }
            }

            override fun onFinish() {
                try {
                    // At the end the sector is filled, the waiting row and progress are hidden,
                    // and the cancel button is shown.
                    requireView().findViewById<SectorProgressView>(R.id.progressView).setPercent(100f)
                    requireView().findViewById<SectorProgressView>(R.id.progressView).stopAnimateIndeterminate()

                    requireView().findViewById<LinearLayout>(R.id.lnCancelWating).visibility = View.GONE

                    requireView().findViewById<SectorProgressView>(R.id.progressView).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }.start()
    }

    /**
     * init adapter
     */
    private fun initAdapter() {
        // The adapter calls back into this fragment. A GridLayoutManager with a span of 1 lays out
        // the products in one column.
        mAdapter = EcommerceOrderStatusAdapter(this)
        mAdapter.mContext = activity!!

        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).adapter = (mAdapter)
        requireView().findViewById<RecyclerView>(R.id.mListProductRecyclerView).layoutManager =
            GridLayoutManager(mContext, 1)
    }

    // endregion
    override fun onDestroy() {
        super.onDestroy()
        // Stops a running timer so that its callbacks don't touch a fragment that has been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }


    override fun onResume() {
        // Hides the activity's search box, bottom tab bar and cart icon each time this screen
        // comes to the front.
        super.onResume()
        (activity as NavigationActivity).showActionBarSearchbox(false)
        (activity as NavigationActivity).showTabbarBottom(false)
        (activity as NavigationActivity).showIconShoppingCart(false)
    }


    companion object {
        /**
         * Sets an empty arguments bundle, so onCreate reads a request id of 0 and a back-home flag
         * of false.
         */
        fun newInstance(productSearchSourceModel: ProductSearchSourceModel): EcommerceOrderStatusFragment {
            val args = Bundle()
            val fragment = EcommerceOrderStatusFragment()
            fragment.setArguments(args)
            return fragment
        }

        fun newInstance(requestId: Long): EcommerceOrderStatusFragment {
            val args = Bundle()
            // The key has to match the one read in onCreate.
            args.putLong("EXTRAS_KEY_REQUEST_ID", requestId)
            val fragment = EcommerceOrderStatusFragment()
            fragment.setArguments(args)
            return fragment
        }

        fun newInstance(requestId: Long, bBackHome: Boolean): EcommerceOrderStatusFragment {
            val args = Bundle()
            args.putLong("EXTRAS_KEY_REQUEST_ID", requestId)
            // Also stores the back-home flag that onCreate reads into bBackHome.
            args.putBoolean("bBackHome", bBackHome)
            val fragment = EcommerceOrderStatusFragment()
            fragment.setArguments(args)
            return fragment
        }


    }


}
