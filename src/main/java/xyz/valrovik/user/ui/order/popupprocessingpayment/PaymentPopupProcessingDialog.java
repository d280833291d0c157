/*
 * Shows a payment dialog for one request: it displays the amount to pay or an error, and the pay
 * button sends a repay or confirm-pay call and redraws the dialog from the reply. The constructor
 * stores the request id, payment type, payment data, error text and optional prescription body.
 * onCreate injects the services and draws the first state through updateShowPaymentInfoOrError.
 * Both API calls and handleError write the shared fields paymentDataModel, errorMsg and mRequestId
 * and then call that same method, so those fields alone decide which of its three states is drawn.
 * Results reach the caller through paymentPopupConfirmInterface.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.models.error.ApiError;
import xyz.valrovik.common.models.payment.PaymentDataModel;
import xyz.valrovik.common.models.payment.PaymentType;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.dataservice.UserService;
import xyz.valrovik.user.event.DissmissConfirmAddressEvent;
import xyz.valrovik.user.models.ecommerce.OrderRepayBody;
import xyz.valrovik.user.models.ecommerce.UserConfirmPrescriptionBody;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.utility.util.Util;

public class PaymentPopupProcessingDialog extends AlertDialog implements PaymentPopupConfirmView, View.OnClickListener {

    private static final String HIDE_PAYMENT_METHOD = "HIDE_PAYMENT_METHOD";
    private static final String PAYMENT_REQUEST_ID = "PAYMENT_REQUEST_ID";
    private static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    private static final String PAYMENT_ERROR_MSG = "PAYMENT_ERROR_MSG";
    private static final String PAYMENT_FROM_CONFIRM = "PAYMENT_FROM_CONFIRM";
    private static final String PAYMENT_DATA_MODEL = "PAYMENT_DATA_MODEL";
    private Activity activity = null;
    private PaymentPopupConfirmPresenter mPresenter;
    private String TAG = "PaymentPopupConfirmDialog";
    /**
     * Sent as the request id on every pay call. A payment partner error can overwrite it with the
     * id carried in the error, so the next press of pay uses that id.
     */
    private long mRequestId;
    /**
     * Non-empty text here switches the dialog to an error state. TextUtils.isEmpty treats null the
     * same as empty.
     */
    private String errorMsg = "";
    private PaymentDataModel paymentDataModel = null;
    private ImageView imgIconClose;
    private TextView tvPaymentMoney;
    private TextView tvPaymentStatusNote;
    private ProgressBar progressPayment;
    private TextView tvMoney;
    private TextView tvTitle;
    private Button btnPayment;
    private Button btnChooseAnother;
    private View loadingView;
    private String paymentType;
    private String mPaymentType = PaymentType.CASH.name();
    /**
     * Optional caller callback; each callback is skipped while this stays null.
     */
    public PaymentPopupConfirmInterface paymentPopupConfirmInterface = null;
    /**
     * When set, the pay button sends this body through the confirm-pay call instead of the repay
     * call.
     */
    private UserConfirmPrescriptionBody userConfirmPrescriptionBody = null;
    private boolean bHidePaymentMethod = false;

    /**
     * Filled by the app component in onCreate, so they are null until the dialog has been created.
     */
    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    @Inject
    public DataManager dataManager;

    protected PaymentPopupProcessingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * onCreate needs the activity passed here. With the context-only constructor the activity
     * stays null and the title lookup in onCreate throws.
     */
    public PaymentPopupProcessingDialog(@NonNull Activity activity, int themeResId, long requestId, String pPaymentType, PaymentDataModel paymentDataModel, boolean bHidePaymentMethod, String errorMsg, UserConfirmPrescriptionBody userConfirmPrescriptionBody) {
        super(activity, themeResId);
        this.activity = activity;
        this.mRequestId = requestId;
        this.mPaymentType = pPaymentType;
        this.errorMsg = errorMsg;
        this.paymentDataModel = paymentDataModel;
        this.bHidePaymentMethod = bHidePaymentMethod;
        this.userConfirmPrescriptionBody = userConfirmPrescriptionBody;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views are wired, so the pay handlers, which read userService,
        // dataManager and compositeSubscription, never see them unset.
        App.getAppComponent().inject(this);
        setContentView(R.layout.popup_payment_confirm);

        imgIconClose = findViewById(R.id.img_icon_close);
        imgIconClose.setOnClickListener(this);

        tvTitle = findViewById(R.id.popup_payment_title);
        // The title is the order_method string, a space, then the payment type given to the
        // constructor; with type CASH it ends in " CASH".
        tvTitle.setText(Objects.requireNonNull(activity).getResources().getString(R.string.order_method) + " " + this.mPaymentType);
        tvMoney = findViewById(R.id.tv_money);

        progressPayment = findViewById(R.id.progressPayment);
        tvPaymentStatusNote = findViewById(R.id.tvPaymentStatusNote);


        loadingView = findViewById(R.id.loadingView);

        // Must follow the lookups of tvPaymentStatusNote, tvMoney and progressPayment, which it
        // writes.
        updateShowPaymentInfoOrError();

        btnPayment = findViewById(R.id.btn_payment);
        btnPayment.setOnClickListener(this);

        btnChooseAnother = findViewById(R.id.btn_choose_another);
        btnChooseAnother.setOnClickListener(this);
        if (this.bHidePaymentMethod) {
            btnChooseAnother.setVisibility(View.GONE);
        }

    }

    /**
     * Picks one of three states from the fields. With no payment data or no amount, it shows the
     * error text in red and hides the amount and progress. With an amount and an error, it calls
     * showMessageError. Otherwise it shows the processing note, the amount and the progress bar.
     * For example, after a payment partner error paymentDataModel is null, so the first branch
     * shows the partner's message.
     */
    private void updateShowPaymentInfoOrError() {
        if (paymentDataModel == null || paymentDataModel.getAmount() == null) {
            tvPaymentStatusNote.setText(this.errorMsg);
            tvPaymentStatusNote.setTextColor(ContextCompat.getColor(activity, R.color.red));
            tvMoney.setVisibility(View.GONE);
            progressPayment.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(this.errorMsg)) {
            showMessageError(this.errorMsg);
        } else {
            tvPaymentStatusNote.setText(activity.getResources().getString(R.string.payment_processing));
            tvPaymentStatusNote.setTextColor(ContextCompat.getColor(activity, R.color.colorSection));
            showAmountNeedToPay(paymentDataModel);
            tvMoney.setVisibility(View.VISIBLE);
            progressPayment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any failure here is caught and logged, leaving tvMoney unchanged; this covers a null model
     * or amount, or an activity that is not a NavigationActivity.
     */
    private void showAmountNeedToPay(PaymentDataModel paymentDataModel) {
        try {
            // Defaults to VND unless the activity's cart item names a non-empty currency, which
            // then replaces it.
            String currency = "VND";
            if (((NavigationActivity) Objects.requireNonNull(activity)).userCartItemModel != null && !TextUtils.isEmpty(((NavigationActivity) activity).userCartItemModel.getMCurrency())) {
                currency = ((NavigationActivity) activity).userCartItemModel.getMCurrency();
            }
            String amountVn = Util.INSTANCE.convertDoubleToDecimalNumber((paymentDataModel.getAmount().doubleValue()), currency);
            tvMoney.setText(amountVn);
        } catch (Exception ex) {
            Timber.e(ex);
        }

    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // The overlay is only raised while the inline progress bar is not visible, so it is not
        // stacked on a visible progress bar.
        if (loadingView != null && progressPayment.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }


    private void goToHomeFragment() {
        if (activity != null) {
            ((NavigationActivity) activity).setPositionHighLight(0);
            ((NavigationActivity) activity).clearBackStack();
            ((NavigationActivity) activity).replaceFragment(HomeFragment.newInstance());
        }
    }

    @Override
    public void onClick(View view) {
        // The prescription body chooses the call: confirm-pay when one was supplied, otherwise
        // repay with only the payment type.
        if (view.getId() == R.id.btn_payment) {
            if (this.userConfirmPrescriptionBody != null) {
                callRepayOrderAtConfirm();
            } else {
                callRepayOrder();
            }
        } else if (view.getId() == R.id.btn_choose_another) {
            // The dialog is dismissed before the caller is told.
            dismiss();
            if (paymentPopupConfirmInterface != null) {
                paymentPopupConfirmInterface.onChooseAnotherPayment();
            }
        } else if (view.getId() == R.id.img_icon_close) {
            closeDialog();
            if (paymentPopupConfirmInterface != null) {
                paymentPopupConfirmInterface.onClose();
            }
        }
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * EventBus delivers this on the main thread, and only while this dialog is registered with the
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissmissConfirmAddressEvent(DissmissConfirmAddressEvent pDissmissConfirmAddressEvent) {
        dismiss();
    }

    private void callRepayOrder() {
        if (progressPayment.getVisibility() != View.VISIBLE) {
            showLoading();
        }
        // The repay body carries only the current payment type.
        OrderRepayBody orderRepayBody = new OrderRepayBody();
        orderRepayBody.setMPaymentType(this.mPaymentType);
        userConfirmRePayPrescription(mRequestId, dataManager.getUserId(), orderRepayBody);
    }

    private void callRepayOrderAtConfirm() {
        if (progressPayment.getVisibility() != View.VISIBLE) {
            showLoading();
        }
        userConfirmRePayConfirmPrescription(mRequestId, dataManager.getUserId());
    }



    /**
     * requestId and userId are narrowed to int for the call, so a value above Integer.MAX_VALUE
     * wraps: 2147483648L is sent as -2147483648. The request runs on the io scheduler and the
     * result is handled on the main thread.
     */
    void userConfirmRePayPrescription(long requestId, long userId, OrderRepayBody orderRepayBody) {
        showLoading();
        Disposable apiCallUriSubscription = userService
                .userConfirmRePay(dataManager.getAccessToken(), (int) requestId, (int) userId, orderRepayBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // A null response changes nothing, so the loading overlay stays up.
                    if (response != null) {
                        hideLoading();
                        this.paymentDataModel = response.getMPaymentInfo();
                        // Clears any earlier error so the refresh shows "processing" rather than
                        // the old message. The confirm path below clears it the same way.
                        errorMsg = "";
                        updateShowPaymentInfoOrError();
                        // With null payment info, the refresh above hides the amount and shows an
                        // empty note, and this call only logs the resulting exception.
                        showAmountNeedToPay(response.getMPaymentInfo());
                        // The caller hears of success only when the reply carries payment info.
                        if (paymentPopupConfirmInterface != null && response.getMPaymentInfo() !=null) {
                            paymentPopupConfirmInterface.onConfirmPay(Objects.requireNonNull(response.getMPaymentInfo()));
                        }
                    }

                }, throwable -> {
                    handleError(throwable);
                });
        // Kept in the shared composite so it is disposed together with the composite's other
        // subscriptions.
        compositeSubscription.add(apiCallUriSubscription);
    }

    /**
     * Same flow as the repay call, but sends the stored prescription body to the confirm-pay call;
     * both ids are narrowed to int the same way.
     */
    void userConfirmRePayConfirmPrescription(long requestId, long userId) {
        showLoading();
        Disposable apiCallUriSubscription = userService
                .userConfirmPay(dataManager.getAccessToken(), (int) requestId, (int) userId, this.userConfirmPrescriptionBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response != null) {
                        hideLoading();
                        this.paymentDataModel = response.getMPaymentInfo();
                        errorMsg = "";
                        updateShowPaymentInfoOrError();
                        showAmountNeedToPay(response.getMPaymentInfo());
                        if (paymentPopupConfirmInterface != null && response.getMPaymentInfo() !=null) {
                            paymentPopupConfirmInterface.onConfirmPay(Objects.requireNonNull(response.getMPaymentInfo()));
                        }
                    }

                }, throwable -> {
                    handleError(throwable);
                });
        compositeSubscription.add(apiCallUriSubscription);
    }

    private void handleError(Throwable throwable) {
        // dataManager.handleApiError receives the error first. The callback handed to it begins by
        // hiding both loading indicators.
        dataManager.handleApiError(activity, throwable, apiError -> {
            hideLoading();
            progressPayment.setVisibility(View.GONE);
            try {
                // A payment partner error carries the request id and the message to show
                ApiError apiError1 = new Gson().fromJson(throwable.getMessage(), ApiError.class);
                // Only an error whose JSON message has code PAYMENT_PARTNER_ERROR, in any letter
                // case, and at least one moreInfo entry changes the dialog. Any other error leaves
                // it as it was, apart from the hidden indicators.
                if (apiError1 != null && apiError1.getDetailError() != null  && apiError1.getDetailError().getCode().equalsIgnoreCase("PAYMENT_PARTNER_ERROR") && apiError1.getDetailError().getDetails() != null && apiError1.getDetailError().getDetails().getMoreInfo() != null && !apiError1.getDetailError().getDetails().getMoreInfo().isEmpty()) {
                    // Takes the medical request id from the first moreInfo entry. Clearing
                    // paymentDataModel then makes the refresh draw the partner message in red with
                    // the amount hidden.
                    this.mRequestId = apiError1.getDetailError().getDetails().getMoreInfo().get(0).getmMedicalRequestId();
                    this.errorMsg = apiError1.getDetailError().getDetails().getMessage();
                    this.paymentDataModel = null;
                    updateShowPaymentInfoOrError();
                }
            } catch (Exception ex) {
                Timber.e(ex);
            }
        });
    }

    /**
     * Shows the stored errorMsg in red, keeps the amount visible and hides the progress bar. An
     * empty or null argument leaves the views as they are.
     */
    public void showMessageError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            tvPaymentStatusNote.setText(this.errorMsg);
            tvPaymentStatusNote.setTextColor(ContextCompat.getColor(activity, R.color.red));
            showAmountNeedToPay(this.paymentDataModel);
            tvMoney.setVisibility(View.VISIBLE);
            progressPayment.setVisibility(View.GONE);
        }
    }
}
