/*
 * Shows an order that is waiting for payment and lets the user pay again with a chosen method or
 * cancel the order. onViewCreated reads the request id, fills in the customer info and calls
 * loadData, which asks the presenter for the order detail. handleGetOrderDetailSuccess stores
 * orderDetail, picks the payment type, wires the buttons and then requests the order data.
 * handleGetorderDataSuccess fills in the products, prices and discounts. The confirm button sends
 * the selected mPaymentType. The presenter callbacks then open a success screen or an external
 * payment page. EventBus subscribers react to payment results and chat notifications, using the
 * shared fields orderDetail, mPaymentType, orderDataResponse and mChannelId.
 */
package xyz.valrovik.user.ui.repayment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.events.ChatNotificationEvent;
import xyz.valrovik.common.events.PaymentMomoFailEvent;
import xyz.valrovik.common.events.PaymentMomoSuccessEvent;
import xyz.valrovik.common.models.UpdatedOrder;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.common.models.ecommerce.cart.DiscountDetailModel;
import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail;
import xyz.valrovik.common.models.payment.MedicalRequestPaymentSummaryModel;
import xyz.valrovik.common.models.payment.PaymentMethodModel;
import xyz.valrovik.common.models.payment.PaymentResponse;
import xyz.valrovik.common.models.payment.PaymentType;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.common.util.StringUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.PharmacyRejectAgreedEvent;
import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.models.UserAddAddressBody;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.ecommerce.OrderRepayBody;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.cancelreasonlist.CancelReasonListDialog;
import xyz.valrovik.user.ui.chat.message.UserMessageActivity;
import xyz.valrovik.user.ui.confirmaddress.ConfirmAddressDialog;
import xyz.valrovik.user.ui.customview.WarrantyView;
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartInterface;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.EcommerceCheckoutSucessfullFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.PaymentMethodInterface;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceCheckOutPriceNoteAdapter;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.PaymentMethodAdapter;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.home.HomeActivity;
import xyz.valrovik.user.ui.order.adapter.OrderCartItemAdapter;
import xyz.valrovik.user.ui.order.models.CancelReason;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.ui.order.models.PrescriptionInfo;
import xyz.valrovik.user.ui.order.models.ShipLocation;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment;
import xyz.valrovik.user.util.UtilUser;
import xyz.valrovik.utility.util.DateFormatUtil;
import xyz.valrovik.utility.util.Util;

/**
 * Loading/content/error fragment whose content root is a FrameLayout. It acts as the presenter's
 * view, as the cart item adapter's and payment method adapter's callback target, and as a click
 * listener.
 */
