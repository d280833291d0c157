/*
 * Runs the checkout step of the pharmacy shopping cart. It fetches or creates the user's cart
 * through the presenter, shows its items, change notes, pharmacy and payment choices, asks the
 * server to price the checkout, and finally submits the order. Presenter callbacks fill fields
 * such as lstCartItem, mUserCartItemModel and checkOutResponse, and the body builders later read
 * those fields to compose the next request, so the cart response must arrive before pricing or
 * checkout can run. Other state is shared with the hosting NavigationActivity (discount code, cart
 * model, cart response) and with the presenter's dataManager (address, note, coordinates).
 * EventBus events re-fetch or re-price the cart, and quantity changes are held back briefly by a
 * Handler before they are sent.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

import xyz.valrovik.common.events.SyncChatStatusEvent
import xyz.valrovik.common.models.ecommerce.ChangeNoteModel
import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.body.CheckOutBody
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.body.UserAddressCheckOutBody
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel
import xyz.valrovik.common.models.ecommerce.cart.CartItemSimpleModel
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.models.ecommerce.cart.DiscountDetailModel
import xyz.valrovik.common.models.error.ApiError
import xyz.valrovik.common.models.error.Details
import xyz.valrovik.common.models.payment.PaymentMethodModel
import xyz.valrovik.common.models.payment.PaymentType
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.common.ui.base.MvpLceListFragment
import xyz.valrovik.common.util.CommonUtil
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.R
import xyz.valrovik.user.constants.DiscountComeFrom
import xyz.valrovik.user.event.AddressBookEcommerceTransEvent
import xyz.valrovik.user.event.AgreePrescriptionEvent
import xyz.valrovik.user.event.DiscountCodeUsingNowdEvent
import xyz.valrovik.user.event.OnShoppingCartChangedEvent
import xyz.valrovik.user.event.UserCreateOrderEvent
import xyz.valrovik.user.models.AddressBookModel
import xyz.valrovik.user.models.ecommerce.CheckoutPricesBody
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.models.responses.CountMessage
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.NavigationActivity
import xyz.valrovik.user.ui.bookaddress.BookAddressFragment
import xyz.valrovik.user.ui.chat.message.UserMessageActivity
import xyz.valrovik.user.ui.customview.DiscountRangComponent
import xyz.valrovik.user.ui.discount.model.DiscountModel
import xyz.valrovik.user.ui.discountcart.DiscountCartFragment
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.ProductSearchInterface
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartInterface
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceCartNoteAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceCheckOutPriceNoteAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceShoppingCartAdapter
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.PaymentMethodAdapter
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil
import xyz.valrovik.user.ui.home.OrderNowProcess
import xyz.valrovik.user.ui.order.models.PrescriptionInfo
import xyz.valrovik.user.ui.order.models.ShipLocation
import xyz.valrovik.user.util.ProcessOrderNow
import xyz.valrovik.user.util.UtilUser
import xyz.valrovik.utility.dialog.DialogCreator
import xyz.valrovik.utility.util.Util

/**
 * The screen is both the presenter's view and the callback target for its own cart, change-note
 * and payment adapters, which is why it implements several interfaces. The list-loading base class
 * supplies loadingView and showError; its paged-list hooks only log here.
 */
