/*
 * Shows a payment status popup for one order request and lets the user pay again, pick another
 * method, or close it. newInstance packs the request id, payment type, payment data, error text, a
 * flag and an optional prescription confirmation body into arguments. onCreate unpacks these into
 * fields, injects services and registers with EventBus until onDestroy.
 * updateShowPaymentInfoOrError renders one of three states from paymentDataModel and errorMsg. The
 * pay button sends either a repay or a confirm-pay request, and its result or error rewrites those
 * two fields and renders again. Outcomes reach the caller through the optional
 * PaymentPopupConfirmInterface.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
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
import xyz.valrovik.user.ui.base.BaseDialogFragment;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.home.HomeFragment;
import xyz.valrovik.utility.util.Util;

public class PaymentPopupConfirmDialog extends BaseDialogFragment implements PaymentPopupConfirmView,
        View.OnClickListener {

    private final static String PAYMENT_REQUEST_ID = "PAYMENT_REQUEST_ID";
    private final static String PAYMENT_DATA_MODEL = "PAYMENT_DATA_MODEL";
    private final static String PAYMENT_ERROR_MSG = "PAYMENT_ERROR_MSG";
    private final static String PAYMENT_TYPE = "PAYMENT_TYPE";
    private final static String HIDE_PAYMENT_METHOD = "HIDE_PAYMENT_METHOD";
    private final static String PAYMENT_FROM_CONFIRM = "PAYMENT_FROM_CONFIRM";


    private PaymentPopupConfirmPresenter mPresenter;

    private PaymentDataModel paymentDataModel = null;


    private ImageView imgIconClose;
    private ProgressBar progressPayment;
    private Button btnPayment;
    private Button btnChooseAnother;
    private View loadingView;
    @Inject
    public DataManager dataManager;
    /**
     * closeDialog and the choose-another branch find this fragment by this tag, so a dialog shown
     * under any other tag is not dismissed by them.
     */
    private String TAG = "PaymentPopupConfirmDialog";
    private String mPaymentType = PaymentType.CASH.name();
    private String errorMsg = "";
    private TextView tvTitle;
    private TextView tvMoney;
    private TextView tvPaymentStatusNote;
    /**
     * Starts as the request id argument. handleError may replace it with the request id returned
     * in a partner error, so the next pay tap targets that request.
     */
    private long mRequestId;
    /**
     * Optional caller callback; every call site checks it for null first.
     */
    public PaymentPopupConfirmInterface paymentPopupConfirmInterface = null;
    /**
     * When non-null, the pay button takes the confirm-pay path and sends this body instead of a
     * repay body.
     */
    private UserConfirmPrescriptionBody userConfirmPrescriptionBody = null;

    @Inject
    UserService userService;

    @Inject
    CompositeDisposable compositeSubscription;

    /**
     * errorMsg and the payment data model decide the first state shown; hidePaymentMethod removes
     * the choose-another button.
     */
    public static PaymentPopupConfirmDialog newInstance(long requestId, String paymentType, PaymentDataModel paymentDataModel,
                                                        boolean hidePaymentMethod, String errorMsg,
                                                        UserConfirmPrescriptionBody userConfirmPrescriptionBody) {
        Bundle b = new Bundle();
        b.putLong(PAYMENT_REQUEST_ID, requestId);
        b.putString(PAYMENT_TYPE, paymentType);
        b.putString(PAYMENT_ERROR_MSG, errorMsg);
        b.putParcelable(PAYMENT_DATA_MODEL, paymentDataModel);
        b.putBoolean(HIDE_PAYMENT_METHOD, hidePaymentMethod);
        b.putParcelable(PAYMENT_FROM_CONFIRM, userConfirmPrescriptionBody);
        PaymentPopupConfirmDialog f = new PaymentPopupConfirmDialog();
        f.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        // Paired with the unregister in onDestroy, so dismissal events arrive for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
        mPresenter = new PaymentPopupConfirmPresenter(getActivity(), this);
        // Defaults are request id 0, the name of CASH and an empty error; the two parcelables stay
        // null when absent.
        mRequestId = getArguments().getLong(PAYMENT_REQUEST_ID, 0);
        paymentDataModel = getArguments().getParcelable(PAYMENT_DATA_MODEL);
        mPaymentType = getArguments().getString(PAYMENT_TYPE, PaymentType.CASH.name());
        errorMsg = getArguments().getString(PAYMENT_ERROR_MSG, "");
        userConfirmPrescriptionBody = getArguments().getParcelable(PAYMENT_FROM_CONFIRM);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same window setup as the cancel popup: transparent background, full width, wrapped
        // height, no title, all applied before inflating.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.popup_payment_confirm, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgIconClose = view.findViewById(R.id.imgIcon_close);
        imgIconClose.setOnClickListener(this);

        tvTitle = view.findViewById(R.id.tv_title);

        // The title is the order_method string, a space, then the raw payment type code, e.g.
        // CASH.
        tvTitle.setText(requireActivity().getResources().getString(R.string.order_method) + " " + mPaymentType);

        tvMoney = view.findViewById(R.id.tv_money);
        progressPayment = view.findViewById(R.id.progressPayment);
        tvPaymentStatusNote = view.findViewById(R.id.tvPaymentStatusNote);
        loadingView = view.findViewById(xyz.valrovik.utility.R.id.loadingView);

        // Must come after tvMoney, progressPayment and tvPaymentStatusNote are looked up, since it
        // writes to all three.
        updateShowPaymentInfoOrError();

        btnPayment = view.findViewById(R.id.btn_payment);
        btnPayment.setOnClickListener(this);

        btnChooseAnother = view.findViewById(R.id.btn_choose_another);
        btnChooseAnother.setOnClickListener(this);

        if (getArguments().getBoolean(HIDE_PAYMENT_METHOD, false)) {
            btnChooseAnother.setVisibility(View.GONE);
        }


    }

    /**
     * Three states. With no model or no amount, errorMsg is shown in red and money and progress
     * are hidden. A model with an error shows the error while keeping the amount visible. A model
     * without an error shows the processing note, the amount and the progress bar.
     */
    private void updateShowPaymentInfoOrError() {
        if (paymentDataModel == null || paymentDataModel.getAmount() == null) {
            tvPaymentStatusNote.setText(errorMsg);
            tvPaymentStatusNote.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            tvMoney.setVisibility(View.GONE);
            progressPayment.setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(errorMsg)) {
                showMessageError(errorMsg); //SHOW ERROR
            } else {
                tvPaymentStatusNote.setText(getResources().getString(R.string.payment_processing));
                tvPaymentStatusNote.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorSection));

                showAmountNeedToPay(paymentDataModel); // SHOW AMOUNT

                tvMoney.setVisibility(View.VISIBLE);
                progressPayment.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The currency comes from the host NavigationActivity's cart and falls back when the cart or
     * its currency is missing. A host of another class, a null model or a null amount throws, and
     * the exception is only logged, leaving tvMoney unchanged.
     */
    private void showAmountNeedToPay(PaymentDataModel paymentDataModel) {
        try {
            // Falls back to VND when the cart has no currency
            String currency = "VND";

            if (((NavigationActivity) requireActivity()).userCartItemModel != null &&
                    !TextUtils.isEmpty(((NavigationActivity) getActivity()).userCartItemModel.getMCurrency())) {
                currency = ((NavigationActivity) getActivity()).userCartItemModel.getMCurrency();
            }

            tvMoney.setText(Util.INSTANCE.convertDoubleToDecimalNumber(paymentDataModel.getAmount().doubleValue(), currency));
        } catch (Exception e) {
            Timber.e(e);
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
        // IF PROGRESS PAYMENT IS SHOWING --> DONT SHOW LOADING.
        if (loadingView != null && progressPayment.getVisibility() != View.VISIBLE) {
            // Reached only when loadingView exists, which means progressPayment was looked up in
            // the same onViewCreated pass.
            loadingView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets the host's navigation: it highlights position 0, clears the back stack, then shows a
     * new HomeFragment; nothing happens once the dialog is detached.
     */
    private void goToHomeFragment() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).setPositionHighLight(0);
            ((NavigationActivity) getActivity()).clearBackStack(); // clear flow
            ((NavigationActivity) getActivity()).replaceFragment(HomeFragment.newInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // Whether the prescription body is present chooses the endpoint: confirm-pay when it is
        // set, repay otherwise.
        if (v.getId() == R.id.btn_payment) {
            if (userConfirmPrescriptionBody != null) {
                callRepayOrderAtConfirm();
            } else {
                callRepayOrder();
            }

        } else if (v.getId() == R.id.btn_choose_another) {

            // Dismissal relies on the TAG lookup, while the listener is told in either case.
            Fragment f = getFragmentManager().findFragmentByTag(TAG);


            if (f != null) {
                DialogFragment sd = (DialogFragment) f;
                sd.dismiss();
            }

            if (paymentPopupConfirmInterface != null) {
                paymentPopupConfirmInterface.onChooseAnotherPayment();
            }

        } else if (v.getId() == R.id.imgIcon_close) {
            closeDialog();
            if (paymentPopupConfirmInterface != null) {
                paymentPopupConfirmInterface.onClose();
            }
        }
    }

    public void closeDialog() {
        Fragment f = getFragmentManager().findFragmentByTag(TAG);

        if (f != null) {
            DialogFragment sd = (DialogFragment) f;
            sd.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Delivered on the main thread, so dismiss runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissmissConfirmAddressEvent(DissmissConfirmAddressEvent event) {
        dismiss();
    }


    private void callRepayOrder() {
        // Loading is skipped while the progress bar shows; userConfirmRePayPrescription calls
        // showLoading again, which applies the same check.
        if (progressPayment.getVisibility() != View.VISIBLE) {
            showLoading();
        }

        // The repay body carries only the payment type.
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

    void userConfirmRePayPrescription(final long requestId,
                                      final long userId,
                                      final OrderRepayBody orderRepayBody) {
        showLoading();
        String strToken = dataManager.getAccessToken();
        // The ids are narrowed to int for the service. The request runs on the IO scheduler, and
        // the results are delivered on the main thread, where the views are updated.
        Disposable disposable = userService.userConfirmRePay(strToken, (int) requestId,
                (int) userId, orderRepayBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(rs -> {
                    if (rs != null) {
                        hideLoading();

                        // If the response has no payment info, the view falls into the no-model
                        // state with empty text, and the listener is not called.
                        paymentDataModel = rs.getMPaymentInfo(); // new payment data model
                        errorMsg = "";
                        updateShowPaymentInfoOrError();
                        showAmountNeedToPay(rs.getMPaymentInfo());

                        if (paymentPopupConfirmInterface != null && rs.getMPaymentInfo() != null) {
                            paymentPopupConfirmInterface.onConfirmPay(Objects.requireNonNull(rs.getMPaymentInfo()));
                        }
                    }
                }, e -> {
                    handleError(e);
                });

        // Kept in the injected CompositeDisposable so it can be disposed along with the others
        // held there.
        compositeSubscription.add(disposable);
    }

    void userConfirmRePayConfirmPrescription(final long requestId,
                                             final long userId) {
        showLoading();
        String strToken = dataManager.getAccessToken();
        // Same flow as the repay call, but this one posts the stored prescription body to the
        // confirm-pay endpoint.
        Disposable disposable = userService.userConfirmPay(strToken, (int) requestId,
                (int) userId, userConfirmPrescriptionBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(rs -> {
                    if (rs != null) {
                        hideLoading();

                        // As with repay, the previous error is cleared so the refreshed view shows
                        // the processing state, not the old message.
                        paymentDataModel = rs.getMPaymentInfo(); // new payment data model
                        errorMsg = "";
                        updateShowPaymentInfoOrError();
                        showAmountNeedToPay(rs.getMPaymentInfo());

                        if (paymentPopupConfirmInterface != null && rs.getMPaymentInfo() != null) {
                            paymentPopupConfirmInterface.onConfirmPay(Objects.requireNonNull(rs.getMPaymentInfo()));
                        }
                    }
                }, e -> {
                    handleError(e);
                });

        compositeSubscription.add(disposable);
    }

    private void handleError(Throwable e) {
        // DataManager handles the error first and then runs this callback; view changes happen
        // only while the dialog still has a view.
        dataManager.handleApiError(getActivity(), e, r -> {
            if (getView() != null) {
                hideLoading();
                progressPayment.setVisibility(View.GONE);

                try {
                    Gson gson = new Gson();
                    // The throwable's message is expected to hold an ApiError JSON body; an
                    // unparsable message or a null code throws and is only logged.
                    ApiError error = gson.fromJson(e.getMessage(), ApiError.class);

                    if (error != null && error.getDetailError() != null) {
                        // Only PAYMENT_PARTNER_ERROR with at least one moreInfo entry changes
                        // state; any other error just ends loading and hides the progress bar.
                        if (error.getDetailError().getCode().equalsIgnoreCase("PAYMENT_PARTNER_ERROR") &&
                                error.getDetailError().getDetails() != null &&
                                error.getDetailError().getDetails().getMoreInfo() != null &&
                                !error.getDetailError().getDetails().getMoreInfo().isEmpty()) {

                            // The first entry's medical request id replaces mRequestId. Clearing
                            // the model then makes the render show the partner's message in red
                            // with the money hidden.
                            mRequestId = error.getDetailError().getDetails().getMoreInfo().get(0).getmMedicalRequestId();
                            errorMsg = error.getDetailError().getDetails().getMessage();
                            paymentDataModel = null;

                            updateShowPaymentInfoOrError();
                        }
                    }
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        });
    }


    /**
     * The text shown comes from the errorMsg field, and msg only decides whether anything changes.
     * The amount stays visible and the progress bar is hidden.
     */
    public void showMessageError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvPaymentStatusNote.setText(errorMsg);
            tvPaymentStatusNote.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            showAmountNeedToPay(paymentDataModel);
            tvMoney.setVisibility(View.VISIBLE);
            progressPayment.setVisibility(View.GONE);
        }
    }


}
