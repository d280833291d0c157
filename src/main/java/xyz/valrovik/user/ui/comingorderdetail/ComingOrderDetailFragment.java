/*
 * Shows the detail of one order, whose request id comes from the fragment arguments. loadData asks
 * the presenter for the order detail, and the presenter answers through setData. setData fills the
 * address, status, shipper, price, payment and partner sections through buildLayout, and asks for
 * cart data when the order includes a cart; that data arrives later in handleGetorderDataSuccess.
 * EventBus subscriptions stay active from onCreate until onDestroy: they reload the detail on
 * shipper, ship price and order change events, and they update the chat icon on chat
 * notifications. buildLayout sets the fields orderDetail and orderInfo, and the click handlers,
 * the cancel countdown and the chat helpers read them, so those paths expect a detail to have
 * loaded first.
 */
package xyz.valrovik.user.ui.comingorderdetail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timqi.sectorprogressview.SectorProgressView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.events.ChatNotificationEvent;
import xyz.valrovik.common.events.SyncChatStatusEvent;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.common.models.ecommerce.cart.DiscountDetailModel;
import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail;
import xyz.valrovik.common.models.payment.PaymentTransactionModel;
import xyz.valrovik.common.models.payment.PaymentType;
import xyz.valrovik.common.models.shipper.MShipRequest;
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.RequestEcommerceChangeEvent;
import xyz.valrovik.user.event.ShipPriceChangedEvent;
import xyz.valrovik.user.event.ShipperGetOrderEvent;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.cancelreasonlist.CancelReasonListDialog;
import xyz.valrovik.user.ui.chat.message.UserMessageActivity;
import xyz.valrovik.user.ui.comingorder.models.ComingOrderInfo;
import xyz.valrovik.user.ui.comingorderdetail.adapter.CommingOrderDetailAdapter;
import xyz.valrovik.user.ui.comingorderdetail.adapter.OrderTransactionAdapter;
import xyz.valrovik.user.ui.customview.AddressView;
import xyz.valrovik.user.ui.customview.OrderStatusView;
import xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct.EcommercePharmacyProductFragment;
import xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail.EcommerceProductDetailFragment;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.EcommerceCheckOutPriceNoteAdapter;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.order.models.CancelReason;
import xyz.valrovik.user.ui.order.models.ImagePrescription;
import xyz.valrovik.user.ui.order.models.MShipper;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.ui.order.popupcancelconfirm.PopupCancelConfirmInterface;
import xyz.valrovik.user.ui.reactnative.OrderDetailActivity;
import xyz.valrovik.user.ui.shipperlocation.UserShipperLocationFragment;
import xyz.valrovik.user.util.UtilUser;
import xyz.valrovik.utility.util.DateFormatUtil;
import xyz.valrovik.utility.util.Util;

/**
 * Loading, content and error views come from MvpLceListFragment. The class is also the click
 * listener for its own views and the item callback of the product adapter, which receives this
 * fragment in initAdapter.
 */