public class RepayOrderFragment
    extends BaseMvpLceFragment<FrameLayout, PrescriptionInfo, RepayOrderView, RepayOrderPresenter>
    implements RepayOrderView, EcommerceShoppingCartInterface, View.OnClickListener, PaymentMethodInterface {

    /**
     * Argument bundle keys written by newInstance. REQUEST_ID is read back in onViewCreated,
     * loadData and the success handlers.
     */
    private static final String REQUEST_ID = "REQUEST_ID";
    private static final String ORDER_DISCOUNT_CODE = "ORDER_DISCOUNT_CODE";

    private Button btnOrderDone;
    private Button btnOrderCancel;

    private TextView tvAddress;
    private TextView tvCustomerName;
    private TextView tvCustomerPhone;
    private TextView tvMedPrice;
    private TextView tvRepayNote;
    private TextView tvRepaySupport;
    private TextView tvShipFee;
    private TextView tvTotalMoneyDiscount;
    private TextView tvTotalFinalMoney;
    private RelativeLayout relativeMoneyCashBack;
    private TextView tvTotalCashBackValue;

    private EditText edtShipNote;

    /**
     * Filled by the App component in onCreate and used from onViewCreated on for the customer
     * name, phone, user id and saved address, so injection must happen before the view is built.
     */
    @Inject
    DataManager dataManager;
    /**
     * Stays null until handleGetOrderDetailSuccess. Cancel, payment and chat handling read it, and
     * updateChatIcon checks it for null.
     */
    private OrderDetail orderDetail = null;
    private ConfirmAddressDialog confirmAddressDialog = null;

    private UserAddAddressBody userAddAddressBody = new UserAddAddressBody();
    /**
     * Passed as is to ConfirmAddressDialog when the address line is tapped.
     */
    private AddressBookModel addressBookModel = new AddressBookModel();

    /**
     * Shared holder for checkout state. onCreate wipes its location and ship note and
     * acceptSuccess clears it completely.
     */
    @Inject
    ConfirmOrderHolder confirmOrderHolder;

    /**
     * Channel of a chat message from this order's pharmacy user. It stays empty until
     * updateChatIcon(message) matches one, and openChatActivity opens a chat only when it is set.
     */
    private String mChannelId = "";
    private OrderCartItemAdapter mAdapter = null;


    private TextView tvPharmacyName;

    private TextView tvStarLevel;
    private TextView tvPharAddress;

    /**
     * Request id from the arguments, 0 when absent. Used to fetch order data and as the
     * transaction id in purchase analytics.
     */
    private int requestId = 0;
    private RecyclerView mListProductRecyclerView;

    /**
     * Product items from the latest order data. acceptPaySuccess sends them with purchase
     * analytics.
     */
    ArrayList<CartItemModel> lstCartItem = null;
    ArrayList<PaymentMethodModel> listPaymentMethod = null;
    PaymentMethodAdapter mAdapterPaymentMethod = null;
    EcommerceCheckOutPriceNoteAdapter ecommerceCheckOutPriceNoteAdapter = null;
    RecyclerView recyclerviewPaymentMethod;

    /**
     * Payment method for the repay request. showPaymentMethod and onPaymentMethodClick overwrite
     * it, and in acceptPaySuccess MOMO picks a different payment page helper than every other
     * type.
     */
    private PaymentType mPaymentType = PaymentType.CASH;
    /**
     * Final price from the payment summary, truncated to a whole number; 125000.9 is stored as
     * 125000.
     */
    public long finalPrice;
    private String discountCode = "";
    RecyclerView recyclerviewCheckoutPriceNote;
    /**
     * Last order data response, null until handleGetorderDataSuccess. Analytics calls pass it
     * along.
     */
    OrderDataResponse orderDataResponse = null;
    private WarrantyView mWarrantyView;

    @Override
    public RepayOrderPresenter createPresenter() {
        // Each fragment builds its own presenter from its context.
        return new RepayOrderPresenter(getContext());
    }

    /**
     * Packs the request id and discount code into the arguments so they survive fragment
     * re-creation.
     */
    public static RepayOrderFragment newInstance(
        int requestId,
        String orderDiscountCode) {
        Bundle args = new Bundle();
        RepayOrderFragment fragment = new RepayOrderFragment();
        args.putInt(REQUEST_ID, requestId);
        args.putString(ORDER_DISCOUNT_CODE, orderDiscountCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the unregister in onDestroy, so the subscriber
        // methods can fire at any time while the fragment object exists.
        EventBus.getDefault().register(this);
        // Must run before the next lines, which dereference the injected confirmOrderHolder.
        App.getAppComponent().inject(this);
        setHasOptionsMenu(false);
        // Drops any location and ship note left over from an earlier checkout so they do not carry
        // into this order.
        confirmOrderHolder.setNewLocation(null);
        confirmOrderHolder.setShipNote(null);
    }

    @Override
    public void onResume() {
        // Reapplies the activity chrome on every resume, because another fragment on top may have
        // changed the title, padding or bars.
        super.onResume();
        ((NavigationActivity) requireActivity()).showViewPadingLeft(false);

        ((NavigationActivity) getActivity()).showTitle(getString(R.string.payment_wating_title), false);
        ((NavigationActivity) getActivity()).showIconShoppingCart(false);
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
        ((NavigationActivity) getActivity()).showSearchBox(false);
        ((NavigationActivity) getActivity()).showTabbarBottom(false);

        // Screen view is logged with the lowercase name as the screen id and the mixed-case name
        // as its label.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Order_Detail_Payment_In_Progress".toLowerCase(), "Order_Detail_Payment_In_Progress");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((NavigationActivity) requireActivity()).showViewPadingLeft(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_repay_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the title and padding only when the base class has a view to show them in.
        if (getView() != null) {
            ((NavigationActivity) getActivity()).showViewPadingLeft(true);

            ((NavigationActivity) getActivity()).showTitle(getString(R.string.payment_wating_title), false);
            ((NavigationActivity) getActivity()).showIconShoppingCart(false);
        }
        // init
        if (getArguments() != null) {
            // Falls back to 0 when the key is missing.
            requestId = getArguments().getInt(REQUEST_ID, 0);
        }


        this.tvCustomerName = view.findViewById(R.id.tv_customer_name);
        this.tvCustomerPhone = view.findViewById(R.id.tv_customer_phone);


        // Set customer info
        this.tvCustomerName.setText(dataManager.getDisplayName());
        this.tvCustomerPhone.setText(dataManager.getPhone());

        this.tvAddress = view.findViewById(R.id.tv_address);

        this.btnOrderCancel = view.findViewById(R.id.order_cancel);
        this.btnOrderDone = view.findViewById(R.id.order_done);

        this.tvMedPrice = view.findViewById(R.id.tv_order_med_price);

        this.tvShipFee = view.findViewById(R.id.tv_order_ship_fee);

        this.edtShipNote = view.findViewById(R.id.order_edt_ship_note);
        // Note is read-only here; showUserNote fills it from the order data.
        this.edtShipNote.setEnabled(false);
        mWarrantyView = view.findViewById(R.id.warranty_view);

        View linearRepay = view.findViewById(R.id.linear_repay);
        // Reveals the repay section of the shared order layout.
        linearRepay.setVisibility(View.VISIBLE);

        this.tvRepayNote = view.findViewById(R.id.tv_repay_note);
        this.tvRepaySupport = view.findViewById(R.id.tv_repay_support);

        TextView reason = view.findViewById(R.id.tv_order_comingprice_note);
        // Hides the pending price note, which is not used on this screen.
        reason.setVisibility(View.GONE);

        tvPharmacyName = view.findViewById(R.id.ChemistDetails);
        tvStarLevel = view.findViewById(R.id.phar_star_level);
        tvPharAddress = view.findViewById(R.id.tv_order_phar_address);

        mListProductRecyclerView = view.findViewById(R.id.rvListProducts);

        tvTotalFinalMoney = view.findViewById(R.id.tvTotalFinal);
        tvTotalMoneyDiscount = view.findViewById(R.id.tvTotalMoneyDiscount);
        // Strike-through marks the pre-discount total that updateDiscountInfo writes into this
        // view.
        tvTotalMoneyDiscount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Starts the order detail request; its callbacks fill the views found above.
        loadData(false);

        // Warranty block visibility is decided by the presenter.
        mWarrantyView.setVisibility(getPresenter().isEnableWarranty() ? View.VISIBLE : View.GONE);

        recyclerviewPaymentMethod = view.findViewById(R.id.recyclerview_payment_method);
        recyclerviewCheckoutPriceNote = view.findViewById(R.id.recyclerview_checkout_price_note);
        relativeMoneyCashBack = view.findViewById(R.id.relativeMoneyCashBack);
        tvTotalCashBackValue = view.findViewById(R.id.tvTotalCashBackValue);

        // Runs after recyclerviewPaymentMethod is found, since it attaches the adapter to it.
        initPaymentMethod();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the chat item in menuItem so updateChatIcon can later switch its icon; it is
        // hidden when chat is disabled for this user.
        inflater.inflate(R.menu.menu_message, menu);
        menuItem = menu.findItem(R.id.action_message);
        menuItem.setVisible(UtilUser.isEnableChat(this.dataManager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the chat action is handled here; every other item goes to the default handling.
        if (item.getItemId() == R.id.action_message) {
            openChatActivity();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initPaymentMethod() {
        // Payment method list comes from UtilUser.updateListPaymentByS3 using the presenter's
        // dataManager. updatePaymentSelected later marks one entry of this same list as selected.
        listPaymentMethod = UtilUser.updateListPaymentByS3(getPresenter().dataManager);

        // Passing this as the PaymentMethodInterface routes taps on a method to
        // onPaymentMethodClick.
        mAdapterPaymentMethod = new PaymentMethodAdapter(this);
        mAdapterPaymentMethod.mContext = getActivity();
        mAdapterPaymentMethod.setLstPaymentMethod(listPaymentMethod);
        recyclerviewPaymentMethod.setAdapter(mAdapterPaymentMethod);
        recyclerviewPaymentMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void openChatActivity() {
        // Opens the chat only when a pharmacy channel has been learned from a notification;
        // otherwise it logs an error. Either way the icon is reset to the plain message icon
        // afterwards.
        if (!TextUtils.isEmpty(mChannelId)) {
            // open existed chat
            UserMessageActivity.startWithChannelID(getActivity(), mChannelId);
        } else if (orderDetail != null && orderDetail.getComingOrderInfo() != null && orderDetail.getComingOrderInfo().getmPharUserId() > 0) {
        } else {
            Timber.e(this.getClass().getName() + "_openChatActivity prescriptionInfo = null");
        }

        updateChatIcon(false);
    }

    /**
     * Builds an UpdatedOrder with the accept flag. It adds the typed note only when non-empty, the
     * code only when it is neither empty nor the placeholder label text, and coordinates plus
     * address text only when the activity holds a new location.
     */
    private UpdatedOrder createUpdatedOrderBody(boolean accept) {
        UpdatedOrder updatedOrder = new UpdatedOrder(accept);
        String addressId = discountCode;
        if (!TextUtils.isEmpty(edtShipNote.getText().toString())) {
            updatedOrder.setmUserNote(edtShipNote.getText().toString());
        }

        // Compares ignoring case against the R.string.order_discount_text label, so the
        // placeholder text is never sent as a code.
        if (!TextUtils.isEmpty(addressId) && !addressId.equalsIgnoreCase(getResources().getString(R.string.order_discount_text))) {
            updatedOrder.setmDiscountCode(addressId);
        }

        if (((NavigationActivity) requireActivity()).newLocation != null) {
            updatedOrder.setLng(((NavigationActivity) getActivity()).newLocation.getLng());
            updatedOrder.setLat(((NavigationActivity) getActivity()).newLocation.getLat());
            updatedOrder.setmUpdatedAddress(((NavigationActivity) getActivity()).newLocation.getmAddressText());
        }

        return updatedOrder;
    }

    /**
     * Called from each successful order detail load. It replaces the listeners, binding them to
     * the ids from that load, so the buttons do nothing until the detail has arrived.
     */
    private void setupButtonClickAction(final int requestId, final int phamacyId, final long currentUserId) {
        btnOrderDone.setOnClickListener(v -> {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail_Payment_In_Progress".toLowerCase(), "order", "btn_order_confirm", null);
            OrderRepayBody orderRepayBody = new OrderRepayBody();
            // Body carries only the enum name of the current method, for example PaymentType.CASH
            // becomes "CASH". The presenter's result arrives in acceptPaySuccess or requestFail.
            orderRepayBody.setMPaymentType(mPaymentType.name());
            // User id is narrowed from long to int for the presenter call.
            getPresenter().userConfirmRePayPrescription(requestId, (int) currentUserId, orderRepayBody);
            App.bShowPopup = false;
            ((NavigationActivity) requireActivity()).bHadPrescriptionDoctor = false;
            // Begin-checkout analytics fire only when the product adapter exists and lists at
            // least one item.
            if (mAdapter != null && mAdapter.getLstItemProduct().size() > 0) {
                String currencyCode = "VND";
                if (this.orderDetail.getComingOrderInfo() != null && !TextUtils.isEmpty(this.orderDetail.getComingOrderInfo().getmCurrency())) {
                    currencyCode = this.orderDetail.getComingOrderInfo().getmCurrency();
                }
                GAEcommerce.addBeginCheckout(requireActivity(), mAdapter.getLstItemProduct(), orderDataResponse, null);
            }
        });
        btnOrderCancel.setOnClickListener(v -> {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail_Payment_In_Progress".toLowerCase(), "order", "btn_order_cancel", null);
            showCancelRequest();
        });
        // Address taps open the confirm dialog for this request and pharmacy.
        tvAddress.setOnClickListener(v -> showAddressConfirmDialog(requestId, phamacyId));
    }

    private void showCancelRequest() {
        // Shows the cancel reasons for the "USER_CANCEL_REASON_2" group; the chosen reason goes to
        // callApiCancelPharmaRequest.
        CancelReasonListDialog.Companion.createAndShow(getActivity(), "USER_CANCEL_REASON_2", getString(R.string.cancel_preparing_message), this::callApiCancelPharmaRequest);
    }

    /**
     * Needs orderDetail to be loaded. It sends the order's id and current status with the chosen
     * reason id and text; success is reported through cancelRequestSuccess.
     */
    private void callApiCancelPharmaRequest(CancelReason cancelReason) {
        CancelRequest request = new CancelRequest();
        request.setmReqId(orderDetail.getComingOrderInfo().getMId());
        request.setmRequestStatus(orderDetail.getComingOrderInfo().getMStatus());
        request.setmReasonId(cancelReason.getMReasonId());
        request.setmReasonText(cancelReason.getMReasonText());
        getPresenter().cancelRequest(request);

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Get pharmaRequest Id from argument
        if (getArguments() != null) {
            Timber.d("loadData");
            // getInt without a default yields 0 when the key is missing.
            getPresenter().getOrderDetail(getArguments().getInt(REQUEST_ID));
        } else {
            // Without arguments there is no request id to load, so the error view is shown
            // instead.
            showErrorView();
        }
    }

    @Override
    public void showLoading() {
        // loadingView comes from the base loading/content/error fragment.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void acceptSuccess(CancelPrescriptionResponse response) {
        // The order flow ends here, so the holder is cleared and the activity is told not to
        // reload home.
        confirmOrderHolder.clearConfirmOrderHolder();
        ((NavigationActivity) requireActivity()).bAllowLoadHome = false;
        // Only the exact message "ok", in any letter case, counts as success. Any other message is
        // shown as a light error.
        if (response.getMessage().equalsIgnoreCase("ok")) {
            if (getArguments() != null && getActivity() != null) {
                // Uses the product adapter's items, which initAdapter creates after order data
                // with products has loaded.
                GAEcommerce.addPurcharseInfo(requireActivity(), mAdapter.getLstItemProduct(), orderDataResponse, (long) requestId);
                ((NavigationActivity) getActivity()).replaceFragment(
                    OrderSuccessFragment.newInstance(getArguments().getInt(REQUEST_ID), false));
            } else {
                // Without arguments or an activity there is no screen to replace, so the home
                // activity is started from the app context.
                HomeActivity.start(App.getContext());
            }
        } else {
            showLightError(response.getMessage());
        }
        // Posted sticky, so subscribers that register later still receive it; this posting happens
        // on every outcome of acceptSuccess.
        EventBus.getDefault().postSticky(new PharmacyRejectAgreedEvent());
    }

    @Override
    public void acceptPaySuccess(PaymentResponse paymentResponse) {
        // A null response skips navigation and analytics, but the sticky event below is still
        // posted.
        if (paymentResponse != null) {
            GAEcommerce.addPurcharseInfo(requireActivity(), lstCartItem, orderDataResponse, (long) requestId);
            // A non-empty message means the order needs no external payment, so the checkout
            // success screen opens directly.
            if (!TextUtils.isEmpty(paymentResponse.getMessage())) {
                ((NavigationActivity) getActivity()).replaceFragment(EcommerceCheckoutSucessfullFragment.Companion.newInstance(orderDetail.getComingOrderInfo().getMId(), true));
            } else if (paymentResponse.getMPaymentInfo() != null) {
                // Currency comes from the order, then from the activity's cart currency, and
                // finally falls back to "VND".
                String currencyCode = orderDetail.getComingOrderInfo().getmCurrency();
                if (TextUtils.isEmpty(currencyCode)) {
                    if (((NavigationActivity) requireActivity()).userCartItemModel != null && !TextUtils.isEmpty(((NavigationActivity) getActivity()).userCartItemModel.getMCurrency())) {
                        currencyCode = ((NavigationActivity) getActivity()).userCartItemModel.getMCurrency();
                    } else {
                        currencyCode = "VND";
                    }
                }
                // Stamps the chosen method name on the payment info so the helpers and dialog
                // below know which method is in use.
                paymentResponse.getMPaymentInfo().setMethod(mPaymentType.name());
                String detail = "";
                // MOMO goes to openMomoPaymentUrl and every other type goes to
                // openVnPayPaymentUrl. The returned detail text is shown in the processing dialog.
                if (mPaymentType == PaymentType.MOMO) {
                    detail = UtilUser.openMomoPaymentUrl(requireActivity(), paymentResponse.getMPaymentInfo());
                } else {
                    detail = UtilUser.openVnPayPaymentUrl(requireActivity(), paymentResponse.getMPaymentInfo());
                }
                UtilUser.showPaymentProcessingDialog(getActivity(), orderDetail.getComingOrderInfo().getmId(), mPaymentType.name(), paymentResponse.getMPaymentInfo(), currencyCode, false, false, detail, null);
            }
        }
        EventBus.getDefault().postSticky(new PharmacyRejectAgreedEvent());
    }

    private void sendPurchaseInfoToFirebase() {
        try {
            if (getArguments() != null && getContext() != null) {
                int requestId = getArguments().getInt(REQUEST_ID);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(requestId));
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, finalPrice);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Reads the throwable's message as a JSON ApiError. A PAYMENT_PARTNER_ERROR code (compared
     * ignoring case) that has at least one moreInfo entry shows the processing dialog in failure
     * mode instead of the error view.
     */
    @Override
    public void requestFail(Throwable throwable) {
        try {
            Gson gson = new Gson();
            // Gson throws on text that is not JSON, which the catch below turns into a plain
            // error. A null message gives a null ApiError, which leads to the else branch.
            ApiError apiError = gson.fromJson(throwable.getMessage(), ApiError.class);
            if (apiError != null && apiError.getDetailError() != null && apiError.getDetailError().getCode().equalsIgnoreCase("PAYMENT_PARTNER_ERROR")
                && apiError.getDetailError().getDetails() != null && apiError.getDetailError().getDetails().getMoreInfo() != null && apiError.getDetailError().getDetails().getMoreInfo().size() > 0) {
                Long mRequestId = apiError.getDetailError().getDetails().getMoreInfo().get(0).getmMedicalRequestId();
                // When the first moreInfo entry has no positive request id, this method shows
                // nothing at all.
                if (mRequestId != null && mRequestId > 0) {

                    String currencyCode = "VND";
                    if (((NavigationActivity) requireActivity()).userCartItemModel != null && !TextUtils.isEmpty(((NavigationActivity) getActivity()).userCartItemModel.getMCurrency())) {
                        currencyCode = ((NavigationActivity) getActivity()).userCartItemModel.getMCurrency();
                    } else {
                        currencyCode = "VND";
                    }

                    // The long request id is narrowed to int, and the partner's detail message is
                    // passed as the dialog text.
                    UtilUser.showPaymentProcessingDialog(getActivity(), mRequestId.intValue(), mPaymentType.name(), null, currencyCode, true, false, apiError.getDetailError().getDetails().getMessage(), null);
                }
            } else {
                showErrorView();
                showError(throwable, null);
                // Lets other screens watching this sticky event refresh after the failure.
                EventBus.getDefault().postSticky(new PharmacyRejectAgreedEvent());
            }
        } catch (Exception ex) {
            showError(throwable, null);
        }
    }

    /**
     * Skips the work when the data is present but has no item list. Every item whose sk starts
     * with "PRICES_" updates the discount views.
     */
    private void updateDiscountViews(OrderDataResponse orderDataResponse) {
        if (orderDataResponse.getData() != null && orderDataResponse.getData().getItems() == null) {
            return;
        }
        for (CartItemModel item : orderDataResponse.getData().getItems()) {
            if (item.getSk().startsWith("PRICES_")) {
                // price info
                updateDiscountInfo(item);
            }
        }
    }

    /**
     * Prefers the activity cart's currency, else "VND", and formats all amounts with it.
     */
    private void updateDiscountInfo(CartItemModel item) {
        String currencyCode = "VND";
        if (((NavigationActivity) requireActivity()).userCartItemModel != null && !TextUtils.isEmpty(((NavigationActivity) getActivity()).userCartItemModel.getMCurrency())) {
            currencyCode = ((NavigationActivity) getActivity()).userCartItemModel.getMCurrency();
        } else {
            currencyCode = "VND";
        }
        // Order final price
        Double mFinalPrice = item.getMFinalPrice();
        String mFinalPriceStr = Util.INSTANCE.convertDoubleToDecimalNumber(mFinalPrice, currencyCode);
        tvTotalFinalMoney.setText(mFinalPriceStr);

        // Total money discount
        if (item.getMDiscountSpendOn() != null) {
            // Order price + ship price
            Double total = item.getMCartPrice() + item.getMShipPrice();
            // Calculate total money discount (if have)
            if ((total > 0) && (total > item.getMFinalPrice())) {
                tvTotalMoneyDiscount.setVisibility(View.VISIBLE);
                tvTotalMoneyDiscount.setText(String.format("-%s", Util.INSTANCE.convertDoubleToDecimalNumber(total, currencyCode)));
            } else {
                tvTotalMoneyDiscount.setVisibility(View.GONE);
            }
        } else {
            tvTotalMoneyDiscount.setVisibility(View.GONE);
        }
        // Cashback Money
        if (item.getMRewardedPoint() != null && item.getMRewardedPoint().getMRewardPointsWillReceive() != null && item.getMRewardedPoint().getMRewardPointsWillReceive() > 0) {
            relativeMoneyCashBack.setVisibility(View.VISIBLE);
            String cashBackValue = UtilUser.formatDouble(item.getMRewardedPoint().getMRewardPointsWillReceive(), "điểm", "");
            tvTotalCashBackValue.setText(cashBackValue);
        } else {
            relativeMoneyCashBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void verifyDiscountError(Throwable throwable) {
        showError(throwable, null);
    }

    @Override
    public void handleGetorderDataSuccess(OrderDataResponse orderDataResponse) {
        this.orderDataResponse = orderDataResponse;
        lstCartItem = UtilUser.getCartItems(orderDataResponse.getData());
        if (lstCartItem != null && lstCartItem.size() > 0) {
            CartItemModel item = CommonUtil.getUserCartInfo(orderDataResponse.getData().getItems());
            if (item != null && item.getMPharmacy() != null) {
                showPharmacyInfo(item.getMPharmacy());
            }
            initAdapter(lstCartItem);
        }
        showUserNote(orderDataResponse);
        showOrderPrice(orderDataResponse);
        updateDiscountViews(orderDataResponse);
        // Discount detail notes come from the price info item; the note list stays unchanged when
        // there are none.
        CartItemModel item = UtilUser.getCartItemPriceInfo(orderDataResponse.getData().getItems());
        if (item != null && item.getMDiscountDetail() != null && item.getMDiscountDetail().size() > 0) {
            initOrderItemNoteAdapter(item.getMDiscountDetail());
        }
    }

    @Override
    public void handleGetOrderDetailSuccess(OrderDetail data) {
        orderDetail = data;
        if (data.getmPaymentSummary() != null) {
            Double finalPrice = data.getmPaymentSummary().getMFinalPrice();
            if (finalPrice != null) {
                this.finalPrice = finalPrice.longValue();
            }
            // Saved device address wins when both a location and an address text are stored;
            // otherwise the order's destination address is shown.
            if (dataManager.getCurrentLatLng() != null && !TextUtils.isEmpty(dataManager.getAddress())) {
                tvAddress.setText(dataManager.getAddress());
            } else {
                tvAddress.setText(data.getComingOrderInfo().getmToAddressDetail());
            }

            // Cancel time is reformatted to "HH:mm" and inserted into the payment_system_cancel
            // text.
            if (!TextUtils.isEmpty(data.getmPaymentSummary().getMCancelTime())) {
                tvRepayNote.setText(String.format(requireActivity().getResources().getString(R.string.payment_system_cancel),
                    DateFormatUtil.INSTANCE.convertDateFormat(Objects.requireNonNull(data.getmPaymentSummary().getMCancelTime()), "HH:mm")));
            }

            showPaymentMethod(data.getmPaymentSummary());
        } else {
            // Without a summary the user's default method, or CASH, is preselected.
            showPaymentMethod(null);
        }
        // Pharmacy id is narrowed from Long to int for the button wiring.
        setupButtonClickAction(data.getComingOrderInfo().getmId(),
            data.getComingOrderInfo().getmPharId().intValue(),
            dataManager.getUserId());

        // Order data is fetched with the request id from the arguments, not the id from the loaded
        // detail.
        getPresenter().getUserOrderData((long) requestId, dataManager.getUserId());
        //show info
        formatPaymentContactInfo();
    }

    @Override
    public void cancelRequestSuccess(CancelPrescriptionResponse response) {
        // After a cancel the user sees a toast and is sent to the home fragment.
        String message = getString(R.string.fp_cancel);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        goToHomeFragment();
    }

    private void goToHomeFragment() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    private void formatPaymentContactInfo() {
        String contactInfo = requireActivity().getString(R.string.payment_contact_info_html);
        // Support text is an HTML string resource rendered into styled text.
        tvRepaySupport.setText(StringUtil.getFormatHtml(contactInfo));
    }

    @Override
    public String getFragmentTag() {
        return RepayOrderFragment.class.getSimpleName();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Returning null leaves the base class without a custom error message.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentMomoSuccessEvent(PaymentMomoSuccessEvent paymentMomoSuccessEvent) {
        // Only a positive request id opens the success screen, with the flag set to true unlike
        // the direct success path in acceptSuccess.
        if (paymentMomoSuccessEvent != null && paymentMomoSuccessEvent.getmReqId() > 0) {
            ((NavigationActivity) getActivity()).replaceFragment(
                OrderSuccessFragment.newInstance(paymentMomoSuccessEvent.getmReqId(), true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentMomoFailEvent(PaymentMomoFailEvent paymentMomoFailEvent) {
        // Failure popup always uses "VND" for the amount from the event.
        showPopupPaymentFail(paymentMomoFailEvent.getmRequestId(), paymentMomoFailEvent.getOrderHashId(), paymentMomoFailEvent.getPaymentMethod(), paymentMomoFailEvent.getmAmount(), "VND");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatNotificationEvent(ChatNotificationEvent event) {
        // Chat notifications are ignored when chat is disabled for this user.
        if (!UtilUser.isEnableChat(this.dataManager)) {
            return;
        }
        Timber.d(event.getChatNotificationMessage().getMChannelId());
        updateChatIcon(event.getChatNotificationMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentMomoSuccessEvent(ChatNotificationEvent chatNotificationEvent) {
        // Chat notifications are ignored when chat is disabled for this user.
        if (!UtilUser.isEnableChat(this.dataManager)) {
            return;
        }
        Timber.d(chatNotificationEvent.getChatNotificationMessage().getMChannelId());
        updateChatIcon(chatNotificationEvent.getChatNotificationMessage());
    }

    /**
     * Turns the icon green and remembers the channel only when the message owner id equals the
     * order's pharmacy user id. A null anywhere in that chain throws and is logged, leaving the
     * icon unchanged.
     */
    private void updateChatIcon(MChatMessageDataItemDetail message) {
        try {
            if (!TextUtils.isEmpty(message.getMChannelId()) && orderDetail != null && message.getMMessageData().getMOwner().getMId().intValue() == orderDetail.getComingOrderInfo().getmPharUserId().intValue()) {
                updateChatIcon(true);
                mChannelId = message.getMChannelId();
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * true shows the green new-message icon, false the plain one. The argument is a Boolean
     * unboxed here, so callers pass literal values.
     */
    private void updateChatIcon(Boolean newAction) {
        if (newAction) {
            menuItem.setIcon(this.getResources().getDrawable(R.drawable.ic_menu_user_24px_green));
        } else {
            menuItem.setIcon(this.getResources().getDrawable(R.drawable.ic_message_24dp));
        }
    }

    private void showAddressConfirmDialog(long pharmaRequestId, long pharmaPharmacyId) {
        // Dismisses any earlier dialog first so at most one address dialog is open.
        if (confirmAddressDialog != null) {
            confirmAddressDialog.dismiss();
            confirmAddressDialog = null;
        }
        if (getFragmentManager() != null) {
            confirmAddressDialog = ConfirmAddressDialog.newInstance(null, pharmaPharmacyId, pharmaRequestId, "", addressBookModel);
            confirmAddressDialog.show(getFragmentManager(), "ConfirmAddressDialog");
            // Not cancelable, so the user must leave through the dialog's own controls.
            confirmAddressDialog.setCancelable(false);
        }

    }

    // Adapter

    private void initAdapter(ArrayList<CartItemModel> arrData) {
        // A new adapter is built on every data load, with this fragment as its cart callback
        // target.
        mAdapter = new OrderCartItemAdapter(this);
        mAdapter.mContext = getActivity();
        mListProductRecyclerView.setAdapter(mAdapter);
        mListProductRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (arrData != null) {
            mListProductRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setLstItemProduct(arrData);
        } else {
            mListProductRecyclerView.setVisibility(View.GONE);
        }
    }

    private void initOrderItemNoteAdapter(ArrayList<DiscountDetailModel> arrData) {
        // Price note list shows only for a non-empty discount detail list and is hidden otherwise.
        if (arrData != null && arrData.size() > 0) {
            ecommerceCheckOutPriceNoteAdapter = new EcommerceCheckOutPriceNoteAdapter();
            ecommerceCheckOutPriceNoteAdapter.mContext = getActivity();
            recyclerviewCheckoutPriceNote.setAdapter(ecommerceCheckOutPriceNoteAdapter);
            recyclerviewCheckoutPriceNote.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerviewCheckoutPriceNote.setVisibility(View.VISIBLE);
            ecommerceCheckOutPriceNoteAdapter.setLstChangeNote(arrData);
        } else {
            recyclerviewCheckoutPriceNote.setVisibility(View.GONE);
        }
    }

    private void showPharmacyInfo(PharmacyData data) {
        if (data != null) {
            // Prefixes the pharmacy label unless the name already starts with it; with label "X"
            // and name "Y" the text becomes "X Y".
            if (data.getmName().startsWith(getResources().getString(R.string.phar_name_label))) {
                tvPharmacyName.setText(data.getmName());
            } else {
                tvPharmacyName.setText(getResources().getString(R.string.phar_name_label) + " " + data.getmName());
            }
        }
    }

    private void showUserNote(OrderDataResponse orderDataResponse) {
        try {
            // Uses the first item with a non-empty user note. Any exception while reading is
            // logged and the note stays as it was.
            for (CartItemModel item : orderDataResponse.getData().getItems()) {
                if (!TextUtils.isEmpty(item.getMUserNote())) {
                    edtShipNote.setText(item.getMUserNote());
                    return;
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private void showOrderPrice(OrderDataResponse orderDataResponse) {
        try {
            String currencyCode = "VND";
            if (((NavigationActivity) requireActivity()).userCartItemModel != null && !TextUtils.isEmpty(((NavigationActivity) getActivity()).userCartItemModel.getMCurrency())) {
                currencyCode = ((NavigationActivity) getActivity()).userCartItemModel.getMCurrency();
            }
            // The first "PRICES_" item gives the cart and ship prices. A null item list makes
            // requireNonNull throw, and the catch only logs it.
            for (CartItemModel item : Objects.requireNonNull(orderDataResponse.getData().getItems())) {
                if (!TextUtils.isEmpty(item.getSk()) && Objects.requireNonNull(item.getSk()).startsWith("PRICES_")) {

                    tvMedPrice.setText(Util.INSTANCE.convertDoubleToDecimalNumber(item.getMCartPrice(), currencyCode));
                    tvShipFee.setText(Util.INSTANCE.convertDoubleToDecimalNumber(item.getMShipPrice(), currencyCode));
                    return;
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Pay-later row selects CASH.
        if (v.getId() == R.id.relativePaymentLater) {
            mPaymentType = PaymentType.CASH;
            updatePaymentSelected(mPaymentType);
        }
    }

    private void updatePaymentSelected(PaymentType paymentMethod) {
        // Nothing to mark when the list is missing or empty.
        if (listPaymentMethod == null || listPaymentMethod.size() == 0) {
            return;
        }
        for (int i = 0; i < listPaymentMethod.size(); i++) {
            // Marks exactly the entries whose method equals the enum name ignoring case, so MOMO
            // matches "momo", and unmarks all others.
            listPaymentMethod.get(i).setSelected(listPaymentMethod.get(i).getMethod().equalsIgnoreCase(paymentMethod.name()));
        }
        mAdapterPaymentMethod.notifyDataSetChanged();
    }

    private void showPopupPaymentFail(long requestId, String orderCode, String paymentTypeName, Double mFinalPrice, String currencyCode) {
        // Delegates to UtilUser with this fragment's manager and activity.
        UtilUser.showPopupPaymentFail(getFragmentManager(), getActivity(), requestId, orderCode, paymentTypeName, mFinalPrice, currencyCode);
    }

    public void callPhone(String phoneImg) {
        // Dials at once when the phone permission is granted. Otherwise it only requests the
        // permission with request code 0 and does not place the call.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneImg));
            getActivity().startActivity(callIntent);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
        }
    }

    private void showPaymentMethod(MedicalRequestPaymentSummaryModel mPaymentSummary) {
        // The method stored on the order wins, then the user's default method, and finally CASH
        // when neither maps to a type.
        if (mPaymentSummary != null && !TextUtils.isEmpty(mPaymentSummary.getMPaymentType())) {
            mPaymentType = UtilUser.getPaymentTypeByPaymentName(mPaymentSummary.getMPaymentType());
        } else {
            PaymentMethodModel paymentMethodModel = UtilUser.getPaymentDefault(this.dataManager);
            if (paymentMethodModel != null && !TextUtils.isEmpty(paymentMethodModel.getMethod())) {
                mPaymentType = UtilUser.getPaymentTypeByPaymentName(paymentMethodModel.getMethod());
            }
        }
        if (mPaymentType == null) {
            mPaymentType = PaymentType.CASH;
        }
        updatePaymentSelected(mPaymentType);
    }

    @Override
    public void onPaymentMethodClick(PaymentMethodModel paymentMethodModel) {
        // Analytics and the selection refresh run only when the tapped method name maps to a
        // PaymentType.
        mPaymentType = UtilUser.getPaymentTypeByPaymentName(paymentMethodModel.getMethod());
        if (mPaymentType != null) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail_Payment_In_Progress".toLowerCase(), "payment", "option_payment_changed", paymentMethodModel.getMethod());
            updatePaymentSelected(mPaymentType);
        }
    }

    @Override
    public boolean isSubFragment() {
        return true;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    /**
     * Cart editing callbacks from OrderCartItemAdapter do nothing here, so the product list cannot
     * change the order from this screen.
     */
    @Override
    public void onUpdateTotalPrice() {

    }

    @Override
    public void onRemoveCartItem(CartItemModel cartItemModel) {

    }

    @Override
    public void onChangePackageOfProduct(CartItemModel cartItemModel) {

    }

    @Override
    public void onAmountChangeStatus(boolean onAction) {

    }

    @Override
    public void onViewMore(ProductSearchSourceModel productSearchSourceModel) {

    }



    /**
     * Content is drawn by the order detail and order data callbacks instead of the base class data
     * hook.
     */
    @Override
    public void setData(PrescriptionInfo prescriptionInfo) {

    }

    @Override
    public void updateFinalPrice(PrescriptionInfo prescriptionInfo, ShipLocation shipLocation) {

    }
}
