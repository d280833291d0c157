/*
 * Shows a failed-payment dialog with the order code, payment type and amount it was created with,
 * and offers two ways out. newInstance packs these values and a request id into arguments, and
 * onCreate injects dependencies and unpacks them. onViewCreated binds the values to text views and
 * wires the close icon and retry button to onClick. Close dismisses the dialog and returns home.
 * Retry calls getOrderDetail, which shows the loading view and fetches the order on an io thread;
 * handleGetDetailSuccess or handleGetDetailError then runs on the main thread and hides the
 * loading view.
 */
package xyz.valrovik.user.ui.order.paymentfail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.common.util.StringUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.ui.base.BaseDialogFragment;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.order.OrderFragment;
import xyz.valrovik.user.ui.order.models.OrderDetail;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;

public class PaymentFailDialog extends BaseDialogFragment implements PaymentFailView, View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings.
     */
    private static final String REQUEST_ORDER_HASHID = "REQUEST_ORDER_HASHID";
    private static final String REQUEST_ORDER_MONEY = "REQUEST_ORDER_MONEY";
    private static final String REQUEST_ID_ARG = "REQUEST_ID_ARG";
    private static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    /**
     * With empty defaults, the text views get blank text when arguments are missing.
     */
    private String orderHashId = "";
    private String textMoney = "";
    private String paymentType = "";
    /**
     * Kept as a long but cast to int wherever it is used, so an id above the int range wraps; for
     * example 4294967297 becomes 1.
     */
    private long mRequestId;
    private TextView tvOrderCode;
    private TextView tvPaymentMoney;
    private TextView tvPaymentType;
    private Button btnRepayment;
    private ImageView imgIconClose;
    public PaymentFailInterface paymentFailInterface = null;
    private View loadingView;
    @Inject
    UserService userService;
    @Inject
    CompositeDisposable compositeSubscription;
    @Inject
    public DataManager dataManager;

    /**
     * Values travel in the arguments bundle because the framework restores arguments when it
     * recreates the fragment; the style is set here so it is in place before the dialog is shown.
     */
    public static PaymentFailDialog newInstance(String orderHashId, long requestId, String money, String paymentType) {
        Bundle arguments = new Bundle();
        arguments.putLong(REQUEST_ID_ARG, requestId);
        arguments.putString(REQUEST_ORDER_HASHID, orderHashId);
        arguments.putString(REQUEST_ORDER_MONEY, money);
        arguments.putString(PAYMENT_TYPE, paymentType);
        PaymentFailDialog fragment = new PaymentFailDialog();
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void getOrderDetail(int orderId) {
        showLoading();
        String bearerToken = dataManager.getAccessToken();
        // subscribeOn moves the request to an io thread wherever it sits in the chain, while
        // observeOn delivers the result to the main thread, where views may be touched; the
        // disposable is added to the injected composite.
        compositeSubscription.add(userService.getOrderDetail(orderId, bearerToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((orderDetail) -> handleGetDetailSuccess(orderDetail),
                        throwable -> handleGetDetailError(throwable)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills userService, compositeSubscription and dataManager, so it must run before any of
        // them is used.
        App.getAppComponent().inject(this);
        // Null when the dialog was built without newInstance; the fields then keep their empty
        // defaults and the id stays 0.
        if (getArguments() != null) {
            orderHashId = getArguments().getString(REQUEST_ORDER_HASHID, "");
            textMoney = getArguments().getString(REQUEST_ORDER_MONEY, "");
            mRequestId = getArguments().getLong(REQUEST_ID_ARG, 0);
            paymentType = getArguments().getString(PAYMENT_TYPE, "");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout draw its own shape; the width fills the
        // screen and the height wraps the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window features can only be requested before content is set, so this happens before the
        // view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.popup_payment_fail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgIconClose = view.findViewById(R.id.icon_close);
        imgIconClose.setOnClickListener(this);
        tvOrderCode = view.findViewById(R.id.tvOrderCode);
        tvOrderCode.setText(orderHashId);
        tvPaymentType = view.findViewById(R.id.tvPaymentType);
        tvPaymentType.setText(paymentType);
        tvPaymentMoney = view.findViewById(R.id.tvPaymentMoney);
        tvPaymentMoney.setText(textMoney);
        btnRepayment = view.findViewById(R.id.btn_repayment);
        btnRepayment.setOnClickListener(this);
        loadingView = view.findViewById(R.id.loadingView);
        TextView tvSupportContent = view.findViewById(R.id.tvSupportContent);
        // The support text is built from an HTML string resource, and LinkMovementMethod makes its
        // links tappable.
        tvSupportContent.setText(StringUtil.getFormatHtml(getActivity().getString(R.string.payment_contact_info_in_fail_html)));
        tvSupportContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void hideLoading() {
        // loadingView is null until onViewCreated has run, so both loading methods ignore earlier
        // calls.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_repayment) {
            // Retry does not navigate at once; the status of the fetched order decides the
            // destination.
            getOrderDetail((int) mRequestId);
        } else if (v.getId() == R.id.icon_close) {
            dismiss();
            ((NavigationActivity) requireActivity()).goToHomeFragment();
        }
    }

    private void handleGetDetailError(Throwable throwable) {
        hideLoading();
        // The callback shows an error dialog only while this dialog's view still exists, so an
        // error that arrives after dismissal is dropped.
        dataManager.handleApiError(getActivity(), throwable, new DataManager.ApiError() {
            @Override
            public void handleError(Throwable message) {
                if (getView() != null) {
                    DialogErrorUtil.showError(getActivity(), message, null);
                }
            }
        });

    }

    private void handleGetDetailSuccess(OrderDetail response) {
        // If the view is gone when the response arrives, nothing happens: the loading view is not
        // touched and no screen is opened.
        if (getView() != null) {
            hideLoading();
            // Orders still waiting for a prescription go back to the order screen instead of repayment
            if (!response.getComingOrderInfo().getmMainStatus().equalsIgnoreCase("PREPARED_PRESCRIPTION")
                    && !response.getComingOrderInfo().getmMainStatus().equalsIgnoreCase("RE_PREPARED_PRESCRIPTION")) {
                ((NavigationActivity) requireActivity()).replaceFragment(RepayOrderFragment.newInstance((int) mRequestId, ""));
            } else {
                ((NavigationActivity) requireActivity()).replaceFragment(OrderFragment.newInstance((int) mRequestId, ""));
            }
            // The dialog closes only on success; on error it stays open, so retry can be tapped
            // again.
            dismiss();
        }
    }

}