public class ComingOrderDetailFragment extends MvpLceListFragment<FrameLayout, OrderDetail, ComingOrderDetailView, ComingOrderDetailPresenter>
        implements ComingOrderDetailView, View.OnClickListener, ComingOrderDetailInterface {

    private static final String TAG = ComingOrderDetailFragment.class.getSimpleName();
    /**
     * Bundle key for the order's request id. A missing key reads back as 0 through getInt, and
     * every reload sends that value to the presenter.
     */
    private static final String ARG_REQUEST_ID = "ARG_REQUEST_ID";
    private static final int MY_PERMISSIONS_REQUEST_CALL = 101;
    private static final String PHAR_ID_ARG = "PHAR_ID_ARG";
    private static final String REQUEST_ID_ARG = "REQUEST_ID_ARG";
    private static final String REQUEST_STATUS_ARG = "REQUEST_STATUS_ARG";
    private OrderDetail orderDetail;
    ImageView imgIconPayment;
    TextView tvPaymentMethodName, tvPaymentStatus;
    /**
     * Stays empty until a chat notification from this order's pharmacist supplies a channel. After
     * that, openChatActivity opens that channel directly instead of starting one from the pharmacy
     * details.
     */
    private String mChannelId = "";
    private AddressView addressView;
    private TextView pharmacyNumber;
    private TextView callPharmacy;
    private TextView noOfDays;
    private TextView notice;
    private TextView medPrice;
    private TextView shipPrice;
    private TextView totalPrice;
    private TextView userNote;
    private TextView tvTotalPrice;
    private TextView tvSubject;
    private TextView tvPartnerOrder;
    private TextView tvNumerProduct;
    private TextView tvLinkShipperLocation;
    private TextView tvTotalMoneyDiscount, tvPharmacyName;
    private TextView tvShipperNumber;
    private TextView tvCallShipper;
    private TextView imagesPrescription;
    private LinearLayout imagePrescriptionContainer;
    private LinearLayout moneyLayout;
    private LinearLayout lnCancel;
    private LinearLayout lnCancelWating;
    private OrderStatusView status;
    private RelativeLayout shipperInfoLayout, rlTotalMoney, rlPharmacyPhone;
    /**
     * Set together with orderDetail at the start of buildLayout. buildShipperInfoLayout and the
     * chat methods read it, so they must run after that assignment.
     */
    private ComingOrderInfo orderInfo;
    private CommingOrderDetailAdapter mAdapter;
    private RecyclerView mListProductRecyclerView, recyclerviewCheckoutPriceNote;
    private EcommerceCheckOutPriceNoteAdapter ecommerceCheckOutPriceNoteAdapter;
    private RelativeLayout rlShipperLocation, rlShipperLocationLink;
    private SectorProgressView progressView;
    /**
     * Holds at most one countdown: runningProgress cancels and drops the old timer before it
     * starts a new one.
     */
    private CountDownTimer countDownTimer = null;
    private TextView tvCancel;
    private LinearLayout lnSupport, lnHistoryPayment, lnViewHistoryPayment;
    /**
     * Copied from the arguments in onCreate. It is false when the one-argument newInstance built
     * the fragment.
     */
    public boolean backHome = false;

    @Override
    public ComingOrderDetailPresenter createPresenter() {
        return new ComingOrderDetailPresenter(getContext());
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Returns null, so this class supplies no message text for load errors.
        return null;
    }

    public ComingOrderDetailFragment() {
    }

    public static ComingOrderDetailFragment newInstance(int requestId) {
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_ID, requestId);

        ComingOrderDetailFragment fragment = new ComingOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the other factory, and it also stores the backHome flag that onCreate copies into the
     * public field.
     */
    public static ComingOrderDetailFragment newInstance(int requestId, boolean backHome) {
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_ID, requestId);
        args.putBoolean("backHome", backHome);

        ComingOrderDetailFragment fragment = new ComingOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods receive events
        // for the whole fragment lifetime, including while no view exists. Each subscriber runs on
        // the main thread because of ThreadMode.MAIN.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        // Expects arguments to be present, which both newInstance methods guarantee. The missing
        // key defaults to false.
        backHome = getArguments().getBoolean("backHome", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_coming_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title starts as the fixed placeholder text until buildLayout replaces it with the
        // order's hash id and creation time.
        if (getView() != null) {
            setupActionBarTitle("", "");
        }
        // Views must be bound before loadData, because the presenter's reply writes into these
        // fields.
        setupView(view);
        loadData(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_message, menu);
        // Kept in a field because buildLayout, showPartnerOrderInfo and both updateChatIcon
        // methods change its visibility or icon after the data loads. Those calls assume this menu
        // was already created.
        menuItem = menu.findItem(R.id.action_message);
        // Starts from the presenter's chat setting. buildLayout can later show or hide the item
        // based on the pharmacy and pharmacist fields.
        menuItem.setVisible(getPresenter().isEnableChat());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_message) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail".toLowerCase(), "chat",
                    "btn_chat_conversation", null);
            openChatActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openChatActivity() {
        // A channel captured from a chat notification takes priority. Otherwise a chat starts from
        // the pharmacy data in orderInfo, which needs a loaded order with both a pharmacy user id
        // and an order id; if either is missing, the method only logs and opens nothing.
        if (!TextUtils.isEmpty(mChannelId)) {
            // Open direct on channel
            UserMessageActivity.startWithChannelID(getActivity(), mChannelId);
        } else {
            // Push start channel action
            if (orderInfo != null && orderInfo.getMPharUserId() != null && orderInfo.getMId() != null) {
                UserMessageActivity.startWithPharmacyInfo(getActivity(),
                        orderInfo.getMPharUserId(),
                        orderInfo.getmPharTelNumber(),
                        orderInfo.getmPharName(),
                        orderInfo.getmPharmacistDisplayName(),
                        orderInfo.getmPharmacistPubnubChannel());
            } else {
                Timber.e(getClass().getName() + "_openChatActivity " + "orderInfo = null");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so coming back to this screen reapplies
        // the placeholder title and the host's up button, hidden cart, hidden tab bar and hidden
        // search boxes.
        setupActionBarTitle("", "");
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showUpButton(true);
            ((NavigationActivity) getActivity()).showIconShoppingCart(false);
            ((NavigationActivity) getActivity()).showTabbarBottom(false);
            ((NavigationActivity) getActivity()).showSearchBox(false);
            ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
            ((NavigationActivity) getActivity()).checkShowChatGuestSupport();
        }
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Order_Detail".toLowerCase(), "Order_Detail");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShipperGetOrderEvent(ShipperGetOrderEvent event) {
        // Unlike the ship price handler, this handler does not skip a zero id. It reloads whenever
        // the event's id equals the argument id.
        int id = getArguments().getInt(ARG_REQUEST_ID);
        if (id == event.getRequestId()) {
            getPresenter().getOrderDetail(id);
        }
    }

    /**
     * Reloads only when the event carries a nonzero request id that matches this fragment's own
     * request id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPharmacyRejectAgreedEvent(ShipPriceChangedEvent event) {
        // re-load current request order
        if (event.getRequestId() != 0 && event.getRequestId() == getArguments().getInt(ARG_REQUEST_ID)) {
            getPresenter().getOrderDetail(event.getRequestId());
        }
    }

    /**
     * An empty title shows the fixed placeholder text. A non-empty title is passed to the
     * R.string.title_coming_detail format. The date string is reformatted with the pattern
     * "dd/MM/yyyy, HH:mm aa" before it is shown. Only NavigationActivity and OrderDetailActivity
     * hosts get a title, and any exception, such as an unparseable date, is logged and does not
     * stop the screen.
     */
    private void setupActionBarTitle(String title, String dateTimeStr) {
        try {
            if (TextUtils.isEmpty(title)) {
                if (getActivity() instanceof NavigationActivity) {
                    ((NavigationActivity) getActivity()).showTitle("Thông tin đơn hàng", false);
                } else if (getActivity() instanceof OrderDetailActivity)
                    ((OrderDetailActivity) getActivity()).showTitle("Thông tin đơn hàng", false);
            } else {
                if (getActivity() instanceof NavigationActivity)
                    ((NavigationActivity) getActivity()).showTitle(getString(R.string.title_coming_detail, title), false);
                else if (getActivity() instanceof OrderDetailActivity)
                    ((OrderDetailActivity) getActivity()).showTitle(getString(R.string.title_coming_detail, title), false);
            }
            if (!TextUtils.isEmpty(dateTimeStr)) {
                if (getActivity() instanceof NavigationActivity)
                    (((NavigationActivity) getActivity())).showTime(DateFormatUtil.INSTANCE.convertDateFormat(dateTimeStr, "dd/MM/yyyy, HH:mm aa"));
                else if (getActivity() instanceof OrderDetailActivity)
                    ((OrderDetailActivity) getActivity()).showTime(DateFormatUtil.INSTANCE.convertDateFormat(dateTimeStr, "dd/MM/yyyy, HH:mm aa"));
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Binds the views and click listeners once per view creation. The cancel row starts hidden
     * until buildLayout finds a cancellable status.
     */
    private void setupView(@NonNull View view) {
        addressView = view.findViewById(R.id.shipping_address);
        pharmacyNumber = view.findViewById(R.id.pharmacy_number);
        callPharmacy = view.findViewById(R.id.pharmacy_call);
        rlPharmacyPhone = view.findViewById(R.id.rlPharmacyPhone);
        noOfDays = view.findViewById(R.id.order_days);
        notice = view.findViewById(R.id.order_notice);
        medPrice = view.findViewById(R.id.pharmacy_price);
        shipPrice = view.findViewById(R.id.shipping_price);
        totalPrice = view.findViewById(R.id.total_price);
        userNote = view.findViewById(R.id.order_user_note);
        status = view.findViewById(R.id.order_status_layout);
        moneyLayout = view.findViewById(R.id.money_layout);
        tvShipperNumber = view.findViewById(R.id.shipper_number);
        tvCallShipper = view.findViewById(R.id.shipper_call);
        shipperInfoLayout = view.findViewById(R.id.order_detail_shipper_info);
        imagesPrescription = view.findViewById(R.id.order_prescription_image);
        imagePrescriptionContainer = view.findViewById(R.id.order_prescription_image_container);
        tvSubject = view.findViewById(R.id.tvSubject);
        mListProductRecyclerView = view.findViewById(R.id.rcvProductListShoppingCart);
        rlShipperLocation = view.findViewById(R.id.rlShipperLocation);
        rlShipperLocationLink = view.findViewById(R.id.rlShipperLocationLink);
        tvLinkShipperLocation = view.findViewById(R.id.tvLinkShipperLocation);
        rlShipperLocationLink.setOnClickListener(ComingOrderDetailFragment.this);
        lnCancel = view.findViewById(R.id.lnCancel);
        lnCancel.setVisibility(View.GONE);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);

        lnCancelWating = view.findViewById(R.id.lnCancelWating);

        lnSupport = view.findViewById(R.id.lnSupport);
        TextView callSupport = view.findViewById(R.id.tvCallToSupport);
        // The support row always dials this fixed number through callPhone, so the same permission
        // check applies to it.
        callSupport.setOnClickListener(v -> callPhone("1900000000"));
        progressView = view.findViewById(R.id.progress);

        tvTotalMoneyDiscount = view.findViewById(R.id.tvTotalMoneyDiscount);
        // The strike-through marks this text as the price before discounts; buildLayout and
        // showDiscountInInventory fill it in.
        tvTotalMoneyDiscount.setPaintFlags(tvTotalMoneyDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvNumerProduct = view.findViewById(R.id.tvNumerProduct);
        tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        tvPartnerOrder = view.findViewById(R.id.tvPartnerOrder);
        tvPharmacyName = view.findViewById(R.id.tvPharmacyName);
        rlTotalMoney = view.findViewById(R.id.rlTotalMoney);
        view.findViewById(R.id.ll_pharmacy).setOnClickListener(this);
        imgIconPayment = view.findViewById(R.id.imgIconPayment);
        tvPaymentMethodName = view.findViewById(R.id.tvPaymentProviderName);
        tvPaymentStatus = view.findViewById(R.id.tvPaymentStatus);
        lnHistoryPayment = view.findViewById(R.id.lnHistoryPayment);
        lnViewHistoryPayment = view.findViewById(R.id.lnViewHistoryPayment);
        lnViewHistoryPayment.setOnClickListener(ComingOrderDetailFragment.this);
        recyclerviewCheckoutPriceNote = view.findViewById(R.id.recyclerviewCheckoutPriceNote);
    }

    /**
     * Places the call directly with ACTION_CALL only when CALL_PHONE is already granted. Otherwise
     * it requests the permission with code 1002, and this tap places no call, so the user has to
     * tap again after granting.
     */
    public void callPhone(String numberPhone) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // logs ga
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail".toLowerCase(), "customer_service",
                    "btn_call", null);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + numberPhone));
            getActivity().startActivity(callIntent);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1002);

        }
    }

    @Override
    public void showLoading() {
        // loadingView comes from the base class; this override only toggles its visibility.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Fills every order section from one detail response. It runs once per load and again on each
     * reload triggered by the event handlers.
     */
    private void buildLayout(OrderDetail detail) {
        // Both fields are assigned first because the helpers called below, and later the click
        // handlers, read them instead of the parameter.
        orderDetail = detail;
        orderInfo = detail.getComingOrderInfo();
        setupActionBarTitle(orderInfo.getMHashId(), orderInfo.getMCreated());

        addressView.setAddressFrom(orderInfo.getMFromAddressDetail());
        addressView.setAddressTo(orderInfo.getMToAddressDetail());
        addressView.setCustomerName(getPresenter().dataManager.getDisplayName());
        addressView.setCustomerPhone(getPresenter().dataManager.getPhone());
        addressView.setPharmacyName(orderInfo.getMPharName());
        addressView.drawerDot();
        // A failed or delivered order hides the pharmacy phone and shipper location rows.
        // buildShipperInfoLayout runs later and can still change the location row.
        if (orderDetail.getComingOrderInfo().getmMainStatus().equalsIgnoreCase("FAIL") ||
                orderDetail.getComingOrderInfo().getmStatus().equalsIgnoreCase("DELIVERED")) {
            rlPharmacyPhone.setVisibility(View.GONE);
            rlShipperLocation.setVisibility(View.GONE);
        }
        setPhipperPhoneNumber(orderInfo.getmPharTelNumber());
        status.setVisibility(View.VISIBLE);
        status.updateStatus(detail.getComingOrderInfo().getmStatus(), getPresenter().dataManager);
        // Reads the number that is on screen at tap time, not the value set above, so whatever
        // buildShipperInfoLayout writes into pharmacyNumber is what gets dialled.
        callPharmacy.setOnClickListener(view -> callPhone(pharmacyNumber.getText().toString()));

        setupImagePrescriptionViewIfNeeded(detail.getmImages());
        buildShipperInfoLayout(detail);

        // Any exception in the money, pharmacy name, chat menu or cancel parts stops the remaining
        // steps of this block and hides the whole money layout.
        try {
            if (orderInfo.getMNumberOfDay() != null) {
                noOfDays.setText(orderInfo.getMNumberOfDay().toString());
            }
            if (!TextUtils.isEmpty(orderInfo.getMPrescriptionContent())) {
                notice.setText(orderInfo.getMPrescriptionContent());
            }
            if (orderInfo.getMPrescriptionPrice() != null && orderInfo.getMCurrency() != null) {
                // Prices pass through intValue, so fractions are dropped; for example, 125000.75
                // is shown as 125000.
                medPrice.setText(Util.INSTANCE.convertLongToDecimalNumber(orderInfo.getMPrescriptionPrice().intValue(), orderInfo.getMCurrency()));
            }
            if (orderInfo.getMCurrency() != null) {
                shipPrice.setText(Util.INSTANCE.convertLongToDecimalNumber(orderInfo.getmShipAndOtherFees(), orderInfo.getMCurrency()));
            }

            if (orderInfo.getMCurrency() != null) {
                rlTotalMoney.setVisibility(View.VISIBLE);
                // Rebuilds the pre-discount total by adding each positive discount to the final
                // price. For example, a final price of 90000 with 5000 off the prescription and
                // 10000 off shipping gives 105000, which is shown struck through.
                double totalMoneyDiscount = orderInfo.getMFinalPrice().intValue();
                totalPrice.setText(Util.INSTANCE.convertLongToDecimalNumber(orderInfo.getMFinalPrice().intValue(), orderInfo.getMCurrency()));
                if (orderDetail.getComingOrderInfo() != null && orderDetail.getmRequestSummary() != null) {
                    if (orderDetail.getmRequestSummary().getmMedicalRequestDiscountSpend() != null) {
                        tvTotalMoneyDiscount.setVisibility(View.VISIBLE);
                        if (orderDetail.getmRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnPrescriptionFee() > 0.0) {
                            totalMoneyDiscount += orderDetail.getmRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnPrescriptionFee();
                        }
                        if (orderDetail.getmRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnShipFee() > 0.0) {
                            totalMoneyDiscount += orderDetail.getmRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnShipFee();
                        }
                        if (orderDetail.getmRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnTotal() > 0.0) {
                            totalMoneyDiscount += orderDetail.getmRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnTotal();
                        }
                        // The struck-through figure stays visible only when the discounts raise it
                        // above the final price. With no positive discount the sum equals the
                        // final price, and the text is hidden.
                        if (totalMoneyDiscount > 0.0 && totalMoneyDiscount > orderInfo.getMFinalPrice().intValue()) {
                            tvTotalMoneyDiscount.setText(String.format("%s", Util.INSTANCE.convertLongToDecimalNumber((long) totalMoneyDiscount, orderInfo.getMCurrency())));
                        } else {
                            tvTotalMoneyDiscount.setVisibility(View.GONE);
                        }
                    } else {
                        tvTotalMoneyDiscount.setVisibility(View.GONE);
                    }
                } else {
                    tvTotalMoneyDiscount.setVisibility(View.GONE);
                }
            } else {
                rlTotalMoney.setVisibility(View.GONE);
            }

            if (orderDetail.getComingOrderInfo() != null && !TextUtils.isEmpty(orderDetail.getComingOrderInfo().getmPharName())) {
                tvPharmacyName.setVisibility(View.VISIBLE);
                tvPharmacyName.setText(orderDetail.getComingOrderInfo().getmPharName());
            } else {
                tvPharmacyName.setVisibility(View.GONE);
            }
            // nếu enable chat
            if (!TextUtils.isEmpty(orderInfo.getMPharName()) && !TextUtils.isEmpty(orderInfo.getmPharmacistDisplayName())) {
                if (UtilUser.isEnableChat(presenter.dataManager)) {
                    if (orderInfo.getmPharUserId() != null && orderInfo.getmPharUserId() > 0) {
                        menuItem.setVisible(true);
                    }
                }
            } else {
                menuItem.setVisible(false);
            }


            // In these four early statuses the order can still be cancelled, so the cancel row is
            // shown and runningProgress decides whether the cancel button is available yet or a
            // waiting countdown runs first.
            if (orderInfo.getmStatus().equals("FINDING_PHARMACY") || orderInfo.getmStatus().equals("FOUND_PHARMACY") || orderInfo.getmStatus().equals("PREPARING_PRESCRIPTION") || orderInfo.getmStatus().equals("RE_PREPARING_PRESCRIPTION")) {
                lnCancel.setVisibility(View.VISIBLE);
                runningProgress();
            } else {
                lnCancel.setVisibility(View.GONE);
            }


        } catch (Exception ex) {
            Timber.e(ex);
            moneyLayout.setVisibility(View.GONE);
        }
        // Placed outside the try block so the user note is still written when a money step threw.
        if (orderDetail.getMRequestSummary() != null) {
            // ghi chú người dùng ở mRequestSummary
            if (!TextUtils.isEmpty(orderDetail.getMRequestSummary().getMUserNote()))
                userNote.setText(orderDetail.getMRequestSummary().getMUserNote());
        }
    }

    /**
     * Gates the cancel button behind a delay counted from the order's creation time. The delay in
     * seconds comes from UtilUser.
     */
    private void runningProgress() {

        long delay_second = UtilUser.getDelayCancelRequest(getPresenter().dataManager);
        // Converted to milliseconds and narrowed to int, which is the type CountDownTimer receives
        // here. For example, a 30 second delay becomes 30000.
        int timeCountDown = (int) TimeUnit.SECONDS.toMillis(delay_second);
        Date date = DateFormatUtil.INSTANCE.convertDateFormat(orderDetail.getComingOrderInfo().getmCreated());
        // An unparseable creation time returns early, leaving the waiting row and the cancel
        // button as the layout had them.
        if (date == null) {
            return;
        }
        // When the comparison returns false, the cancel button is offered at once. When it returns
        // true, the waiting row with the progress view is shown and the button appears only after
        // the countdown ends.
        boolean isTimeCancel = CommonUtil.compareWithCurrentDate(date, timeCountDown);
        if (!isTimeCancel) {
            lnCancelWating.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            lnCancelWating.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            try {
                // Any earlier timer is cancelled and then dropped, so only one countdown drives
                // the progress view.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Counts down the full window, not the time left since creation, and ticks every
                // 100 ms to move the progress view.
                countDownTimer = new CountDownTimer(timeCountDown, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Converts elapsed time to a percentage. For example, with 30000 ms
                            // total and 21000 ms left, the result is (30000 - 21000) / 30000 * 100
                            // = 30.
                            int p = (int) ((float) (timeCountDown - millisUntilFinished) / timeCountDown * 100);
                            if (progressView != null) {
                                progressView.setPercent(p);
                            }
                        } catch (Exception ex) {
                            Timber.e(ex);
                        }
                    }

                    @Override
                    public void onFinish() {
                        try {
                            // Completes the progress view, then swaps the waiting row for the
                            // cancel button. Exceptions, such as when the view is gone, are only
                            // logged.
                            progressView.setPercent(100);
                            progressView.stopAnimateIndeterminate();
                            lnCancelWating.setVisibility(View.GONE);
                            progressView.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            Timber.e(ex);
                        }
                    }
                }.start();
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    }

    /**
     * Expects a non-null list. An empty list, or a list in which no image has a link, hides the
     * prescription row. For example, three images with one blank link open the full-screen viewer
     * with two URLs.
     */
    private void setupImagePrescriptionViewIfNeeded(List<ImagePrescription> images) {
        if (images.isEmpty()) {
            imagePrescriptionContainer.setVisibility(View.GONE); // handle invisible in java code
        } else {
            List<String> listUrl = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ImagePrescription imagePrescription = images.get(i);
                if (!TextUtils.isEmpty(imagePrescription.getmImageLink())) {
                    listUrl.add(imagePrescription.getmImageLink());
                }
            }
            if (listUrl.isEmpty()) {
                imagePrescriptionContainer.setVisibility(View.GONE); // handle invisible in java code
            } else {
                imagePrescriptionContainer.setVisibility(View.VISIBLE);
                //Tải danh sách là url
                imagesPrescription.setPaintFlags(imagesPrescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                imagePrescriptionContainer.setOnClickListener(v -> CommonUtil.showImageViewerFullScreen(getContext(), listUrl));
            }
        }
    }

    /**
     * Decides the shipper row and the location link from the shipper data, the order status and
     * the ship request. It also overwrites the pharmacy number and the call buttons set by
     * buildLayout.
     */
    private void buildShipperInfoLayout(OrderDetail detail) {
        MShipper shipperDetail = detail.getmShipper();
        if (shipperDetail == null) {
            rlShipperLocation.setVisibility(View.GONE);
            // While a shipper is still being looked for, the row shows the finding message in
            // place of a number, and only the pharmacy call button is offered.
            if (detail.getComingOrderInfo().getMStatus().equalsIgnoreCase("FINDING_SHIPPER")) {
                // if still finding
                shipperInfoLayout.setVisibility(View.VISIBLE);
                tvShipperNumber.setText(getResources().getString(R.string.comming_finding_shipper));
                tvCallShipper.setVisibility(View.GONE);

                pharmacyNumber.setText(orderInfo.getMPharTelNumber());
                callPharmacy.setVisibility(View.VISIBLE);
            } else {
                shipperInfoLayout.setVisibility(View.GONE);  // not found shipper and still not find at first time
            }
        } else {
            // unknow phone;
            String phoneShipper = shipperDetail.getMTelNumber();
            // Without a shipper phone number the shipper row stays hidden, whatever the status.
            if (phoneShipper == null || TextUtils.isEmpty(phoneShipper)) {
                shipperInfoLayout.setVisibility(View.GONE);
            } else {
                shipperInfoLayout.setVisibility(View.VISIBLE);
                setPharmacyPhoneNumber(shipperDetail.getMTelNumber());
                tvCallShipper.setVisibility(View.VISIBLE);
                // Both numbers become "..." and both call buttons are hidden. This remains the
                // final state unless the order is IN_PROGRESS with a ship request, in which case
                // the real numbers and buttons are restored below.
                tvShipperNumber.setText("...");
                pharmacyNumber.setText("...");
                tvCallShipper.setVisibility(View.GONE);
                callPharmacy.setVisibility(View.GONE);
                tvCallShipper.setOnClickListener(view -> {
                    callPhone(shipperDetail.getMTelNumber());
                });

                // Compares against the enum constant's name without regard to case, so only the
                // IN_PROGRESS main status reaches the branch that can show a tracking link.
                if (orderInfo.getmMainStatus().equalsIgnoreCase(OrderStatusView.MainStatus.IN_PROGRESS.name())) {
                    if (detail.getShipRequest() == null) {
                        shipperInfoLayout.setVisibility(View.GONE);
                        rlShipperLocation.setVisibility(View.GONE);
                    } else {
                        shipperInfoLayout.setVisibility(View.VISIBLE);
                        tvShipperNumber.setText(shipperDetail.getMTelNumber());
                        pharmacyNumber.setText(orderInfo.getMPharTelNumber());
                        // link shipper location
                        MShipRequest shipRequest = detail.getShipRequest();
                        // The location row needs a non-empty tracking URL, and the onClick handler
                        // checks the same URL before it opens the map screen.
                        if (shipRequest != null && !TextUtils.isEmpty(shipRequest.getMTrackUrl())) {
                            rlShipperLocation.setVisibility(View.VISIBLE);
                            tvLinkShipperLocation.setText(shipRequest.getMTrackUrl());
                        } else {
                            rlShipperLocation.setVisibility(View.GONE);
                        }

                        tvCallShipper.setVisibility(View.VISIBLE);
                        callPharmacy.setVisibility(View.VISIBLE);
                    }
                } else {
                    shipperInfoLayout.setVisibility(View.GONE);
                    rlShipperLocation.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setData(OrderDetail data) {
        // Fills the layout first, because the cart branches below read orderDetail, which
        // buildLayout sets.
        buildLayout(data);
        if (data.getComingOrderInfo() != null) {
            // Lấy chi tiết đơn hàng và giỏ hàng nếu có để hiển thị
            if (data.getComingOrderInfo().ismIncludedCart()) {
                // An order that includes a cart asks the presenter for its cart data. The product
                // list and discounts are then built in handleGetorderDataSuccess, not here.
                getPresenter().getUserOrderData(data.getComingOrderInfo().getmId().longValue(), data.getComingOrderInfo().getmUserId().intValue());
            } else if (orderDetail != null && orderDetail.getmRequestSummary() != null
                    && orderDetail.getComingOrderInfo().getmFlow().equalsIgnoreCase("ON_DEMAND")
                    && !TextUtils.isEmpty(orderDetail.getmRequestSummary().getmTitle())) {
                // An ON_DEMAND order without a cart but with a titled request summary shows one
                // synthetic item built from that summary.
                CartItemModel cartItemModel = getCartItem(orderDetail);
                ArrayList<CartItemModel> listItem = new ArrayList<>();
                listItem.add(cartItemModel);
                if (listItem.size() > 0) {
                    initAdapter(listItem);
                    updateTotalMoney(listItem);
                }
            }

            // Payment and partner info run on every load whichever branch was taken, and both read
            // the orderDetail that buildLayout set.
            showMethodPaymentInfo();
            showPartnerOrderInfo();
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Ignores pullToRefresh and always reloads the same request id from the arguments.
        int id = getArguments().getInt(ARG_REQUEST_ID);
        getPresenter().getOrderDetail(id);
    }

    @Override
    public void showErrorGetData() {
        showErrorView();
    }

    @Override
    public String getFragmentTag() {
        return ComingOrderDetailFragment.class.getSimpleName();
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public boolean isSubFragment() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncChatStatusEvent(SyncChatStatusEvent event) {
        // Any chat status sync resets the icon to the plain version, removing the new-message
        // marker.
        updateChatIcon(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestEcommerceChangeEvent(RequestEcommerceChangeEvent event) {
        // Reloads the whole order on any order change event, without checking which request
        // changed.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatNotificationEvent(ChatNotificationEvent event) {
        // Ignored when chat is disabled, so the icon and the stored channel stay unchanged.
        if (!getPresenter().isEnableChat()) {
            return;
        }
        updateChatIcon(event.getChatNotificationMessage());
    }

    @Override
    public void notifyDeleteHistoryOrderSuccess() {
        // Leaves the screen through the host's back handling after a history entry is deleted.
        getActivity().onBackPressed();
    }

    @Override
    public void handleGetorderDataSuccess(OrderDataResponse orderDataResponse) {
        // Builds the product list, total, user note and discount rows from the cart response that
        // setData requested.
        ArrayList<CartItemModel> listCart = UtilUser.getCartItems(orderDataResponse.getData());
        if (listCart != null && listCart.size() > 0) {
            CartItemModel cartItemModel = CommonUtil.getUserCartInfo(orderDataResponse.getData().getItems());
            if (cartItemModel != null && cartItemModel.getMPharmacy() != null) {
                // Pharmacy name and address from the cart are used only when the order has no
                // request summary, which would otherwise supply them.
                if (orderDetail.getmRequestSummary() == null) {
                    if (!TextUtils.isEmpty(cartItemModel.getMPharmacy().getmName())) {
                        tvPharmacyName.setVisibility(View.VISIBLE);
                        tvPharmacyName.setText(cartItemModel.getMPharmacy().getmName());
                        addressView.setPharmacyName(cartItemModel.getMPharmacy().getmName());
                        addressView.setAddressFrom(cartItemModel.getMPharmacy().getmPharmacyAddress().getmAddress());
                        addressView.setPharmacyName(cartItemModel.getMPharmacy().getmName());
                    }
                }
            }
            initAdapter(listCart);
            updateTotalMoney(listCart);

            // The discount read from cart items is shown only when the request summary does not
            // carry its own discount amounts.
            if (orderDetail.getMRequestSummary() == null || orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend() == null) {
                // support discount in inventory
                showDiscountInInventory(orderDataResponse);
            }
        } else if (orderDetail != null && orderDetail.getmRequestSummary() != null
                && orderDetail.getComingOrderInfo().getmFlow().equalsIgnoreCase("ON_DEMAND")) {
            // When the cart yields no items and the order is ON_DEMAND with a request summary, the
            // synthetic item from getCartItem is appended.
            listCart.add(getCartItem(orderDetail));
        }
        // Builds the list for the ON_DEMAND branch, which only appends the item. For the first
        // branch it repeats the build with the same list.
        if (listCart != null && listCart.size() > 0) {
            initAdapter(listCart);
            updateTotalMoney(listCart);
        }
        if (orderDataResponse.getData().getItems() != null) {
            // A note found in the cart items replaces the summary note written by buildLayout.
            userInventoryNote = CommonUtil.getUserNote(Objects.requireNonNull(orderDataResponse.getData().getItems()));
        }

        if (!TextUtils.isEmpty(userInventoryNote)) {
            userNote.setText(userInventoryNote);
        }
        // Discount rows come from the first source that has data: the cart's itemised discounts,
        // then the cart's per-fee discount amounts, then the request summary's discount amounts.
        // Only positive amounts become rows, so a cart with only a 15000 shipping discount
        // produces a single row.
        CartItemModel cartItemPriceInfo = UtilUser.getCartItemPriceInfo(orderDataResponse.getData().getItems());
        if (cartItemPriceInfo != null && cartItemPriceInfo.getMDiscountDetail() != null && cartItemPriceInfo.getMDiscountDetail().size() > 0) {
            initOrderItemNoteAdapter(cartItemPriceInfo.getMDiscountDetail());
        } else if (cartItemPriceInfo != null && cartItemPriceInfo.getMDiscountSpendOn() != null) {
            ArrayList<DiscountDetailModel> listDiscount = new ArrayList<>();
            if (cartItemPriceInfo.getMDiscountSpendOn().getOnPrescriptionFee() > 0.0) {
                DiscountDetailModel detailModel = new DiscountDetailModel();
                detailModel.setMMessage("Khuyến mãi tiền thuốc");
                detailModel.setMAmount(cartItemPriceInfo.getMDiscountSpendOn().getOnPrescriptionFee());
                listDiscount.add(detailModel);
            }
            if (cartItemPriceInfo.getMDiscountSpendOn().getOnShipFee() > 0.0) {
                DiscountDetailModel detailModel = new DiscountDetailModel();
                detailModel.setMMessage("Khuyến mãi phí ship");
                detailModel.setMAmount(cartItemPriceInfo.getMDiscountSpendOn().getOnShipFee());
                listDiscount.add(detailModel);
            }

            if (cartItemPriceInfo.getMDiscountSpendOn().getOnTotal() > 0.0) {
                DiscountDetailModel detailModel = new DiscountDetailModel();
                detailModel.setMMessage("Khuyến mãi trên tổng tiền");
                detailModel.setMAmount(cartItemPriceInfo.getMDiscountSpendOn().getOnTotal());
                listDiscount.add(detailModel);
            }
            initOrderItemNoteAdapter(listDiscount);
        } else if (orderDetail != null && orderDetail.getMRequestSummary() != null && orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend() != null) {
            ArrayList<DiscountDetailModel> listDiscount = new ArrayList<>();
            if (orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnPrescriptionFee() > 0.0) {
                DiscountDetailModel detailModel = new DiscountDetailModel();
                detailModel.setMMessage("Khuyến mãi tiền thuốc");
                detailModel.setMAmount(orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnPrescriptionFee());
                listDiscount.add(detailModel);
            }
            if (orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnShipFee() > 0.0) {
                DiscountDetailModel detailModel = new DiscountDetailModel();
                detailModel.setMMessage("Khuyến mãi phí ship");
                detailModel.setMAmount(orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnShipFee());
                listDiscount.add(detailModel);
            }

            if (orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnTotal() > 0.0) {
                DiscountDetailModel detailModel = new DiscountDetailModel();
                detailModel.setMMessage("Khuyến mãi trên tổng tiền");
                detailModel.setMAmount(orderDetail.getMRequestSummary().getmMedicalRequestDiscountSpend().getmAmountOnTotal());
                listDiscount.add(detailModel);
            }
            initOrderItemNoteAdapter(listDiscount);
        }
    }

    /**
     * Converts the request summary of an order into a cart item.
     */
    private CartItemModel getCartItem(OrderDetail orderDetail) {
        // Only the title, total price and CUSTOM_ITEM marker are always set. The note is copied
        // only when it is non-empty, and the day count only when it is positive. The summary must
        // be non-null, which both callers check first.
        CartItemModel cartItemModel = new CartItemModel();
        cartItemModel.setMTitle(orderDetail.getMRequestSummary().getmTitle());
        if (!TextUtils.isEmpty(orderDetail.getMRequestSummary().getMUserNote()))
            cartItemModel.setMNote(orderDetail.getMRequestSummary().getMUserNote());
        if (orderDetail.getMRequestSummary().getmNumberOfDays() > 0) {
            cartItemModel.setMNumberOfDays(orderDetail.getMRequestSummary().getmNumberOfDays());
        }
        cartItemModel.setMTotalPrice( (double) orderDetail.getMRequestSummary().getMFinalPrice());
        cartItemModel.setSk("CUSTOM_ITEM");
        return cartItemModel;
    }

    @Override
    public void cancelRequestSuccess(CancelPrescriptionResponse response) {
        String requestStatus = getString(R.string.fp_cancel);
        Toast.makeText(getContext(), requestStatus, Toast.LENGTH_LONG).show();
        // A successful cancel shows the status text and leaves for the home screen.
        goToHomeFragment();
    }

    @Override
    public void cancelRequestFailed(Throwable e) {
        // The error view's action also leads home, so a failed cancel does not return the user to
        // this order.
        showError(e, new Details(), () -> goToHomeFragment());
    }

    @Override
    public void getOrderTransactionSuccess(ArrayList<PaymentTransactionModel> data) {
        // An empty or null transaction list opens no popup.
        if (data != null && data.size() > 0) {
            showPopupHistoryPaymentPayment(data);
        }
    }

    /**
     * The product count is written only for a non-empty list. The total line is shown for any
     * non-null list.
     */
    private void updateTotalMoney(ArrayList<CartItemModel> listProduct) {
        if (listProduct != null) {
            if (listProduct.size() > 0) {
                tvNumerProduct.setText(listProduct.size() + " sản phẩm");
            }
            double totalPriceMoney = getTotalMoney(listProduct);
            String pattern = "###,###,###";
            // The pattern has no fraction digits, so fractions are rounded away, and thousands are
            // grouped with the default locale's separator. For example, 55500.0 is formatted as
            // 55,500.
            DecimalFormat decimalFormat = new DecimalFormat(pattern);
            rlTotalMoney.setVisibility(View.VISIBLE);
            if (getActivity() instanceof NavigationActivity) {
                // Inside NavigationActivity the currency symbol comes from that activity's cart
                // model; other hosts get the fixed symbol.
                tvTotalPrice.setText(String.format("%s %s", decimalFormat.format(totalPriceMoney), ((NavigationActivity) getActivity()).userCartItemModel.getMCurrencySymbol()));
            } else {
                tvTotalPrice.setText(String.format("%s %s", decimalFormat.format(totalPriceMoney), "đ"));
            }

        }

    }


    /**
     * Sums each item's total price and skips null prices. For example, items priced 20000, 35500
     * and null give 55500.0.
     */
    private double getTotalMoney(ArrayList<CartItemModel> listProduct) {
        double totalPriceMoney = 0.0;
        for (CartItemModel itemModel : listProduct) {
            if (itemModel.getMTotalPrice() != null) {
                totalPriceMoney += itemModel.getMTotalPrice();
            }
        }
        return totalPriceMoney;
    }

    /**
     * Holds the note taken from the cart items. It stays empty when the cart has no note.
     */
    private String userInventoryNote = "";

    /**
     * Uses only the first item whose sk starts with PRICES. Shipping and total lines are hidden
     * when their amounts are missing or not positive.
     */
    private void showDiscountInInventory(OrderDataResponse orderDataResponse) {
        // hiển thị khuyến mãi hoặc số tiền phí khác
        for (CartItemModel itemModel : Objects.requireNonNull(orderDataResponse.getData().getItems())) {
            if (!TextUtils.isEmpty(itemModel.getSk()) && itemModel.getSk().startsWith("PRICES")) {

                if (itemModel.getMShipPrice() != null && itemModel.getMShipPrice() > 0.0) {
                    shipPrice.setVisibility(View.VISIBLE);
                    shipPrice.setText(Util.INSTANCE.convertLongToDecimalNumber(itemModel.getMShipPrice().longValue(), "đ"));
                } else {
                    shipPrice.setVisibility(View.GONE);
                }

                if (itemModel.getMCartPrice() != null && itemModel.getMCartPrice() > 0.0) {
                    rlTotalMoney.setVisibility(View.VISIBLE);
                    totalPrice.setVisibility(View.VISIBLE);
                    totalPrice.setText(String.format("%s", Util.INSTANCE.convertLongToDecimalNumber(itemModel.getMFinalPrice().longValue(), "đ")));
                    if (itemModel.getMDiscountAmount() != null && itemModel.getMDiscountAmount() > 0.0) {
                        // The struck-through original is the final price plus the discount. For
                        // example, 80000 plus a discount of 20000 shows 100000.
                        double totalCost = itemModel.getMFinalPrice() + itemModel.getMDiscountAmount();
                        if (totalCost > 0.0) {
                            tvTotalMoneyDiscount.setVisibility(View.VISIBLE);
                            tvTotalMoneyDiscount.setText(String.format("%s", Util.INSTANCE.convertLongToDecimalNumber((long) totalCost, "đ")));
                        }
                    } else {
                        tvTotalMoneyDiscount.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlTotalMoney.setVisibility(View.GONE);
                }

                // Stops after the first PRICES item, so later price items are never read.
                break;
            }
        }
    }

    /**
     * Switches between the highlighted and plain message icons. It needs the menuItem created in
     * onCreateOptionsMenu.
     */
    private void updateChatIcon(boolean isOn) {
        if (isOn) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.ic_message_green));
        } else {
            menuItem.setIcon(getResources().getDrawable(R.drawable.ic_message_24dp));
        }
    }

    private void updateChatIcon(MChatMessageDataItemDetail mChatMessageDataItem) {
        try {
            // Reacts only to a message with a channel whose owner id equals this order's pharmacy
            // user id. Messages from anyone else leave the icon alone. If the order has not
            // loaded, the resulting exception is only logged.
            if (!TextUtils.isEmpty(mChatMessageDataItem.getMChannelId()) && mChatMessageDataItem.getMMessageData() != null && mChatMessageDataItem.getMMessageData().getMOwner() != null && mChatMessageDataItem.getMMessageData().getMOwner().getMId() != null && mChatMessageDataItem.getMMessageData().getMOwner().getMId().longValue() == orderDetail.getComingOrderInfo().getMPharUserId().longValue()) {
                // Nếu là tin nhắn mới từ pharmacist đang chat thì cập nhật icon thông báo có tn mới lên
                updateChatIcon(true);
                // Saving the channel lets the next tap on the chat item open this conversation
                // directly.
                mChannelId = mChatMessageDataItem.getMChannelId();
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the tracking screen only when a ship request with a tracking URL has loaded.
        // NavigationActivity and OrderDetailActivity hosts each get the fragment through their own
        // replaceFragment.
        if (view.getId() == R.id.rlShipperLocationLink) {
            if (orderDetail == null || orderDetail.getShipRequest() == null || TextUtils.isEmpty(orderDetail.getShipRequest().getMTrackUrl())) {
                return;
            }
            if (requireActivity() instanceof NavigationActivity) {
                ((NavigationActivity) getActivity()).replaceFragment(UserShipperLocationFragment.Companion.newInstance(orderDetail.getShipRequest().getMTrackUrl()));
            } else if (requireActivity() instanceof OrderDetailActivity) {
                ((OrderDetailActivity) getActivity()).replaceFragment(UserShipperLocationFragment.Companion.newInstance(orderDetail.getShipRequest().getMTrackUrl()));
            }
        } else if (view.getId() == R.id.tvCancel) {
            // A non-cash payment first shows a payment-specific confirmation, and the reason
            // dialog opens only on confirm. Cash orders, and orders without a payment summary, go
            // straight to the reason dialog.
            if (orderDetail.getmPaymentSummary() != null && !orderDetail.getmPaymentSummary().getMPaymentType().equalsIgnoreCase(PaymentType.CASH.name())) {
                UtilUser.showPopupPaymentCancelConfirm(getFragmentManager(),
                        getActivity(), orderDetail.getmPaymentSummary().getMPaymentType(),
                        new PopupCancelConfirmInterface() {
                            @Override
                            public void onConfirm() {
                                showDialogCancelPhamarcyRequest();
                            }

                            @Override
                            public void onClose() {

                            }
                        });
            } else {
                showDialogCancelPhamarcyRequest();
            }
        } else if (view.getId() == R.id.ll_pharmacy) {
            try {
                // Opens the pharmacy's product screen only with a positive pharmacy id and a name,
                // and only inside NavigationActivity. Exceptions are logged.
                if (orderDetail != null && orderDetail.getComingOrderInfo() != null && orderDetail.getComingOrderInfo().getmPharId() > 0 && !TextUtils.isEmpty(orderDetail.getComingOrderInfo().getmPharName())) {
                    GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail".toLowerCase(), "pharmacy",
                            "btn_pharmacy_detail_view", "" + orderDetail.getComingOrderInfo().getmPharId());
                    if (getActivity() instanceof NavigationActivity) {
                        ((NavigationActivity) getActivity()).replaceFragment(EcommercePharmacyProductFragment.Companion.newInstance(orderDetail.getComingOrderInfo().getmPharId(),
                                orderDetail.getComingOrderInfo().getmPharName(),
                                orderDetail.getComingOrderInfo().getmPharRateValue(), orderDetail.getComingOrderInfo().getmFromAddressDetail(), null, null, null, null));
                    }
                }
            } catch (Exception ex) {
                Timber.e(ex);
            }
        } else if (view.getId() == R.id.lnViewHistoryPayment) {
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail".toLowerCase(), "payment",
                    "btn_payment_transaction_history", null);
            // The presenter's answer arrives in getOrderTransactionSuccess, which opens the
            // history popup.
            getPresenter().getGetOrderPaymentTransaction(orderDetail.getComingOrderInfo().getmId().intValue(), getPresenter().dataManager.getUserId());
        }
    }

    /**
     * Creates a new adapter and layout manager on each call, so a second call replaces the list
     * instead of appending to it. A null or empty list hides the product list.
     */
    private void initAdapter(ArrayList<CartItemModel> itemProducts) {
        if (itemProducts != null && itemProducts.size() > 0) {
            mAdapter = new CommingOrderDetailAdapter(ComingOrderDetailFragment.this);
            mAdapter.mContext = getActivity();
            mListProductRecyclerView.setAdapter(mAdapter);
            mListProductRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mListProductRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setLstItemProduct(itemProducts);
        } else {
            mListProductRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same replace-on-each-call rule for the discount rows. An empty list hides the rows.
     */
    private void initOrderItemNoteAdapter(ArrayList<DiscountDetailModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            ecommerceCheckOutPriceNoteAdapter = new EcommerceCheckOutPriceNoteAdapter();
            ecommerceCheckOutPriceNoteAdapter.mContext = getActivity();
            recyclerviewCheckoutPriceNote.setAdapter(ecommerceCheckOutPriceNoteAdapter);
            recyclerviewCheckoutPriceNote.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerviewCheckoutPriceNote.setVisibility(View.VISIBLE);
            ecommerceCheckOutPriceNoteAdapter.setLstChangeNote(dataList);
        } else {
            recyclerviewCheckoutPriceNote.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the given number into the shipper number view. On API 21 and later it is formatted to
     * E.164 with "VN" as the default region.
     */
    private void setPharmacyPhoneNumber(String shipperNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvShipperNumber.setText(PhoneNumberUtils.formatNumberToE164(shipperNumber, "VN"));
        } else {
            tvShipperNumber.setText(shipperNumber);
        }
    }

    /**
     * Writes the given number into the pharmacy number view, formatted the same way as
     * setPharmacyPhoneNumber.
     */
    private void setPhipperPhoneNumber(String pharmacyNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.pharmacyNumber.setText(PhoneNumberUtils.formatNumberToE164(pharmacyNumber, "VN"));
        } else {
            this.pharmacyNumber.setText(pharmacyNumber);
        }
    }


    private void showDialogCancelPhamarcyRequest() {
        // Passes a fixed reason key and note to the reason dialog. The chosen reason is sent to
        // callApiCancelPharmaRequest.
        String reasonKey = "USER_CANCEL_REASON_2";
        String note = getString(R.string.cancel_preparing_message);
        CancelReasonListDialog.Companion.createAndShow(getActivity(), reasonKey, note, value -> {
            callApiCancelPharmaRequest(value);
        });
    }


    /**
     * Sends the order id, its current status and the chosen reason to the presenter. The presenter
     * reports back through cancelRequestSuccess or cancelRequestFailed.
     */
    private void callApiCancelPharmaRequest(CancelReason cancelReason) {
        CancelRequest cancelRequest = new CancelRequest();
        cancelRequest.setmReqId(orderDetail.getComingOrderInfo().getMId());
        cancelRequest.setmRequestStatus(orderDetail.getComingOrderInfo().getmStatus());
        cancelRequest.setmReasonId(cancelReason.getMReasonId());
        cancelRequest.setmReasonText(cancelReason.getMReasonText());
        getPresenter().cancelRequest(cancelRequest);
    }

    private void goToHomeFragment() {
        // Goes home only when the host is a NavigationActivity.
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    private void showMethodPaymentInfo() {
        // The payment history row is hidden unless the payment summary has a non-empty status.
        // Payment types not matched below keep whatever icon and name the layout already shows.
        lnHistoryPayment.setVisibility(View.GONE);
        if (orderDetail != null && orderDetail.getmPaymentSummary() != null && !TextUtils.isEmpty(orderDetail.getmPaymentSummary().getMPaymentStatus())) {
            String paymentType = orderDetail.getmPaymentSummary().getMPaymentType();
            tvPaymentStatus.setText("(" + UtilUser.getPaymentStatus(getActivity(), orderDetail.getmPaymentSummary().getMPaymentStatus()) + ")");
            lnHistoryPayment.setVisibility(View.VISIBLE);
            if (paymentType.equalsIgnoreCase(PaymentType.CASH.name())) {
                imgIconPayment.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_payment_later));
                tvPaymentMethodName.setText(getActivity().getResources().getString(R.string.payment_cod));
            } else if (paymentType.equalsIgnoreCase(PaymentType.MOMO.name())) {
                imgIconPayment.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_momo));
                tvPaymentMethodName.setText(getActivity().getResources().getString(R.string.payment_momo));
            } else if (paymentType.equalsIgnoreCase(PaymentType.VNPAY.name())) {
                imgIconPayment.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_vnpay));
                tvPaymentMethodName.setText(getActivity().getResources().getString(R.string.payment_vnpay));
            } else if (paymentType.equalsIgnoreCase("TIKI")) {
                imgIconPayment.setVisibility(View.GONE);
                tvPaymentMethodName.setText(getActivity().getResources().getString(R.string.payment_tiki));
                rlPharmacyPhone.setVisibility(View.GONE);
                if (orderDetail.getComingOrderInfo().getmMainStatus().equalsIgnoreCase("FAIL") ||
                        orderDetail.getComingOrderInfo().getmStatus().equalsIgnoreCase("DELIVERED")) {
                    lnSupport.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showPartnerOrderInfo() {
        if (orderDetail != null && orderDetail.getComingOrderInfo() != null && !TextUtils.isEmpty(orderDetail.getComingOrderInfo().getmRequestOrigin())) {
            // Orders from this origin show the partner label and, when chat is enabled, hide the
            // chat item that buildLayout may have shown.
            if (orderDetail.getComingOrderInfo().getmRequestOrigin().equalsIgnoreCase("MINI_APP_TIKI")) {
                tvPartnerOrder.setVisibility(View.VISIBLE);
                if (getPresenter().isEnableChat()) {
                    menuItem.setVisible(false);
                }
            } else {
                tvPartnerOrder.setVisibility(View.GONE);
            }
        } else {
            tvPartnerOrder.setVisibility(View.GONE);
        }

    }

    /**
     * Kept in a field because the OK button's listener, created before the dialog exists, reads it
     * when clicked.
     */
    private AlertDialog dialog = null;

    /**
     * The popup closes only through its OK button because it is not cancelable. Each call builds a
     * new dialog and overwrites the field.
     */
    private void showPopupHistoryPaymentPayment(ArrayList<PaymentTransactionModel> data) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.popup_history_payment, null);
        RecyclerView mRecyclerViewPharmacy = dialogView.findViewById(R.id.recyclerviewTransaction);
        mRecyclerViewPharmacy.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.drawable.divider_address)));
        mRecyclerViewPharmacy.addItemDecoration(itemDecor);
        OrderTransactionAdapter orderTransactionAdapter = new OrderTransactionAdapter();
        orderTransactionAdapter.mContext = getActivity();
        orderTransactionAdapter.setLstItemTransaction(data);
        mRecyclerViewPharmacy.setAdapter(orderTransactionAdapter);
        dialogBuilder.setView(dialogView);
        dialogView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent));
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onItemClicked(CartItemModel itemModel) {
        try {
            // Opens the product screen only when the item carries a product id. The cast assumes a
            // NavigationActivity host; in any other host the cast throws, and the exception is
            // caught and logged. The analytics event is logged even when no product screen opens.
            if (itemModel != null && itemModel.getMInventory() != null && itemModel.getMInventory().getMProduct() != null && !TextUtils.isEmpty(itemModel.getMInventory().getMProduct().getId())) {
                ((NavigationActivity) requireActivity()).replaceFragment(EcommerceProductDetailFragment.Companion.newInstance(itemModel.getMInventory().getMProduct().getId()));
            }
            GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Detail".toLowerCase(), "order_items",
                    "btn_product_detail_view", null);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }
}
