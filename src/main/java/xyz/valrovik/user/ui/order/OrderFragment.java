package xyz.valrovik.user.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.valrovik.common.models.UpdatedOrder;
import xyz.valrovik.common.models.ecommerce.OrderDataResponse;
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel;
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel;
import xyz.valrovik.common.models.payment.PaymentMethodModel;
import xyz.valrovik.common.models.payment.PaymentResponse;
import xyz.valrovik.common.models.payment.PaymentType;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.event.ConfirmAddressSeccessEvent;
import xyz.valrovik.user.models.data.RequestId;
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse;
import xyz.valrovik.user.models.ecommerce.UserConfirmPrescriptionBody;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.cancelorder.CancelOrderFragment;
import xyz.valrovik.user.ui.confirmaddress.ConfirmAddressDialog;
import xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart.EcommerceShoppingCartInterface;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.PaymentMethodInterface;
import xyz.valrovik.user.ui.ecommerce.ecommercetrans.adapter.PaymentMethodAdapter;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.order.adapter.OrderCartItemAdapter;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;
import xyz.valrovik.user.ui.order.models.PrescriptionInfo;
import xyz.valrovik.user.ui.order.models.RequestSummary;
import xyz.valrovik.user.ui.order.models.ShipLocation;
import xyz.valrovik.user.ui.order.models.UpdatedRequestSummary;
import xyz.valrovik.user.ui.order.ordersuccess.OrderSuccessFragment;
import xyz.valrovik.user.util.UtilUser;
import xyz.valrovik.utility.util.Util;

/**
 * The pharmacist's quote for a request (PREPARED_PRESCRIPTION): the pharmacy, the items, the
 * prices with shipping and discount, the delivery address and the payment method. The user may
 * change the address, apply a discount code, confirm the order (cash, or online payment through
 * the payment page) or decline it with a reason.
 */
