package xyz.valrovik.user.ui.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.models.data.CancelRequest;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.cancelreasonlist.CancelReasonListDialog;
import xyz.valrovik.user.ui.chat.message.UserMessageActivity;
import xyz.valrovik.user.ui.comingorder.models.ComingOrderInfo;
import xyz.valrovik.user.ui.order.models.CancelReason;
import xyz.valrovik.user.ui.order.models.OrderDetail;

/**
 * Waiting screen while the pharmacist prepares the prescription (PREPARING_PRESCRIPTION): shows the
 * pharmacy and the delivery address, lets the user chat with or call the pharmacist, or cancel with
 * a reason. The quote itself arrives by PubNub (PREPARED_PRESCRIPTION), which opens OrderFragment;
 * the status is also checked on resume in case that message was missed.
 */
public class OrderWaitingPrescriptionFragment
        extends BaseMvpLceFragment<FrameLayout, OKMessage, OrderWaitingPrescriptionView, OrderWaitingPrescriptionPresenter>
        implements OrderWaitingPrescriptionView {

    /**
     * Argument keys; newInstance and onCreate must use the same ones.
     */
    private static final String REQUEST_ID = "REQUEST_ID";
    private static final String PHARMACY_ID = "PHARMACY_ID";
    private static final String REQUEST_STATUS = "REQUEST_STATUS";

    @Inject
    DataManager dataManager;

    private int requestId = 0;
    private int pharmacyId = 0;
    /**
     * Sent with a cancel request; updated from the server while the request is still being
     * prepared.
     */
    private String requestStatus = "";
    private OrderDetail orderDetail = null;

    private TextView tvPharName;
    private TextView tvPharAddress;
    private TextView tvToAddress;

    @NonNull
    @Override
    public OrderWaitingPrescriptionPresenter createPresenter() {
        return new OrderWaitingPrescriptionPresenter(getContext());
    }

    /**
     * pharmacyId is the pharmacist's user id from the PubNub message.
     */
    public static OrderWaitingPrescriptionFragment newInstance(Integer requestId, int pharmacyId, String requestStatus) {
        Bundle args = new Bundle();
        // requestId is unboxed here, so a null one throws.
        args.putInt(REQUEST_ID, requestId);
        args.putInt(PHARMACY_ID, pharmacyId);
        args.putString(REQUEST_STATUS, requestStatus);
        OrderWaitingPrescriptionFragment fragment = new OrderWaitingPrescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        if (getArguments() != null) {
            requestId = getArguments().getInt(REQUEST_ID, 0);
            pharmacyId = getArguments().getInt(PHARMACY_ID, 0);
            // "" when the argument is absent.
            requestStatus = getArguments().getString(REQUEST_STATUS, "");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_waiting_prescription, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPharName = view.findViewById(R.id.tv_phar_name);
        tvPharAddress = view.findViewById(R.id.tv_phar_address);
        tvToAddress = view.findViewById(R.id.tv_to_address);
        view.findViewById(R.id.btn_chat_pharmacy).setOnClickListener(v -> openChat());
        view.findViewById(R.id.btn_call_pharmacy).setOnClickListener(v -> callPharmacy());
        view.findViewById(R.id.btn_cancel_order).setOnClickListener(v -> showCancelRequest());
        // Loads only the detail; the status check runs in onResume, which also covers the first
        // showing.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_waiting_prescription_title), false);
            ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
            ((NavigationActivity) getActivity()).showSearchBox(false);
            ((NavigationActivity) getActivity()).showTabbarBottom(false);
            ((NavigationActivity) getActivity()).showIconShoppingCart(false);
        }
        // Runs on every resume, so a quote that arrived while the screen was hidden is picked up
        // on return.
        getPresenter().getCurrentMedicalRequest(requestId);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        getPresenter().getOrderDetail(requestId);
    }

    @Override
    public void handleGetOrderDetailSuccess(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        ComingOrderInfo info = orderDetail.getComingOrderInfo();
        if (info != null) {
            tvPharName.setText(info.getmPharName());
            tvPharAddress.setText(info.getmFromAddressDetail());
            tvToAddress.setText(info.getmToAddressDetail());
        }
    }

    /**
     * The quote got ready while this screen was away: move on like the PubNub message would.
     */
    @Override
    public void getCurrentMedicalRequestSuccess(MedicalResponse response) {
        // Nothing happens without a status or outside NavigationActivity.
        if (response == null || response.getMStatus() == null || !(getActivity() instanceof NavigationActivity)) {
            return;
        }
        switch (response.getMStatus()) {
            case "PREPARED_PRESCRIPTION":
            case "RE_PREPARED_PRESCRIPTION":
                ((NavigationActivity) getActivity()).replaceFragmentNoAnimation(OrderFragment.newInstance(requestId, null));
                break;
            case "PREPARING_PRESCRIPTION":
            case "RE_PREPARING_PRESCRIPTION":
                // Keeps the RE_ variant too, so a cancel reports the current status.
                requestStatus = response.getMStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void getCurrentMedicalRequestError(Throwable error) {
        // Only logged; the screen stays as it is.
        Timber.e(error);
    }

    private void showCancelRequest() {
        // The reason the user picks is passed to callApiCancelRequest.
        CancelReasonListDialog.Companion.createAndShow(getActivity(), "USER_CANCEL_REASON_2", getString(R.string.cancel_preparing_message), this::callApiCancelRequest);
    }

    private void callApiCancelRequest(CancelReason cancelReason) {
        CancelRequest request = new CancelRequest();
        request.setmReqId(requestId);
        request.setmRequestStatus(requestStatus);
        request.setmReasonId(cancelReason.getMReasonId());
        request.setmReasonText(cancelReason.getMReasonText());
        getPresenter().cancelRequest(request);
    }

    @Override
    public void cancelRequestSuccess(CancelPrescriptionResponse response) {
        // After the toast the user goes back to the home fragment.
        Toast.makeText(getContext(), getString(R.string.fp_cancel), Toast.LENGTH_LONG).show();
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    @Override
    public void cancelRequestFailed(Throwable error) {
        showError(error, null);
    }

    private void openChat() {
        // Does nothing until the order detail has loaded.
        if (orderDetail == null || orderDetail.getComingOrderInfo() == null) {
            return;
        }
        ComingOrderInfo info = orderDetail.getComingOrderInfo();
        // The id passed is pharmacyId from the arguments, not one from the order detail.
        UserMessageActivity.startWithPharmacyInfo(getActivity(), pharmacyId, info.getmPharTelNumber(), info.getmPharName(),
                info.getmPharmacistDisplayName(), info.getmPharmacistPubnubChannel());
    }

    private void callPharmacy() {
        // Does nothing without a loaded detail or a phone number.
        if (orderDetail == null || orderDetail.getComingOrderInfo() == null || TextUtils.isEmpty(orderDetail.getComingOrderInfo().getmPharTelNumber())) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + orderDetail.getComingOrderInfo().getmPharTelNumber()));
            startActivity(callIntent);
        } else {
            // Only asks for the permission; the call is not placed, so the user taps again after
            // granting.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return OrderWaitingPrescriptionFragment.class.getSimpleName();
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
}