class EcommerceTransFragment : MvpLceListFragment<FrameLayout, ProductSearchModel, EcommerceTransView, EcommerceTransPresenter>(),
        EcommerceTransView, View.OnClickListener, ProductSearchInterface, EcommerceShoppingCartInterface, EcommerceCartNoteInterface
        , PaymentMethodInterface {
    // Set in onCreate. createPresenter dereferences it with !!, so the presenter must not be
    // created before onCreate has run.
    private var mContext: Context? = null

    private var mChannelId:String = ""

    private var mAdapter: EcommerceShoppingCartAdapter? = null
    private var mAdapterPaymentMethod: PaymentMethodAdapter? = null
    // The same list object is handed to the payment adapter, so updatePaymentSelected can flip
    // isSelected on its entries and then simply notify the adapter.
    private var listPaymentMethod:ArrayList<PaymentMethodModel>?=null
    private var mCheckoutPriceNoteAdapter: EcommerceCheckOutPriceNoteAdapter? = null

    private var mChangeNoteAdapter:EcommerceCartNoteAdapter?=null

    var itemDecoration: RecyclerView.ItemDecoration? = null

    // Null until the first cart response arrives. getTotalMoney, verifyCart and
    // createCheckoutPriceBody iterate it with !!, so they may only run after
    // createOrgetUserCartSucess has stored it.
    private var lstCartItem: ArrayList<CartItemModel>? = null
    // Read only by openChatActivity, and only when no channel id is set. Being lateinit, it throws
    // if read before anything assigns it.
    lateinit  var productDetailModel: ProductDetailModel
    // Created lazily by startHandler and set back to null by stopHandler, so a non-null value
    // means a delayed cart update may still be pending.
    private var taskHandler: Handler? = null

    // Chooses the delivery type text that createCheckoutBody sends. It is reset to true on every
    // view creation and toggled by the fast and slow delivery rows.
    private var bFastTrans:Boolean = true

    // Makes sure the begin-checkout analytics event is sent once per fragment instance, even
    // though the cart is fetched again after every change event.
    private var bAddEdBeginCheckOut = false
    // The last pricing response, which may be null. requestCheckoutSuccess reads it for the
    // points-spent event and the purchase analytics.
    private var checkOutResponse: CheckoutPricesResponse? = null

    private var bValidation:Boolean=true

    // The cart-level model taken from the cart response. It supplies the pharmacy id, the total
    // cart price and the currency used by the pricing and checkout bodies.
    private var mUserCartItemModel: CartItemModel? = null
    private var cartDataRequestResponse: CartDataRequestResponse? = null

    private var bFirstRun = true
    private var currentAddress:String=""
    // Holds the note text captured just before the address picker opens. If the address chosen
    // there has no note of its own, this text is carried over to it.
    private var currentNote:String=""
    // Kept in a field so the yes and no button listeners can dismiss the dialog they were created
    // with.
    private var dialogDelete: Dialog? = null
    // Whether reward points should be spent. A tap toggles it and re-prices, but every pricing
    // response then overwrites it: it stays true only if the server reports a positive
    // mDiscountPrice. For example, if the user enables points and the response has mDiscountPrice
    // 0, the checkbox turns off again.
    private var bRewarded = false
    // Public info for the cart's pharmacy. Until it arrives, the ACTIVE check in
    // onChangePackageOfProduct sees null and fails, so package changes made before then are not
    // sent.
    private var pharmacyData:PharmacyData?=null
    // The most recent item change waiting to be sent. Each new change replaces it, so only the
    // last change within the delay window reaches the server.
    private var cartItemUpdateModel: CartItemModel? = null

    // Runs when the 500 ms delay ends. It clears the handler first, so the next change builds a
    // fresh Handler, and then sends whatever item change is pending.
    private val repetitiveTaskRunnable = object : Runnable {
        override fun run() {
            Timber.d("repetitiveTaskRunnable")
            stopHandler()
            if (cartItemUpdateModel!=null) {
                createOrUpdateCart(cartItemUpdateModel!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with unregister in onDestroy, not with view teardown, so events
        // are delivered for the fragment's whole lifetime.
        EventBus.getDefault().register(this)
        mContext = requireActivity()
        // The argument is copied to the activity only when it is non-empty, so opening the screen
        // without a code keeps any code the activity already holds.
        if (arguments != null && !arguments!!.getString("discountCode").isNullOrEmpty()) {
            (requireActivity() as NavigationActivity).discountCode = arguments!!.getString("discountCode", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ecommerce_shopping_cart_trans_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view?.findViewById<TextView>(R.id.tvNext)?.setOnClickListener(this)
        // The cart section stays hidden until the cart response decides whether to show it or the
        // empty-cart layout.
        view!!.findViewById<RelativeLayout>(R.id.lnCartInTranStep)?.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.lnDeliveryFast)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.lnDeliverySlow)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tvChangeAddress)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tvViewMore)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.rlFeeService)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.lrPharmacyInfo)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tvUseDiscount)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tvRewarded)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.imgRewarded)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.linear_order_address)?.setOnClickListener(this)

        // The adapters must exist before the cart request is made, because its success callback
        // writes straight into mAdapter and mChangeNoteAdapter through !!.
        adapterAction()
        initAdapter()
        initChangeNoteAdapter()
        initCheckoutNoteAdapter()
        updateAddressAndTypeTran()
        createUserOrGetCart()
        showCustomerAddress()
        (requireActivity() as NavigationActivity).resetReorderInfo(true)
        if (bFirstRun) {
            if (presenter != null) {
                bFirstRun = false
            }
        }
        initPaymentMethod()
        // On the first view creation no payment type is chosen yet, so the stored default method
        // is used, or CASH when none is stored. On later view creations the field keeps the user's
        // earlier choice.
        if (mPaymentType==null) {
            mPaymentDefault = UtilUser.getPaymentDefault(presenter!!.dataManager)
            mPaymentType = if (mPaymentDefault!=null)
                UtilUser.getPaymentTypeByPaymentName(mPaymentDefault!!.method)
            else
                PaymentType.CASH
        }
        // This runs after initPaymentMethod, which has filled listPaymentMethod; otherwise there
        // would be nothing to mark as selected.
        if (mPaymentType!=null)
            updatePaymentSelected(mPaymentType!!)
        updateRewardedStatus()
        // The rewarded-points row appears only when the user has a positive point balance, and its
        // label shows that count.
        if ( presenter.dataManager.rewardedPoint > 0) {
            view!!.findViewById<RelativeLayout>(R.id.relative_rewarded)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvRewarded)?.text = String.format("Sử dụng %d điểm tích luỹ", presenter.dataManager.rewardedPoint)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.relative_rewarded)?.visibility = View.GONE
        }
        CommonUtil.hideKeyboard(activity as Activity)
    }

    private var mPaymentDefault: PaymentMethodModel?=null
    private var mPaymentType: PaymentType?=null

    // The payment list comes from UtilUser using dataManager and is shared with the adapter as
    // described for listPaymentMethod. The adapter calls back onPaymentMethodClick.
    private fun initPaymentMethod() {
        listPaymentMethod= UtilUser.updateListPaymentByS3(presenter.dataManager)
        mAdapterPaymentMethod = PaymentMethodAdapter(this)
        mAdapterPaymentMethod!!.mContext = requireActivity()
        mAdapterPaymentMethod!!.lstPaymentMethod = listPaymentMethod as List<PaymentMethodModel>

        view!!.findViewById<RecyclerView>(R.id.recyclerviewPaymentMethod).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPaymentMethod).adapter = mAdapterPaymentMethod
        view!!.findViewById<RecyclerView>(R.id.recyclerviewPaymentMethod).layoutManager = GridLayoutManager(mContext, 1)
    }

    // The request body is always empty. The result comes back through createOrgetUserCartSucess or
    // requestFail, and the EventBus handlers call this again to refresh the cart.
    private fun createUserOrGetCart() {
        val body = CreateOrGetCardBody()
        presenter.createUserCart(body)
    }

    // Runs on every view creation: it puts the fast-delivery label back and selects fast mode,
    // whatever was chosen before.
    private fun updateAddressAndTypeTran() {
        view!!.findViewById<TextView>(R.id.tvFastTranName).text = "Siêu tốc <1H"
        bFastTrans = true
    }

    // Fills the customer block from dataManager. The note field is written again from the same
    // stored note when the cart response arrives.
    private fun showCustomerAddress() {
        val dataManager = presenter.dataManager
        view!!.findViewById<TextView>(R.id.tvCustomerName).text = dataManager.displayName
        view!!.findViewById<TextView>(R.id.tvCustomerPhone).text = dataManager.phone
        view!!.findViewById<TextView>(R.id.tvCurrentAddress).text = dataManager.address

        val edtNote: EditText? = view!!.findViewById(R.id.edtNote)
        edtNote?.setText(dataManager.addressNote)
    }

    // An empty result here only removes the spinner. The empty-cart layout is switched by
    // createOrgetUserCartSucess instead.
    override fun showEmptyView() {
        hideLoading()
    }

    override fun showContent() {
        super.showContent()
        hideLoading()
    }

    // The icon always mirrors bRewarded, so call this after every change to that flag.
    private fun updateRewardedStatus() {
        if (bRewarded) {
            view!!.findViewById<ImageView>(R.id.imgRewarded).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_payment_method_selected))
        } else {
            view!!.findViewById<ImageView>(R.id.imgRewarded).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_payment_method_unselected))
        }
    }

    // Only a response with a positive mId counts as a created order. If it carries payment info
    // and the activity holds a cart model, the matching payment page is opened with a processing
    // dialog; otherwise purchase analytics are sent and the success screen replaces this one. A
    // chat status sync event is posted in both cases.
    override fun requestCheckoutSuccess(medicalResponse: MedicalResponse?) {
        if (medicalResponse != null
                && medicalResponse!!.mId != null && medicalResponse!!.mId > 0) {

            if (medicalResponse!!.mId != null && medicalResponse!!.mId > 0) {
                var currency:String=""
                if((requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy != null &&
                        (requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.getmId() != null &&
                        !(requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.mName.isNullOrEmpty() &&
                        !(requireActivity() as NavigationActivity).userCartItemModel?.mCurrency.isNullOrEmpty()) {
                    currency = (requireActivity() as NavigationActivity).userCartItemModel?.mCurrency!!
                }
            }
            // The points-spent analytics event is sent only when points were requested and the
            // last pricing response included rewarded-point info.
            if (bRewarded && checkOutResponse?.mRewardedPoint!= null) {
                GAEcommerce.spendVirtualCurrency(requireActivity(),
                        if(checkOutResponse?.mRewardedPoint!= null) checkOutResponse?.mRewardedPoint!!.mAppliablePoints else null, "Use point on checkout")
            }
            if (medicalResponse.getmPaymentInfo()!=null
                    && (requireActivity() as NavigationActivity).userCartItemModel!=null) {
                // The currency comes from the activity's cart model and falls back to VND when
                // that value is empty.
                val currency:String=if (!(requireActivity() as NavigationActivity).userCartItemModel?.mCurrency.isNullOrEmpty() ) {
                    (requireActivity() as NavigationActivity).userCartItemModel!!.mCurrency!!
                } else  "VND"
                // Posting this sticky event makes this fragment, which is itself subscribed, fetch
                // the cart again once the order exists.
                EventBus.getDefault().postSticky(onShoppingCartChangedEventEvent())
                // The method in the server's payment info is overwritten with the method chosen
                // locally. The branch below then compares against that value: MOMO opens the Momo
                // page and any other name opens the VnPay page.
                medicalResponse.getmPaymentInfo()?.method = mPaymentType?.name
                val url:String = when(medicalResponse.getmPaymentInfo()!!.method!!) {
                    PaymentType.MOMO.name -> {
                        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Popup_Order_Payment_In_Progress".toLowerCase(), "Popup_Order_Payment_In_Progress")
                        UtilUser.openMomoPaymentUrl(requireActivity() as Activity, medicalResponse.getmPaymentInfo()!!)
                    }

                    else -> {
                        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Popup_Order_Payment_In_Progress".toLowerCase(), "Popup_Order_Payment_In_Progress")
                        UtilUser.openVnPayPaymentUrl(requireActivity() as Activity, medicalResponse.getmPaymentInfo()!!)
                    }
                }

                // The URL returned by the chosen opener is passed to the processing dialog
                // together with the order id, method and currency.
                UtilUser.showPaymentProcessingDialog(activity as Activity, medicalResponse.mId.toInt(), mPaymentType?.name,
                        medicalResponse.getmPaymentInfo(), currency, true, false,
                        url, null)
            } else {
                // Without payment info the order is treated as complete. The adapter's current
                // items and the last pricing response are sent as purchase analytics.
                GAEcommerce.addPurcharseInfo(requireActivity(), mAdapter!!.lstItemProduct, this.checkOutResponse,
                        medicalResponse.mId.toLong())
                (requireActivity() as NavigationActivity).replaceFragment(
                        EcommerceCheckoutSucessfullFragment.newInstance(medicalResponse.mId, false))
            }
            EventBus.getDefault().postSticky(SyncChatStatusEvent())
        }
    }

    override fun requestCheckoutPriceSuccess(checkOutResponse: CheckoutPricesResponse?) {
        // Stored even when the response is null, so requestCheckoutSuccess never reads an older
        // response.
        this.checkOutResponse = checkOutResponse
        if (checkOutResponse != null) {
            updateDataAndDiscount(checkOutResponse)
            view!!.findViewById<DiscountRangComponent>(R.id.discountRange)?.updateDiscountRang(checkOutResponse)

            // The list of discount lines is shown only when the server returns at least one entry;
            // otherwise it is hidden.
            if (checkOutResponse.mDiscountDetail!= null && checkOutResponse.mDiscountDetail!!.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.recyclerviewCheckoutPriceNote)?.visibility = View.VISIBLE
                mCheckoutPriceNoteAdapter!!.lstChangeNote = checkOutResponse.mDiscountDetail as ArrayList<DiscountDetailModel>
                mCheckoutPriceNoteAdapter!!.notifyDataSetChanged()
            } else {
                view!!.findViewById<RecyclerView>(R.id.recyclerviewCheckoutPriceNote)?.visibility = View.GONE
            }
            // The cash-back row shows the points to be earned when that value is positive,
            // formatted by UtilUser with the points unit.
            if (checkOutResponse.mRewardedPoint?.mRewardPointsWillReceive != null &&
                    checkOutResponse.mRewardedPoint?.mRewardPointsWillReceive!! > 0) {
                view!!.findViewById<RelativeLayout>(R.id.relative_money_cash_back)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvTotalCashBackValue).text =
                        UtilUser.formatDouble(checkOutResponse.mRewardedPoint?.mRewardPointsWillReceive,
                                "điểm", "")
            } else {
                view!!.findViewById<RelativeLayout>(R.id.relative_money_cash_back)?.visibility = View.GONE
            }
        }

    }

    // The throwable's message is parsed as an ApiError JSON body. A message that is not valid JSON
    // throws, which lands in the catch block: a generic error is shown, and dismissing it fetches
    // the cart again. If parsing gives null, or no detailError, the code check further down throws
    // and ends in the same catch block.
    override fun requestFail(throwable: Throwable?) {
        try {
            hideLoading()
            val gson = Gson()
            val apiError:ApiError? = gson.fromJson(throwable!!.message, ApiError::class.java)
            // For a payment-partner error, the first moreInfo entry carries the medical request
            // id. The order exists but payment failed, so the processing dialog is shown with the
            // server's message in place of a payment URL. The method returns even when no usable
            // id is present.
            if (apiError!=null && apiError.detailError!=null &&
                    apiError.detailError!!.code=="PAYMENT_PARTNER_ERROR" && apiError.detailError!!.details!= null &&
                    apiError.detailError!!.details!!.moreInfo!= null &&
                    apiError.detailError!!.details!!.moreInfo!!.size>0) {
                val medicalRequestId:Long? = apiError.detailError!!.details!!.moreInfo!![0].getmMedicalRequestId()
                if (medicalRequestId!=null && medicalRequestId > 0) {
                    var currency:String= "VND"
                    if((requireActivity() as NavigationActivity).userCartItemModel != null) {
                        currency = if(!(requireActivity() as NavigationActivity).userCartItemModel?.mCurrency.isNullOrEmpty() )
                            (requireActivity() as NavigationActivity).userCartItemModel!!.mCurrency!! else  "VND"
                    }
                    EventBus.getDefault().postSticky(onShoppingCartChangedEventEvent())
                    UtilUser.showPaymentProcessingDialog(activity as Activity, medicalRequestId.toInt(), mPaymentType?.name,
                            null, currency, true, false,
                            apiError.detailError!!.details!!.message, null)
                }
                return
            } else if (apiError!=null && apiError.detailError!=null &&
                    apiError.detailError!!.code=="SHIP_ADDRESS_TOO_FAR_FROM_CURRENT_USER_LOCATION") {
                if (apiError.detailError!!.details!=null) {
                    val title:String = apiError.detailError!!.details!!.title!!
                    var message:String = ""
                    checkShowPopupFarLocation(title, message)
                    return
                }
            } else if (apiError!=null && apiError.detailError!=null &&
                    apiError.detailError!!.code=="ECOMMERCE_OUT_OF_SERVICE") {
                if (apiError.detailError!!.details!=null) {
                    val title:String = apiError.detailError!!.details!!.title!!
                    val message:String =apiError.detailError!!.details!!.message!!
                    checkShowPopupPharmacyClose(title, message)
                    return
                }
            } else if (apiError!=null && apiError.detailError!=null &&
                    apiError.detailError!!.code=="PHARMACY_IS_CLOSED") {
                if (apiError.detailError!!.details!=null) {
                    checkShowPopupPharmacyClose(apiError.detailError!!.details!!)
                    return
                }
            }
            // Any error message that contains "discount code", in any letter case, clears the
            // activity's code so the next pricing or checkout request goes out without it.
            if (!apiError?.detailError?.message.isNullOrEmpty() &&
                    apiError?.detailError?.message?.toLowerCase(Locale.ROOT)?.indexOf("discount code")!! >=0) {
                (requireActivity() as NavigationActivity).discountCode = ""
            }
            // Out-of-sync carts get a popup that offers to reload the cart. Every other error
            // shows the standard error and fetches the cart again at once.
            if(apiError?.detailError!!.code =="ECOMMERCE_OUT_OF_SYNC") {
                checkShowPopupPharmacyGotoCart(apiError.detailError!!.details!!)
            } else {
                super.showError(throwable, null)
                EventBus.getDefault().postSticky(onShoppingCartChangedEventEvent())
            }
        } catch (e: Exception) {
            super.showError(throwable, null, object : DialogCreator.MessageDialogCallback {
                override fun onClick() {
                    EventBus.getDefault().postSticky(onShoppingCartChangedEventEvent())
                }
            })
        }
    }

    // Central render step for every cart response, including those after a removal. It rewrites
    // the note field from the stored address note, which replaces any unsaved text the user typed.
    override fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse) {
        view!!.findViewById<EditText>(R.id.edtNote).setText(presenter.dataManager.addressNote)
        this.cartDataRequestResponse = cartDataRequestResponse
        if (!bAddEdBeginCheckOut) {
            GAEcommerce.addBeginCheckout(requireActivity(), cartDataRequestResponse)
        }
        // The flag is set after the first response, whether or not the cart had items.
        bAddEdBeginCheckOut = true
        lstCartItem = UtilUser.getCartItems(cartDataRequestResponse)
        // A non-empty cart is shown and then priced. mUserCartItemModel is set before
        // getCheckOutPrice because createCheckoutPriceBody reads its pharmacy id and total price.
        // An empty cart shows the empty layout and clears the discount code.
        if (lstCartItem != null && lstCartItem!!.size != 0) {
            view!!.findViewById<RelativeLayout>(R.id.rlUserCartEmpty).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.lnCartInTranStep).visibility = View.VISIBLE

            mUserCartItemModel = UtilUser.getUserCartItems(cartDataRequestResponse)
            // The pharmacy name shown on screen comes from the first item's inventory pharmacy,
            // not from the cart-level model.
            if (lstCartItem != null && lstCartItem!!.size > 0 && lstCartItem!![0].mInventory!= null &&
                    lstCartItem!![0].mInventory?.mPharmacy!= null) {
                updateUIPharmacy(lstCartItem!![0].mInventory?.mPharmacy!!)
            }
            if (lstCartItem != null) {
                mAdapter!!.lstItemProduct = lstCartItem!!
                mAdapter!!.notifyDataSetChanged()
            }
            updateTotalItemMoney()
            updateDiscountUI()
            getCheckOutPrice()
            showChangeNote(cartDataRequestResponse)
            // The pharmacy info request uses the activity's cart model, while the discount count
            // below uses this fragment's mUserCartItemModel.
            if ((requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.getmId() != null) {
                presenter.getPharmacyPublicInfo((requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.getmId()!!)
            }
            getDiscountCodeCount(lstCartItem, mUserCartItemModel?.mPharmacy?.getmId())
        } else {
            view!!.findViewById<RelativeLayout>(R.id.lnCartInTranStep).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rlUserCartEmpty).visibility = View.VISIBLE
            (requireActivity() as NavigationActivity).discountCode = ""
        }
    }

    // The last body built for the discount count request. It is passed unchanged to the discount
    // list screen, and stays null until a cart with items has been shown.
    private var jsonDiscountBody: JSONObject? = null

    /**
     * Binds the data from the [CheckoutPricesResponse] to the layout.
     *
     * @param [checkOutResponse] The response of the checkout price request.
     */
    private fun updateDataAndDiscount(checkOutResponse: CheckoutPricesResponse) {
        if (mUserCartItemModel == null || mUserCartItemModel!!.mTotalCartPrice == null) {
            showErrorView()
        } else {
            // The medicine price is the local sum of item totals from getTotalMoney, not a value
            // taken from the pricing response.
            view?.findViewById<TextView>(R.id.medicine_price)?.text = Util.convertDoubleToDecimalNumber(getTotalMoney(), mUserCartItemModel?.mCurrency!!)
            // A positive ship price is formatted in the cart currency. Zero or a negative value is
            // shown as 0 with a fixed currency symbol.
            val shipFeeCurrency = if (checkOutResponse.mShipPrice!! > 0) Util.convertDoubleToDecimalNumber(checkOutResponse.mShipPrice!!, mUserCartItemModel?.mCurrency!!) else Util.convertDoubleToDecimalNumber(0.0, "đ")
            view?.findViewById<TextView>(R.id.shipping_fee)?.text = shipFeeCurrency
            view?.findViewById<RelativeLayout>(R.id.rlShipFee)?.visibility = View.VISIBLE

            if ((checkOutResponse.mFinalPrice != null)) {
                view?.findViewById<TextView>(R.id.tvTotalFinalMoney)?.text = Util.convertDoubleToDecimalNumber(checkOutResponse.mFinalPrice!!, mUserCartItemModel?.mCurrency!!)
            }

            // When a discount applies, the struck-through line shows the pre-discount total, cart
            // price plus ship price. For example, mCartPrice 200000 and mShipPrice 15000 show a
            // minus sign followed by 215000 formatted in the cart currency.
            if (checkOutResponse.mDiscountAmount != null && checkOutResponse.mDiscountAmount!! > 0) {
                view?.findViewById<TextView>(R.id.tvTotalMoneyDiscount)?.visibility = View.VISIBLE
                var moneyTotal: Double = checkOutResponse.mCartPrice!!
                if (checkOutResponse.mShipPrice != null) {
                    moneyTotal += checkOutResponse.mShipPrice!!
                }
                view?.findViewById<TextView>(R.id.tvTotalMoneyDiscount)?.text = "-" + Util.convertDoubleToDecimalNumber(moneyTotal, mUserCartItemModel?.mCurrency!!)
            } else {
                view?.findViewById<TextView>(R.id.tvTotalMoneyDiscount)?.visibility = View.GONE
            }
            bRewarded = checkOutResponse.mRewardedPoint != null && checkOutResponse.mRewardedPoint!!.mDiscountPrice!! > 0
            updateRewardedStatus()
        }
    }

    // Builds a JSON object holding the pharmacy id and an array of every item's product id. With
    // the org.json put, a null pharmacy id leaves that key out. The body is kept for the discount
    // screen and sent for a count. Any failure is only logged, so the count label simply keeps its
    // old text.
    private fun getDiscountCodeCount(arrayList: ArrayList<CartItemModel>?, mPharmacyId: Long?) {
        try {
            if (arrayList == null || arrayList.size == 0) return
            val discountBodyModel = JSONObject()
            discountBodyModel.put("mPharmacyId", mPharmacyId)
            val arrayModel = JSONArray()
            for (obj: CartItemModel? in arrayList) {
                arrayModel.put(obj?.mInventory?.mProduct?.id)
            }
            discountBodyModel.put("mProductIds", arrayModel)
            jsonDiscountBody = discountBodyModel
            val fromStringToObject = Converters.fromStringToObject(discountBodyModel.toString(), JsonElement::class.java)!!
            presenter!!.getDiscountCount(fromStringToObject)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun updateUIPharmacy(pharmacyData:PharmacyData){
        view!!.findViewById<TextView>(R.id.tvPharmacyName).text = pharmacyData.mName
    }

    // Shows the item count and the local total. The pattern has no decimals, so DecimalFormat
    // rounds half-even: 1234567.5 becomes 1,234,568, with the grouping separator of the default
    // locale. The currency symbol is read from the activity's cart model.
    private fun updateTotalItemMoney() {
        view!!.findViewById<TextView>(R.id.tvNumberOfProduct).text = lstCartItem?.size.toString() + " sản phẩm"
        if (lstCartItem != null) {
            val totalMoney = getTotalMoney()
            val formatter = DecimalFormat("###,###,###")
            val totalMoneyStr = formatter.format(totalMoney)
            val moneyCurrency = totalMoneyStr + " " + (requireActivity() as NavigationActivity).userCartItemModel?.mCurrencySymbol
            view!!.findViewById<TextView>(R.id.tvTotalMoney).text = moneyCurrency
        }
    }

    // The same as updateTotalItemMoney, but it also writes the local total into the final-total
    // field. That replaces the server's final price until the next pricing response arrives.
    private fun updateTotalMoney() {
        view!!.findViewById<TextView>(R.id.tvNumberOfProduct).text = lstCartItem?.size.toString() + " sản phẩm"
        if (lstCartItem != null) {
            val totalMoney = getTotalMoney()
            var formatter = DecimalFormat("###,###,###")
            var totalMoneyStr = formatter.format(totalMoney)

            var moneyCurrency = totalMoneyStr + " " + (requireActivity() as NavigationActivity).userCartItemModel?.mCurrencySymbol
            view!!.findViewById<TextView>(R.id.tvTotalMoney).text = moneyCurrency

            moneyCurrency = totalMoneyStr + " " + (requireActivity() as NavigationActivity).userCartItemModel?.mCurrencySymbol
            view!!.findViewById<TextView>(R.id.tvTotalFinalMoney).text = moneyCurrency
        }
    }

    // Adds up every item's mTotalPrice and skips items where it is null. An empty list gives 0.0,
    // and a null list throws.
    private  fun getTotalMoney() : Double {
        var totalMoney : Double? = 0.0
        for (obj: CartItemModel in lstCartItem!!) {
            if (obj.mTotalPrice != null)
                totalMoney = totalMoney!! +obj.mTotalPrice!!.toDouble()
        }
        return  totalMoney!!
    }

    private fun updateDiscountUI() {
        // The strike-through flag is ORed into the existing paint flags, so calling this again
        // keeps the same result.
        view!!.findViewById<TextView>(R.id.tvTotalMoneyDiscount).paintFlags = view!!.findViewById<TextView>(R.id.tvTotalMoneyDiscount).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        view!!.findViewById<TextView>(R.id.tvNumberOfProduct).text = lstCartItem?.size.toString() + " sản phẩm"
    }

    override fun showLoading() {
        // The visibility is changed only when the view is not already visible.
        if (loadingView != null && loadingView!!.visibility != View.VISIBLE) {
            loadingView!!.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (loadingView != null) {
            loadingView!!.visibility = View.GONE
        }
    }

    override fun loadDataSuccess(items: PagedList<ProductSearchModel>?) {
        hideLoading()
        Timber.d("loadDataSuccess: " + (items?.size))
    }

    override fun createPresenter(): EcommerceTransPresenter {
        // Needs mContext from onCreate, see that field.
        return EcommerceTransPresenter(mContext!!, this);
    }

    override fun getFragmentTag(): String {
        // If the fragment has no tag, the string "null" is returned.
        return tag.toString()
    }

    override fun loadData(pullToRefresh: Boolean) {
        Timber.d("loadData")
    }

    override fun getErrorMessage(e: Throwable?, pullToRefresh: Boolean): String {
        return e?.localizedMessage ?: ""
    }

    // The adapter gets the dataManager and reports removals, quantity and package changes back to
    // this fragment through its interface callbacks.
    private fun initAdapter() {
        mAdapter = EcommerceShoppingCartAdapter(this)
        mAdapter!!.mContext = requireActivity()
        mAdapter!!.dataManager = presenter.dataManager
        view!!.findViewById<RecyclerView>(R.id.mListProductRecyclerView).visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.mListProductRecyclerView).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.mListProductRecyclerView).layoutManager = GridLayoutManager(mContext, 1)
    }

    private fun initChangeNoteAdapter(){
        mChangeNoteAdapter = EcommerceCartNoteAdapter(this)
        mChangeNoteAdapter!!.mContext = requireActivity()
        view!!.findViewById<RecyclerView>(R.id.recyclerviewNote).adapter = mChangeNoteAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerviewNote).layoutManager = GridLayoutManager(mContext, 1)
    }

    /**
     * Initializes the adapter and the view.
     */
    private fun initCheckoutNoteAdapter() {
        mCheckoutPriceNoteAdapter = EcommerceCheckOutPriceNoteAdapter()
        mCheckoutPriceNoteAdapter!!.mContext = requireActivity()
        view!!.findViewById<RecyclerView>(R.id.recyclerviewCheckoutPriceNote).adapter = mCheckoutPriceNoteAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerviewCheckoutPriceNote).layoutManager = GridLayoutManager(mContext, 1)
    }

    private fun adapterAction() {
    }

    override fun onDestroy() {
        // The pending delayed update is cancelled before teardown, so the runnable cannot send a
        // cart update after the fragment is destroyed.
        stopHandler()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume hides the search box, tab bar and cart icon, shows the up button, and logs
        // a screen view.
        updateTitle()
        (requireActivity() as NavigationActivity).showActionBarSearchbox(false)
        (requireActivity() as NavigationActivity).showSearchBox(false)
        (requireActivity() as NavigationActivity).showTabbarBottom(false)
        (requireActivity() as NavigationActivity).showIconShoppingCart(false)
        (requireActivity() as NavigationActivity).showUpButton(true)
        if (requireActivity() is NavigationActivity) {
            (requireActivity() as NavigationActivity).checkShowChatGuestSupport()
        }

        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Shopping_Cart".toLowerCase(), "Shopping_Cart")
    }

    fun onBackPressedGA() {
    }

    private fun updateTitle() {
        (requireActivity() as NavigationActivity).showTitle(getString(R.string.tab_menu_cart), false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNext -> {
                GoogleAnalyticsUtil.addGALogEvent(context, "Shopping_Cart".toLowerCase(java.util.Locale.ROOT),
                        "order", "btn_checkout", null)

                // A normal checkout attaches the device GPS position. The far-address popup
                // repeats the checkout without it.
                doCheckOut(true)
            }

            R.id.tvChangeAddress, R.id.linear_order_address  -> {
                GoogleAnalyticsUtil.addGALogEvent(context, "Shopping_Cart".toLowerCase(java.util.Locale.ROOT),
                        "user_address", "btn_address_change", null)
                // The typed note is saved before leaving, so onAddressBookEcommerceTransEvent can
                // carry it over to the new address.
                currentNote = view!!.findViewById<EditText>(R.id.edtNote).text.toString()
                showBookAddressFragment()
            }

            // The two rows swap the same pair of icons. Only the local totals are recalculated; no
            // new pricing request is sent.
            R.id.lnDeliveryFast -> {
                view!!.findViewById<ImageView>(R.id.imgFast).setImageResource(R.drawable.ic_delivery_fast);
                view!!.findViewById<ImageView>(R.id.imgSlow).setImageResource(R.drawable.ic_delivery_slow);
                bFastTrans = true
                updateTotalMoney()
            }

            R.id.lnDeliverySlow -> {
                view!!.findViewById<ImageView>(R.id.imgFast).setImageResource(R.drawable.ic_delivery_slow);
                view!!.findViewById<ImageView>(R.id.imgSlow).setImageResource(R.drawable.ic_delivery_fast);
                bFastTrans = false
                updateTotalMoney()
            }

            R.id.tvViewMore -> {
                // This fragment's cart model is preferred. The activity's cart model is used only
                // when this one has no pharmacy, and nothing opens when neither has one.
                if (mUserCartItemModel!=null && mUserCartItemModel!!.mPharmacy!= null) {
                    GoogleAnalyticsUtil.addGALogEvent(context, "Shopping_Cart".toLowerCase(java.util.Locale.ROOT),
                            "order_items", "btn_product_add_more", mUserCartItemModel?.mPharmacy?.getmId().toString())
                    (requireActivity() as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance(mUserCartItemModel?.mPharmacy?.getmId()!!, mUserCartItemModel?.mPharmacy?.mName!!,
                            mUserCartItemModel?.mPharmacy?.mRateValue, mUserCartItemModel?.mPharmacy?.getmPharmacyAddress()?.getmAddress()!!,
                            null, null, null, null))
                }
                else if ((requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.getmId()!= null) {
                    GoogleAnalyticsUtil.addGALogEvent(context, "Shopping_Cart".toLowerCase(java.util.Locale.ROOT),
                            "order_items", "btn_product_add_more", (requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.getmId().toString())
                    (requireActivity() as NavigationActivity).replaceFragment(EcommercePharmacyProductFragment.newInstance((requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.getmId()!!,
                            (requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.mName!!,
                            (requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.mRateValue,
                            (requireActivity() as NavigationActivity).userCartItemModel?.mPharmacy?.getmPharmacyAddress()?.getmAddress()!!,
                            null, null, null, null))
                }
            }
            R.id.rlFeeService -> {
                showDialogFeeService()
            }
            R.id.tvTabHome -> {
                (requireActivity() as NavigationActivity).goToHomeFragment()
            }
            R.id.icBackBtnSearchContainer -> {
                (requireActivity() as NavigationActivity).onBackPressed()
                (requireActivity() as NavigationActivity).gotoTabOrder(true)
            }
            // Toggling points asks for new prices right away. The response may turn the flag off
            // again, see bRewarded.
            R.id.tvRewarded,R.id.imgRewarded -> {
                bRewarded = !bRewarded
                updateRewardedStatus()
                getCheckOutPrice()
            }
            R.id.tvUseDiscount -> {
                GoogleAnalyticsUtil.addGALogEvent(context, "Shopping_Cart".toLowerCase(java.util.Locale.ROOT),
                        "user_discount", "btn_discount_list", null)
                // The discount list receives the body saved for the count request and the current
                // code. A chosen code comes back through DiscountCodeUsingNowdEvent.
                val discountModel = DiscountModel(DiscountComeFrom.USERCART, 0)
                (requireActivity() as NavigationActivity).bAllowLoadHome = false
                (requireActivity() as NavigationActivity)
                        .replaceFragment(DiscountCartFragment.newInstance(discountModel, jsonDiscountBody, (requireActivity() as NavigationActivity).discountCode))
            }
            R.id.tvChat -> {
                openChatActivity()
            }
        }
    }

    // A chat opens only when a channel id is set. Otherwise the method only writes a log line, and
    // only when the product has no pharmacy or a non-positive pharmacy id.
    private fun openChatActivity() {
        if (!TextUtils.isEmpty(mChannelId)) {
            UserMessageActivity.startWithChannelID(activity, mChannelId)
        } else if (productDetailModel.source?.mPharmacy == null ||
                productDetailModel.source?.mPharmacy!!.getmId()!! <= 0
        ) {
            Timber.e(javaClass.name + "_openChatActivity prescriptionInfo = null")
        }
    }

    // Nothing is removed yet; the removal happens only after the user confirms in the dialog.
    override fun onRemoveCartItem(cartRemoveModel: CartItemModel) {
        GoogleAnalyticsUtil.addGALogEvent(context, "Shopping_Cart".toLowerCase(java.util.Locale.ROOT),
                "order_items", "btn_product_remove", cartRemoveModel?.mInventory?.mProduct?.id)
        checkShowPopupConfirmDelete(cartRemoveModel)
    }

    // Failures are logged so an adapter callback cannot crash the screen, for example when view!!
    // throws after the view is gone.
    override fun onUpdateTotalPrice() {
        try {
            updateTotalItemMoney()
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
        }
    }

    // Debounces package and quantity changes: each call replaces the pending item and restarts a
    // 500 ms timer. Three taps within 500 ms therefore send one request holding the state after
    // the third tap. Nothing is scheduled unless the pharmacy status is ACTIVE.
    override fun onChangePackageOfProduct(cartItemModel: CartItemModel) {
        cartItemUpdateModel = cartItemModel
        if (pharmacyData?.getmStatus().equals("ACTIVE")) {
            handleDelayUpdate()
        }
    }

    // The cart id comes from the activity's cart response. If that response is missing, no request
    // is sent.
    private fun createOrUpdateCart(cartItemModel: CartItemModel) {
        val createCartItemBody = createCartItemBody(cartItemModel)

        if ((requireActivity() as NavigationActivity).cartDataRequestResponse!= null && createCartItemBody!= null) {
            presenter?.createOrUpdateCartItem(UtilUser.getUserCartId((requireActivity() as NavigationActivity).cartDataRequestResponse!!), createCartItemBody)
        }
    }

    override fun onAmountChangeStatus(bAmountChangeStatus: Boolean) {
        bValidation = bAmountChangeStatus
    }

    // Copies the inventory fields the server needs into a new InventoryModel and always returns
    // it. The id joins product and pharmacy ids with a tilde: product "P1" and pharmacy 12 give
    // "P1~12", and a null part is printed as "null".
    private fun createCartItemBody(cartItemModel: CartItemModel) : InventoryModel? {
        val body = InventoryModel()
        body.mData = cartItemModel.mInventory?.mData

        body.mSelectedPkg = cartItemModel.mInventory?.mSelectedPkg
        body.mSelectedPkg?.mSelectedAmount = cartItemModel.mSelectedAmount
        body.mPharmacy = cartItemModel.mInventory?.mPharmacy
        body.mProduct = ProductSearchSourceModel()
        body.mProduct!!.id = cartItemModel.mInventory?.mProductId
        body.mProduct!!.donggoi = cartItemModel.mInventory?.mProduct?.donggoi
        body.mProduct!!.name = cartItemModel.mInventory?.mProduct?.name
        body.mProduct!!.imageUrls = cartItemModel.mInventory?.mProduct?.imageUrls
        body.mPharmacyId = cartItemModel.mInventory?.mPharmacyId
        body.mProductId = cartItemModel.mInventory?.mProductId
        body.mId = String.format("%s~%s", body.mProductId, body.mPharmacyId)
        return body
    }

    // Builds the order body from the selected pharmacy, payment type, points flag, address, items
    // and location. The list of selected pharmacies always holds exactly this cart's pharmacy, and
    // the !! calls require a cart with a pharmacy.
    private fun createCheckoutBody(bAddCurrentGPS:Boolean): CheckOutBody {
        val dataManager = presenter.dataManager
        val checkOutBody = CheckOutBody()
        val userAddress = UserAddressCheckOutBody()

        if (checkOutBody.selectedPharmacyList == null) {
            checkOutBody.selectedPharmacyList = ArrayList()
        }
        checkOutBody.mPaymentType = mPaymentType?.name
        checkOutBody?.selectedPharmacyList?.add(mUserCartItemModel!!.mPharmacy!!.getmId())
        userAddress.mAddressText = dataManager.address
        if (dataManager.addressAdministraiveAreaLevel != null) {
            userAddress.mAddressAdministraiveAreaLevel = dataManager.addressAdministraiveAreaLevel
        }
        // A coordinate pair is used only when both values are non-zero. The order of preference is
        // current, then latest, then ship position. For example, current (0, 0) and latest (10.77,
        // 106.70) send the latest pair. If all three are zero, the address goes out without
        // coordinates.
        if (dataManager.currentLatLng.latitude != 0.0 && dataManager.currentLatLng.longitude != 0.0) {
            userAddress.mLat = dataManager.currentLatLng.latitude
            userAddress.mLng = dataManager.currentLatLng.longitude
        } else if (dataManager.latestLng.latitude != 0.0 && dataManager.latestLng.longitude != 0.0) {
            userAddress.mLat = dataManager.latestLng.latitude
            userAddress.mLng = dataManager.latestLng.longitude
        } else if (dataManager.shipLat != 0.0 && dataManager.shipLng != 0.0) {
            userAddress.mLat = dataManager.shipLat
            userAddress.mLng = dataManager.shipLng
        }

        // The raw device GPS position is sent as a separate address only when requested.
        // doCheckOut(false) from the far-address popup leaves it unset.
        if (bAddCurrentGPS) {
            val userCurrentAddress = UserAddressCheckOutBody()
            userCurrentAddress.mLat = presenter.dataManager.currentGPS.latitude
            userCurrentAddress.mLng = presenter.dataManager.currentGPS.longitude
            checkOutBody.mUserCurrentAddress = userCurrentAddress
        }
        

        checkOutBody.mIsUsePoints = bRewarded

        checkOutBody.mUserAddress = userAddress
        checkOutBody.inventoryItems = ArrayList<CartItemModel>()
        for (i in 0 until lstCartItem?.size!!) {
            val CartItemModel = lstCartItem?.get(i)
            // This clears the public info on the same item objects that the list and adapter hold,
            // not on copies. The pharmacy of the cart model is cleared the same way below.
            CartItemModel?.mInventory?.mPharmacy?.setmPublicInfo(null)
            checkOutBody.inventoryItems?.add(CartItemModel!!)
        }
        mUserCartItemModel?.mPharmacy?.setmPublicInfo(null)
        checkOutBody.cartData = mUserCartItemModel

        // The same non-zero fallback chain is repeated for the current-user coordinates sent at
        // the top level of the body.
        if (dataManager.currentLatLng.latitude != 0.0 && dataManager.currentLatLng.longitude != 0.0) {
            checkOutBody.mCurrentUserLat = dataManager.currentLatLng.latitude
            checkOutBody.mCurrentUserLng = dataManager.currentLatLng.longitude
        } else if (dataManager.latestLng.latitude != 0.0 && dataManager.latestLng.longitude != 0.0) {
            checkOutBody.mCurrentUserLat = dataManager.latestLng.latitude
            checkOutBody.mCurrentUserLng = dataManager.latestLng.longitude
        } else if (dataManager.shipLat != 0.0 && dataManager.shipLng != 0.0) {
            checkOutBody.mCurrentUserLat = dataManager.shipLat
            checkOutBody.mCurrentUserLng = dataManager.shipLng
        }
        // The delivery type and note are read at checkout time: the type follows the fast/slow
        // toggle, and the note comes from the field as the user last left it.
        checkOutBody.mDiscountCode=(requireActivity() as NavigationActivity).discountCode
        checkOutBody.mExpectDeliveryTimeType=if (bFastTrans) "AS_SOON_AS_POSSIBLE" else "Giao tieu chuan"
        checkOutBody.mUserNote=view!!.findViewById<EditText>(R.id.edtNote).text.toString()
        return checkOutBody
    }

    // Checkout runs only inside the allowed system time, and only if verifyCart passes. A failed
    // verifyCart sends nothing and shows nothing. Outside the allowed time, a fixed
    // pharmacy-closed popup is shown.
    private fun doCheckOut(bAllowAddCurrentGPS: Boolean) {
        if (ProcessOrderNow.checkSystemTimeOpen(presenter.dataManager)) {
            if (verifyCart()
            ) {
                presenter?.doCheckOut(presenter.dataManager.userId.toInt(), createCheckoutBody(bAllowAddCurrentGPS))
            }
        } else {
            checkShowPopupPharmacyClose("Nhà thuốc sắp đóng cửa", "Nhà thuốc sắp đóng cửa, vui lòng đặt đơn theo tư vấn để được phục vụ.")
        }
    }

    // The address book screen replaces this one; the picked address comes back through
    // AddressBookEcommerceTransEvent. Failures are logged and do not propagate.
    private fun showBookAddressFragment() {
        try {
            (requireActivity() as NavigationActivity).bAllowLoadHome = false
            CommonUtil.hideKeyboard(requireActivity() as Activity)
            (requireActivity() as NavigationActivity).replaceFragment(
                    BookAddressFragment.create(5))
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
        }
        if (bFirstRun) {
            if (presenter != null) {
                bFirstRun = false
            }
        }
    }

    // The result comes back through requestCheckoutPriceSuccess, or through requestFail.
    private fun getCheckOutPrice() {
        CommonUtil.hideKeyboard(activity as Activity)
        presenter.getCheckoutPrice(presenter.dataManager.userId, createCheckoutPriceBody())
    }

    // The note list is replaced on every cart response, so notes added locally by addNote are
    // dropped until pharmacy info is reported again.
    private fun showChangeNote(cartDataRequestResponse: CartDataRequestResponse) {
        mChangeNoteAdapter!!.lstChangeNote = ArrayList()
        if (lstCartItem != null) {
            val userCartInfo = UtilUser.getUserCartInfo(cartDataRequestResponse)
            if (userCartInfo?.mChangeNotes != null && userCartInfo?.mChangeNotes!!.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.recyclerviewNote)?.visibility= View.VISIBLE
                mChangeNoteAdapter!!.lstChangeNote = userCartInfo?.mChangeNotes!!
            }
        }
        mChangeNoteAdapter!!.notifyDataSetChanged()
    }

    // The pricing body uses only currentLatLng, without the fallback chain used at checkout. It
    // always sends the fixed "<1H" ship mode, whatever bFastTrans is. The pharmacy id is narrowed
    // to Int, and each item is reduced to its product id and total price.
    private fun createCheckoutPriceBody(): CheckoutPricesBody {
        val body = CheckoutPricesBody()
        body.mPharmacyId = mUserCartItemModel?.mPharmacy?.getmId()?.toInt()
        val addressBookModel = AddressBookModel()
        if (presenter.dataManager.addressAdministraiveAreaLevel != null) {
            addressBookModel.setmAddressAdministraiveAreaLevel(presenter.dataManager.addressAdministraiveAreaLevel)
        }
        addressBookModel.setmAddressText(presenter.dataManager.address)
        addressBookModel.setmLat(presenter.dataManager.currentLatLng.latitude)
        addressBookModel.setmLng(presenter.dataManager.currentLatLng.longitude)
        body.mUserAddress = addressBookModel
        body.mDiscountCode = (requireActivity() as NavigationActivity).discountCode
        body.mIsUsePoints = bRewarded
        body.mShipMode="<1H"
        body.mCartPrice = mUserCartItemModel?.mTotalCartPrice
        val arrayList = java.util.ArrayList<CartItemSimpleModel>()
        for (cartSimpleItem in lstCartItem!!) {
            val cartItemSimpleModel = CartItemSimpleModel()
            cartItemSimpleModel.mProductId = cartSimpleItem.mInventory?.mProductId
            cartItemSimpleModel.mTotalPrice = cartSimpleItem.mTotalPrice
            arrayList.add(cartItemSimpleModel)
        }
        body.mCartItems = arrayList
        return body
    }

    // Note carry-over applies only when a stored address exists and the picked one differs. A
    // picked address without a note takes currentNote; a picked address with a note replaces
    // currentNote. After that, coordinates, area level, address and note are always saved to
    // dataManager, where showCustomerAddress and the body builders read them.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressBookEcommerceTransEvent(event : AddressBookEcommerceTransEvent) {
        val dataManager = presenter.dataManager
        if (!dataManager.address.isNullOrEmpty() &&
                event!!.placeAutoSearch!= null && dataManager.address != event!!.placeAutoSearch!!.addressDetail) {
            if (event!!.placeAutoSearch!!.addressNote.isNullOrEmpty()) {
                if (!currentNote.isNullOrEmpty()) {
                    event!!.placeAutoSearch!!.addressNote =currentNote
                }
            } else {
                currentNote = event!!.placeAutoSearch!!.addressNote!!
            }
            GAEcommerce.addShippingInfo(requireActivity(), currentNote)
        }
        dataManager.currentLatLng = event!!.placeAutoSearch!!.latLng!!
        dataManager.saveShipLat(event!!.placeAutoSearch!!.latLng!!.latitude.toString())
        dataManager.saveShipLng(event!!.placeAutoSearch!!.latLng!!.longitude.toString())
        if (event!!.placeAutoSearch!!.addressAdministraiveAreaLevel != null) {
            dataManager.addressAdministraiveAreaLevel = event!!.placeAutoSearch!!.addressAdministraiveAreaLevel
        } else dataManager.addressAdministraiveAreaLevel = null
        dataManager.setLatestLatLng(event!!.placeAutoSearch!!.latLng!!)
        dataManager.saveAddress(event!!.placeAutoSearch!!.addressDetail)
        dataManager.saveAddressNote(event!!.placeAutoSearch!!.addressNote)
        dataManager.saveShipAddress(event!!.placeAutoSearch!!.addressDetail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShoppingCartChangedEventEvent(event: OnShoppingCartChangedEvent? = null) {
        createUserOrGetCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreePrescriptionEvent(event: AgreePrescriptionEvent) {
        createUserOrGetCart()
    }

    // The chosen code is stored on the activity, which is where both body builders read it, and
    // the cart is priced again right away.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiscountCodeUsingNowdEvent(event: DiscountCodeUsingNowdEvent) {
        (requireActivity() as NavigationActivity).discountCode = event.getmDiscountCode()
        getCheckOutPrice()
    }

    // A full-screen translucent dialog whose only action is the OK button that closes it.
    private fun showDialogFeeService() {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var feeServiceView = layoutInflater.inflate(R.layout.ecommerce_fee_service_layout, null)
        dialog.setContentView(feeServiceView)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()
        var tvOk = feeServiceView.findViewById<TextView>(R.id.tvOk)
        tvOk.setOnClickListener { dialog.dismiss() }
    }

    // Shows the delete confirmation. Yes closes the dialog and removes the item only when the
    // activity's cart has an sk and the item's product id is non-empty; the removal uses the
    // item's inventory item id. No logs analytics and closes the dialog.
    private fun checkShowPopupConfirmDelete(cartItemRemoveModel: CartItemModel) {
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Popup_Shopping_Cart_Delete_Confirm".toLowerCase(),
                "Popup_Shopping_Cart_Delete_Confirm")
        dialogDelete = Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar)
        dialogDelete!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = requireActivity().layoutInflater.inflate(R.layout.popup_delete_cart_item_confirm, null)
        dialogDelete!!.setContentView(view)
        dialogDelete?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogDelete!!.show()

        view.findViewById<View>(R.id.btn_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogDelete!!.dismiss()
                if ((requireActivity() as NavigationActivity).userCartItemModel!!.sk != null) {
                    GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Popup_Shopping_Cart_Delete_Confirm".toLowerCase(java.util.Locale.ROOT),
                            "popup_shopping_cart_delete_confirm", "btn_change_cart_submit", null)
                    if (cartItemRemoveModel?.mInventory?.mProduct != null &&
                            !cartItemRemoveModel?.mInventory?.mProduct!!.id.isNullOrEmpty()) {
                        GAEcommerce.removeFromCart(requireActivity(), "remove_from_cart")
                        presenter.removeCartItem((requireActivity() as NavigationActivity).userCartItemModel!!.sk!!, cartItemRemoveModel.mInventoryItemId!!)
                    }
                }
            }
        })
        view.findViewById<View>(R.id.btn_notYes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Popup_Shopping_Cart_Delete_Confirm".toLowerCase(java.util.Locale.ROOT),
                        "popup_shopping_cart_delete_confirm", "btn_change_cart_cancel", null)
                dialogDelete!!.dismiss()
            }
        })
    }

    override fun removeCartItemSucess(cartRequestResponse: CartRequestResponse) {
        // A removal returns the updated cart, which is rendered through the same path as a fetch.
        createOrgetUserCartSucess(cartRequestResponse.data!!)
    }

    // An inactive pharmacy adds an alert note, disables checkout and is passed to the cart
    // adapter. For an active one, checkout is enabled only if verifyCart passes. This is the only
    // place in the class that sets the checkout button's enabled state.
    override fun getPharmacyPublicInfoSuccessfull(mPharmacyData: PharmacyData) {
        this.pharmacyData = mPharmacyData
        if (!mPharmacyData?.getmStatus().equals("ACTIVE")) {
            updatePharmacyStatus(pharmacyData!!)
            view!!.findViewById<TextView>(R.id.tvNext).isEnabled = false
            mAdapter!!.mPharmacyData = pharmacyData
            mAdapter!!.notifyDataSetChanged()
        } else {
            view!!.findViewById<TextView>(R.id.tvNext).isEnabled = verifyCart()
        }
    }

    override fun getDiscountCountSuccessfull(countMessage: CountMessage) {
        if (countMessage.count != null) {
            // The count is shown only when present; a null count keeps the previous label text.
            view!!.findViewById<TextView>(R.id.tvDiscountLabel).text = String.format("Khuyến mãi: %d", countMessage.count)
        }
    }

    override fun removeCartNoteSucess(okMessage: OKMessage, noteId: String) {
        // Removes only the first note whose id matches. The break right after remove stops the
        // loop before the iterator can throw ConcurrentModificationException.
        for (cartNoteModel in mChangeNoteAdapter!!.lstChangeNote) {
            if (cartNoteModel.mNoteId == noteId) {
                mChangeNoteAdapter!!.lstChangeNote.remove(cartNoteModel)
                mChangeNoteAdapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    // A note without an id, or a cart without an sk, sends no request.
    override fun onRemoveNoteClick(changeNoteModel: ChangeNoteModel) {
        val mNoteId = changeNoteModel.mNoteId
        if (mNoteId != null) {
            val userCartId = (requireActivity() as NavigationActivity).userCartItemModel!!.sk
            if (userCartId != null) {
                presenter.removeChangeNote(userCartId, mNoteId)
            }
        }
    }

    private fun startHandler() {
        if (taskHandler == null) {
            // Handler() binds to the calling thread's Looper; the callers here run on the main
            // thread.
            taskHandler = Handler()
        }
        taskHandler!!.postDelayed(repetitiveTaskRunnable, 500.toLong())
    }

    // Removes the pending runnable and drops the Handler, so the next startHandler creates a new
    // one.
    private fun stopHandler() {
        if (taskHandler != null) {
            taskHandler!!.removeCallbacks(repetitiveTaskRunnable)
            taskHandler = null
        }
    }

    // Restarts the 500 ms timer on every change; that restart is what makes only the last change
    // count.
    private fun handleDelayUpdate() {
        Timber.d("handleDelayUpdate")
        try {
            stopHandler()
            startHandler()
        } catch (ex: Exception) {
            taskHandler = null
            Timber.e(ex)
        }
    }

    // One reference is shared by the three close and cart popups. Opening a new popup replaces it,
    // and the close buttons dismiss whichever popup it currently points to.
    private var alertDialog: AlertDialog? = null

    // Not cancelable, so the user must pick Close or Order now. Order now starts
    // OrderNowProcess.doFindPharmacy with an empty order event.
    private fun checkShowPopupPharmacyClose(title: String, message: String) {
        val builder = AlertDialog.Builder(activity!!)
        val viewDialogWarning = layoutInflater.inflate(R.layout.popup_pharmacy_close, null)
        viewDialogWarning.findViewById<TextView>(R.id.tvTitle).text = title
        viewDialogWarning.findViewById<TextView>(R.id.tvMessage).text = message
        builder.setView(viewDialogWarning)
        viewDialogWarning.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_gray))
        viewDialogWarning.findViewById<View>(R.id.tvClose).setOnClickListener {
            alertDialog?.dismiss()
            alertDialog = null
        }
        viewDialogWarning.findViewById<View>(R.id.tvOrderNow).setOnClickListener {
            alertDialog?.dismiss()
            alertDialog = null
            OrderNowProcess.doFindPharmacy(presenter.dataManager, activity!!, UserCreateOrderEvent(null, null),
                    "Shopping_Cart".toLowerCase(java.util.Locale.ROOT), "Shopping_Cart")
        }
        alertDialog = builder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }

    // Same popup, but Order now first copies the error's moreInfo list into the activity and turns
    // off bAllowLoadHome before searching for a pharmacy. Failures there are logged.
    private fun checkShowPopupPharmacyClose(detailError: Details) {
        val builder = AlertDialog.Builder(activity!!)
        val viewDialogWarning = layoutInflater.inflate(R.layout.popup_pharmacy_close, null)
        viewDialogWarning.findViewById<TextView>(R.id.tvTitle).text = detailError.title
        viewDialogWarning.findViewById<TextView>(R.id.tvMessage).text = detailError.message
        builder.setView(viewDialogWarning)
        viewDialogWarning.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_gray))
        viewDialogWarning.findViewById<View>(R.id.tvClose).setOnClickListener {
            alertDialog?.dismiss()
            alertDialog = null
        }
        viewDialogWarning.findViewById<View>(R.id.tvOrderNow).setOnClickListener {
            try {
                alertDialog?.dismiss()
                alertDialog = null
                (requireActivity() as NavigationActivity).bAllowLoadHome = false
                (requireActivity() as NavigationActivity).moreInfos = detailError.moreInfo?.let { ArrayList(it) }
                OrderNowProcess.doFindPharmacy(presenter.dataManager, activity!!, UserCreateOrderEvent(null, null),
                        "Shopping_Cart".toLowerCase(java.util.Locale.ROOT), "Shopping_Cart")
            } catch (ex: java.lang.Exception){
                Timber.e(ex)
            }
        }
        alertDialog = builder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }

    // Uses the cart-error layout. Its main button reloads the cart instead of starting a pharmacy
    // search.
    private fun checkShowPopupPharmacyGotoCart(detailError: Details) {
        val builder = AlertDialog.Builder(activity!!)
        val viewDialogWarning = layoutInflater.inflate(R.layout.popup_pharmacy_cart_error, null)
        viewDialogWarning.findViewById<TextView>(R.id.tvTitle).text = detailError.title
        viewDialogWarning.findViewById<TextView>(R.id.tvMessage).text = detailError.message
        builder.setView(viewDialogWarning)
        viewDialogWarning.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_gray))
        viewDialogWarning.findViewById<View>(R.id.tvClose).setOnClickListener {
            alertDialog?.dismiss()
            alertDialog = null
        }
        viewDialogWarning.findViewById<View>(R.id.tvOrderNow).setOnClickListener {
            alertDialog?.dismiss()
            alertDialog = null
            onShoppingCartChangedEventEvent()
        }
        alertDialog = builder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()
    }

    // Blocks checkout on three conditions: any item in the c_med_rx category, any item whose first
    // error is not checkout-able, or any product marked REMOVED. An item without a product passes
    // the status check. An empty list returns true, and a null list throws.
    private fun verifyCart() : Boolean {
        for (obj: CartItemModel in lstCartItem!!) {
            if (obj?.mInventory?.mProduct?.category == "c_med_rx") {
                return false
            }
            if (obj.mErrors != null && obj.mErrors?.size!! > 0 && obj.mErrors?.get(0)?.mCheckoutAble == false) {
                return false
            }
            if (obj.mInventory?.mProduct == null) {
                continue
            } else if (obj.mInventory?.mProduct?.product_status != "REMOVED") {
                continue
            } else {
                return false
            }

        }
        return true
    }

    override fun updateFinalPrice(prescriptionInfo: PrescriptionInfo?, shipLocation: ShipLocation?) {
    }

    // Has its own dialog field, separate from alertDialog. It shows the stored delivery address.
    // Close only logs analytics, leaving the user on the cart to change the address; continue
    // resubmits through doCheckOut(false).
    private var alertLocationFarDialog: AlertDialog? = null
    private fun checkShowPopupFarLocation(title: String, message: String) {
        val builder = AlertDialog.Builder(activity!!)
        val viewDialogWarning = layoutInflater.inflate(R.layout.popup_confirm_address, null)
        viewDialogWarning.findViewById<TextView>(R.id.tvTitle).text = title
        viewDialogWarning.findViewById<TextView>(R.id.tvMessageLocation).text = presenter.dataManager.address
        builder.setView(viewDialogWarning)
        viewDialogWarning.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_gray))
        viewDialogWarning.findViewById<View>(R.id.tvClose).setOnClickListener {
            alertLocationFarDialog?.dismiss()
            alertLocationFarDialog = null
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Popup_Confirm_Address".toLowerCase(java.util.Locale.ROOT),
                    "popup_confirm_address", "btn_update_address", "")
            GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Shopping_Cart".toLowerCase(), "Shopping_Cart")
        }
        viewDialogWarning.findViewById<View>(R.id.tvOrderNow).setOnClickListener {
            alertLocationFarDialog?.dismiss()
            alertLocationFarDialog = null
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Popup_Confirm_Address".toLowerCase(java.util.Locale.ROOT),
                    "popup_confirm_address", "btn_continue", "")
            GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Shopping_Cart".toLowerCase(), "Shopping_Cart")
            doCheckOut(false)
        }
        alertLocationFarDialog = builder.create()
        alertLocationFarDialog?.setCancelable(false)
        alertLocationFarDialog?.show()
    }

    // Three inactive statuses map to one alert note and STOP_COOPERATING maps to another; other
    // statuses add nothing. The note id is set to the status so the note stays identifiable.
    private fun updatePharmacyStatus(pharmacyData: PharmacyData) {
        if (mChangeNoteAdapter!!.lstChangeNote == null) mChangeNoteAdapter!!.lstChangeNote = ArrayList<ChangeNoteModel>()

        if (pharmacyData.getmStatus() == "INACTIVE" || pharmacyData.getmStatus() == "WAITING_FOR_ADMIN_APPROVAL" ||
                pharmacyData.getmStatus() == "INACTIVE_BY_ADMIN") {
            val changeNoteModel = ChangeNoteModel()
            changeNoteModel.mIsDelete = false
            changeNoteModel.mType = "ALERT"
            changeNoteModel.mText = "Xin lỗi, Nhà thuốc này đang tạm nghỉ. Bạn vui lòng Đặt Thuốc Qua Tư Vấn hoặc chọn nhà thuốc khác đang mở cửa."
            changeNoteModel.mStatus = "INACTIVE"
            changeNoteModel.mNoteId = changeNoteModel.mStatus
            addNote(changeNoteModel)
        } else if (pharmacyData.getmStatus() == "STOP_COOPERATING") {
            val changeNoteModel = ChangeNoteModel()
            changeNoteModel.mIsDelete = false
            changeNoteModel.mType = "ALERT"
            changeNoteModel.mText = "Xin lỗi, gian hàng trực tuyến của Nhà thuốc này không còn hoạt động. Bạn vui lòng Đặt Thuốc Qua Tư Vấn hoặc chọn sản phẩm từ các Nhà thuốc khác."
            changeNoteModel.mStatus = "STOP_COOPERATING"
            changeNoteModel.mNoteId = changeNoteModel.mStatus
            addNote(changeNoteModel)
        }
    }

    // Skips the note if one with the same status is already listed, so repeated pharmacy info
    // responses add the alert only once.
    private fun addNote(changeNoteModel: ChangeNoteModel) {
        var bExits = false
        for (item: ChangeNoteModel in mChangeNoteAdapter!!.lstChangeNote) {
            if (!item.mStatus.isNullOrEmpty() && item.mStatus!!.equals(changeNoteModel.mStatus)) {
                bExits = true
                break
            }
        }
        if (!bExits) {
            view!!.findViewById<RecyclerView>(R.id.recyclerviewNote)?.visibility = View.VISIBLE
            mChangeNoteAdapter!!.lstChangeNote.add(changeNoteModel)
            mChangeNoteAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onPaymentMethodClick(paymentMethodModel: PaymentMethodModel) {
        GoogleAnalyticsUtil.addGALogEvent(context, "Shopping_Cart".toLowerCase(java.util.Locale.ROOT),
                "payment", "option_payment_changed", paymentMethodModel.method)
        // The clicked method is turned into a PaymentType, and that type is what checkout sends
        // and what requestCheckoutSuccess uses to pick a payment page.
        mPaymentType = UtilUser.getPaymentTypeByPaymentName(paymentMethodModel.method)
        updatePaymentSelected(mPaymentType!!)
    }

    // Marks every entry whose method matches the type name, ignoring letter case, and unmarks all
    // others. For example, a method "momo" is selected for MOMO. An empty or null list is left
    // untouched.
    private fun updatePaymentSelected(mPayment:PaymentType) {
        if (listPaymentMethod?.size != null && listPaymentMethod!!.size != 0) {
            for (position in 0 until listPaymentMethod?.size!!) {
                listPaymentMethod!![position].isSelected = listPaymentMethod!![position].method.equals(mPayment.name, ignoreCase = true)
            }
            mAdapterPaymentMethod!!.notifyDataSetChanged()
        }
    }

    override fun isLastFragment(): Boolean {
        return false
    }

    override fun isSubFragment(): Boolean {
        return true
    }

    override fun onViewMore(productSearchSourceModel: ProductSearchSourceModel) {
    }

    companion object {
        /**
         * The code is always put in the bundle; onCreate copies it to the activity only when it is
         * non-empty.
         */
        fun newInstance(discountCode: String): EcommerceTransFragment {
            val bundle = Bundle()
            val fragment = EcommerceTransFragment()
            bundle.putString("discountCode", discountCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