public class OrderFragment extends BaseMvpLceFragment<FrameLayout, PrescriptionInfo, OrderView, OrderPresenter>
        implements OrderView, EcommerceShoppingCartInterface, PaymentMethodInterface {

    /**
     * Argument keys; newInstance and onCreate must use the same ones.
     */
    private static final String REQUEST_ID = "REQUEST_ID";
    private static final String ORDER_DISCOUNT_CODE = "ORDER_DISCOUNT_CODE";

    @Inject
    ConfirmOrderHolder confirmOrderHolder;
    @Inject
    DataManager dataManager;

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int requestId = 0;
    /**
     * "" means no code. A rejected code resets it to "", so confirmOrder does not send it.
     */
    private String discountCode = "";
    /**
     * Null until the user picks another address; until then the price requests carry null.
     */
    private ShipLocation shipLocation = null;
    private PrescriptionInfo prescriptionInfo = null;
    /**
     * Kept until a summary brings a non-empty currency; a later empty currency keeps the previous
     * one.
     */
    private String currencyCode = "VND";
    /**
     * Stays CASH unless the stored default method maps to a known PaymentType.
     */
    private PaymentType mPaymentType = PaymentType.CASH;
    private ArrayList<PaymentMethodModel> listPaymentMethod = null;
    private PaymentMethodAdapter mAdapterPaymentMethod = null;
    private OrderCartItemAdapter mAdapter = null;
    /**
     * Whether points are spent; sent with every price request and with the confirmation.
     */
    private boolean bRewarded = false;

    private TextView tvAddress;
    private TextView tvPharmacyName;
    private TextView tvPharAddress;
    private TextView tvMedPrice;
    private TextView tvShipFee;
    private TextView tvDiscount;
    private TextView tvTotalFinalMoney;
    private EditText edtDiscountCode;
    private EditText edtShipNote;
    private RecyclerView mListProductRecyclerView;

    @NonNull
    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter(getContext());
    }

    public static OrderFragment newInstance(int requestId, String orderDiscountCode) {
        Bundle args = new Bundle();
        OrderFragment fragment = new OrderFragment();
        args.putInt(REQUEST_ID, requestId);
        args.putString(ORDER_DISCOUNT_CODE, orderDiscountCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        // Registered in onCreate and unregistered in onDestroy, so both calls stay paired over the
        // fragment's life.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            requestId = getArguments().getInt(REQUEST_ID, 0);
            // A null or empty code leaves discountCode as "".
            if (!TextUtils.isEmpty(getArguments().getString(ORDER_DISCOUNT_CODE))) {
                discountCode = getArguments().getString(ORDER_DISCOUNT_CODE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_customer_name)).setText(dataManager.getDisplayName());
        ((TextView) view.findViewById(R.id.tv_customer_phone)).setText(dataManager.getPhone());
        tvAddress = view.findViewById(R.id.tv_address);
        tvPharmacyName = view.findViewById(R.id.ChemistDetails);
        tvPharAddress = view.findViewById(R.id.tv_order_phar_address);
        tvMedPrice = view.findViewById(R.id.tv_order_med_price);
        tvShipFee = view.findViewById(R.id.tv_order_ship_fee);
        tvDiscount = view.findViewById(R.id.tvTotalMoneyDiscount);
        tvTotalFinalMoney = view.findViewById(R.id.tvTotalFinal);
        edtDiscountCode = view.findViewById(R.id.edt_discount_code);
        edtShipNote = view.findViewById(R.id.order_edt_ship_note);
        mListProductRecyclerView = view.findViewById(R.id.rvListProducts);
        // Shows the code from the arguments, so the first Apply re-checks it.
        edtDiscountCode.setText(discountCode);

        tvAddress.setOnClickListener(v -> showAddressConfirmDialog());
        view.findViewById(R.id.btn_apply_discount).setOnClickListener(v -> applyDiscountCode());
        ((Button) view.findViewById(R.id.order_done)).setOnClickListener(v -> confirmOrder());
        ((Button) view.findViewById(R.id.order_cancel)).setOnClickListener(v -> declineOrder());
        view.findViewById(R.id.tvRewarded).setOnClickListener(v -> toggleRewarded());
        view.findViewById(R.id.imgRewarded).setOnClickListener(v -> toggleRewarded());
        // The points row is shown only when the user holds a positive balance.
        if (dataManager.getRewardedPoint() > 0) {
            view.findViewById(R.id.relative_rewarded).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvRewarded)).setText(String.format("Sử dụng %d điểm tích luỹ", dataManager.getRewardedPoint()));
        }

        RecyclerView recyclerviewPaymentMethod = view.findViewById(R.id.recyclerview_payment_method);
        // Built once per view; updatePaymentSelected changes the selection flags on these same
        // models.
        listPaymentMethod = UtilUser.updateListPaymentByS3(dataManager);
        mAdapterPaymentMethod = new PaymentMethodAdapter(this);
        mAdapterPaymentMethod.mContext = getActivity();
        mAdapterPaymentMethod.setLstPaymentMethod(listPaymentMethod);
        recyclerviewPaymentMethod.setAdapter(mAdapterPaymentMethod);
        recyclerviewPaymentMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
        PaymentMethodModel paymentMethodModel = UtilUser.getPaymentDefault(dataManager);
        // A method name that maps to no PaymentType leaves mPaymentType unchanged.
        if (paymentMethodModel != null && UtilUser.getPaymentTypeByPaymentName(paymentMethodModel.getMethod()) != null) {
            mPaymentType = UtilUser.getPaymentTypeByPaymentName(paymentMethodModel.getMethod());
        }
        // Marks the row for mPaymentType so the list matches what confirmOrder will send.
        updatePaymentSelected(mPaymentType);

        // Only the quote is asked for here; setData then asks for the items.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_confirm_title), false);
            ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
            ((NavigationActivity) getActivity()).showSearchBox(false);
            ((NavigationActivity) getActivity()).showTabbarBottom(false);
            ((NavigationActivity) getActivity()).showIconShoppingCart(false);
        }
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Order_Confirm".toLowerCase(), "Order_Confirm");
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        getPresenter().getPrescriptionInfo(new RequestId(requestId));
    }

    /**
     * The quote as the pharmacist sent it; the items come from the order data that follows.
     */
    @Override
    public void setData(PrescriptionInfo prescriptionInfo) {
        super.setData(prescriptionInfo);
        this.prescriptionInfo = prescriptionInfo;
        // Without a request summary the pharmacy and address fields keep their layout text, but
        // the prices are still shown.
        RequestSummary summary = prescriptionInfo.getRequestSummary();
        if (summary != null) {
            tvPharmacyName.setText(summary.getmPharmacyName());
            tvPharAddress.setText(summary.getmFromAddress());
            tvAddress.setText(summary.getmToAddress());
            if (!TextUtils.isEmpty(summary.getmUserNote())) {
                edtShipNote.setText(summary.getmUserNote());
            }
        }
        showPrice(prescriptionInfo);
        // Each new quote fetches the items again, replacing the adapter.
        getPresenter().getUserOrderData((long) requestId, dataManager.getUserId());
    }

    @Override
    public void updateFinalPrice(PrescriptionInfo prescriptionInfo, ShipLocation shipLocation) {
        this.shipLocation = shipLocation;
        showPrice(prescriptionInfo);
    }

    /**
     * Returns without touching the views when there is no updated summary, so the previous prices
     * stay on screen. A discount of 20000 shows as "-" plus the formatted 20000; zero or less
     * hides the row.
     */
    private void showPrice(PrescriptionInfo info) {
        UpdatedRequestSummary summary = info.getUpdatedRequestSummary();
        if (summary == null) {
            return;
        }
        if (!TextUtils.isEmpty(summary.getmCurrency())) {
            currencyCode = summary.getmCurrency();
        }
        tvMedPrice.setText(Util.INSTANCE.convertDoubleToDecimalNumber(summary.getmPrescriptionPrice(), currencyCode));
        tvShipFee.setText(Util.INSTANCE.convertDoubleToDecimalNumber(summary.getmShipPrice(), currencyCode));
        if (summary.getmDiscountAmount() > 0) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(String.format("-%s", Util.INSTANCE.convertDoubleToDecimalNumber(summary.getmDiscountAmount(), currencyCode)));
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        tvTotalFinalMoney.setText(Util.INSTANCE.convertDoubleToDecimalNumber(summary.getmFinalPrice(), currencyCode));
    }

    @Override
    public void handleGetorderDataSuccess(OrderDataResponse response) {
        // A new adapter per response; a null item list leaves the list empty.
        ArrayList<CartItemModel> lstCartItem = UtilUser.getCartItems(response.getData());
        mAdapter = new OrderCartItemAdapter(this);
        mAdapter.mContext = getActivity();
        mListProductRecyclerView.setAdapter(mAdapter);
        mListProductRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (lstCartItem != null) {
            mAdapter.setLstItemProduct(lstCartItem);
        }
    }

    /**
     * Whitespace-only input is trimmed to empty and removes the code instead of verifying it. Both
     * paths send the current address and points flag.
     */
    private void applyDiscountCode() {
        discountCode = edtDiscountCode.getText().toString().trim();
        if (TextUtils.isEmpty(discountCode)) {
            getPresenter().removeDiscountCode(requestId, shipLocation, bRewarded);
        } else {
            getPresenter().verifyDiscountCode(requestId, shipLocation, discountCode, dataManager.getAddress(), bRewarded);
        }
    }

    /**
     * Using the points or not: the prices are asked for again with the code in the box.
     */
    private void toggleRewarded() {
        // Flips first so the icon and the price request both use the new value.
        bRewarded = !bRewarded;
        ((ImageView) requireView().findViewById(R.id.imgRewarded)).setImageDrawable(ContextCompat.getDrawable(requireActivity(),
                bRewarded ? R.drawable.ic_payment_method_selected : R.drawable.ic_payment_method_unselected));
        applyDiscountCode();
    }

    @Override
    public void verifyDiscountError(Throwable throwable) {
        // Only the field is cleared; the text box still shows the rejected code.
        discountCode = "";
        showError(throwable, null);
    }

    private void showAddressConfirmDialog() {
        if (prescriptionInfo == null || prescriptionInfo.getRequestSummary() == null || getFragmentManager() == null) {
            return;
        }
        // The chosen address comes back as a ConfirmAddressSeccessEvent, handled below.
        ConfirmAddressDialog dialog = ConfirmAddressDialog.newInstance(null, prescriptionInfo.getRequestSummary().getmPharmacyId(), requestId, "", null);
        dialog.show(getFragmentManager(), "ConfirmAddressDialog");
    }

    /**
     * The address this request was moved to: the price is worked out again for it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfirmAddressSeccessEvent(ConfirmAddressSeccessEvent event) {
        // Removed before the checks, so an event is handled once and not replayed at a later
        // registration, even when it belongs to another request.
        EventBus.getDefault().removeStickyEvent(event);
        // Events for other requests, or without coordinates, change nothing.
        if (event.getmResID() != requestId || event.getPlaceAutoSearch() == null || event.getPlaceAutoSearch().getLatLng() == null) {
            return;
        }
        LatLng latLng = event.getPlaceAutoSearch().getLatLng();
        shipLocation = new ShipLocation(latLng.latitude, latLng.longitude, event.getPlaceAutoSearch().getAddressDetail());
        shipLocation.setmAddressAdministraiveAreaLevel(event.getPlaceAutoSearch().getAddressAdministraiveAreaLevel());
        tvAddress.setText(event.getPlaceAutoSearch().getAddressDetail());
        // The new prices come back through updateFinalPrice with this location.
        getPresenter().updateShipLocation(requestId, shipLocation, discountCode, bRewarded);
    }

    private void confirmOrder() {
        // Does nothing until the quote is loaded.
        if (prescriptionInfo == null || prescriptionInfo.getRequestSummary() == null) {
            return;
        }
        UserConfirmPrescriptionBody body = new UserConfirmPrescriptionBody();
        // An empty code is left out of the body.
        if (!TextUtils.isEmpty(discountCode)) {
            body.setMDiscountCode(discountCode);
        }
        body.setMPaymentType(mPaymentType.name());
        body.setMUserNote(edtShipNote.getText().toString());
        body.setMIsUsePoints(bRewarded);
        // The user's position is sent only when one is known.
        if (dataManager.getCurrentGPS() != null) {
            body.setMCurrentUserLat(dataManager.getCurrentGPS().latitude);
            body.setMCurrentUserLng(dataManager.getCurrentGPS().longitude);
        }
        // Cash is confirmed to the pharmacist; any other method is paid while confirming.
        if (mPaymentType == PaymentType.CASH) {
            // Cash goes to the pharmacist's user id from the summary, narrowed to int.
            getPresenter().userConfirmPrescription(requestId, (int) prescriptionInfo.getRequestSummary().getmPharUserId(), body);
        } else {
            // Online payment is sent with the user's own id, narrowed to int.
            getPresenter().userConfirmPayPrescription(requestId, (int) dataManager.getUserId(), body);
        }
    }

    private void declineOrder() {
        if (prescriptionInfo == null || prescriptionInfo.getRequestSummary() == null || !(getActivity() instanceof NavigationActivity)) {
            return;
        }
        // Declining only opens CancelOrderFragment, passing the note typed so far.
        UpdatedOrder updatedOrder = new UpdatedOrder(false);
        updatedOrder.setmUserNote(edtShipNote.getText().toString());
        ((NavigationActivity) getActivity()).replaceFragment(CancelOrderFragment.newInstance(requestId,
                (int) prescriptionInfo.getRequestSummary().getmPharUserId(), updatedOrder));
    }

    @Override
    public void acceptSuccess(CancelPrescriptionResponse updatedOrder) {
        // Cleared whether or not the server answered "ok".
        confirmOrderHolder.clearConfirmOrderHolder();
        // Only "ok", in any case, counts as accepted; any other message is shown as an error.
        if ("ok".equalsIgnoreCase(updatedOrder.getMessage())) {
            ((NavigationActivity) requireActivity()).replaceFragment(OrderSuccessFragment.newInstance(requestId, false));
        } else {
            showLightError(updatedOrder.getMessage());
        }
    }

    /**
     * A message means nothing is left to pay online; otherwise the payment page opens and the
     * processing dialog waits for its result.
     */
    @Override
    public void acceptPaySuccess(PaymentResponse response) {
        // A null response leaves the holder and the screen unchanged.
        if (response == null) {
            return;
        }
        confirmOrderHolder.clearConfirmOrderHolder();
        if (!TextUtils.isEmpty(response.getMessage())) {
            ((NavigationActivity) requireActivity()).replaceFragment(OrderSuccessFragment.newInstance(requestId, true));
        } else if (response.getMPaymentInfo() != null) {
            // The payment info is tagged with the chosen method before the page opens.
            response.getMPaymentInfo().setMethod(mPaymentType.name());
            String detail;
            // MOMO opens its own page; every other online type takes the VNPay path.
            if (mPaymentType == PaymentType.MOMO) {
                detail = UtilUser.openMomoPaymentUrl(requireActivity(), response.getMPaymentInfo());
            } else {
                detail = UtilUser.openVnPayPaymentUrl(requireActivity(), response.getMPaymentInfo());
            }
            // The returned detail is handed to the processing dialog.
            UtilUser.showPaymentProcessingDialog(getActivity(), requestId, mPaymentType.name(), response.getMPaymentInfo(), currencyCode, false, false, detail, null);
        }
    }

    @Override
    public void requestFail(Throwable throwable) {
        showError(throwable, null);
    }

    @Override
    public void requestCheckoutPriceSuccess(CheckoutPricesResponse checkoutPricesResponse) {
    }

    @Override
    public void getDiscountCountSuccessfull(CountMessage response) {
    }

    @Override
    public void onPaymentMethodClick(PaymentMethodModel paymentMethodModel) {
        // A method that maps to no PaymentType is ignored and the selection stays.
        PaymentType paymentType = UtilUser.getPaymentTypeByPaymentName(paymentMethodModel.getMethod());
        if (paymentType != null) {
            mPaymentType = paymentType;
            updatePaymentSelected(mPaymentType);
        }
    }

    private void updatePaymentSelected(PaymentType paymentMethod) {
        if (listPaymentMethod == null) {
            return;
        }
        for (PaymentMethodModel model : listPaymentMethod) {
            // Exactly the rows whose method equals the type name, ignoring case, end up selected.
            model.setSelected(model.getMethod().equalsIgnoreCase(paymentMethod.name()));
        }
        mAdapterPaymentMethod.notifyDataSetChanged();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return OrderFragment.class.getSimpleName();
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    /**
     * Opened by a PubNub status message as a top-level screen, so the back stack is cleared.
     */
    @Override
    public boolean isSubFragment() {
        return false;
    }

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
}
