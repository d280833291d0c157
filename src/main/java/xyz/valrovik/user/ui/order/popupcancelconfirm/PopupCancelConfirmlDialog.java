/*
 * Shows a confirmation popup before an order is cancelled, with text naming the order's payment
 * method. A payment type code travels through the fragment arguments into onCreate, which also
 * injects the DataManager. onViewCreated then turns the code into a description through UtilUser
 * and writes it into the note string. Each of the three buttons dismisses the popup, and only the
 * confirm button then calls back into the optional PopupCancelConfirmInterface set by the caller.
 */
package xyz.valrovik.user.ui.order.popupcancelconfirm;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.base.BaseDialogFragment;
import xyz.valrovik.user.ui.order.paymentfail.PaymentFailView;
import xyz.valrovik.user.util.UtilUser;

public class PopupCancelConfirmlDialog extends BaseDialogFragment implements PaymentFailView, View.OnClickListener {

    private final static String PAYMENT_TYPE = "PAYMENT_TYPE";
    private static final String REQUEST_ID_ARG = "REQUEST_ID_ARG";
    private static final String REQUEST_ORDER_MONEY = "REQUEST_ORDER_MONEY";
    private static final String REQUEST_ORDER_HASHID = "REQUEST_ORDER_HASHID";
    private TextView tvContent;
    private View loadingView;
    @Inject
    DataManager dataManager;
    private String paymentType = "";
    private ImageView imgIconClose;
    private Button btnConfirm;
    private Button btnKeepOrder;

    /**
     * Set by the caller after newInstance; when it is left null, confirming only closes the popup
     * with no further action.
     */
    public PopupCancelConfirmInterface popupCancelConfirmInterface = null;


    /**
     * Only paymentType goes into the arguments bundle, so it survives the fragment being
     * recreated; the dialog style is fixed here, before the dialog is built.
     */
    public static PopupCancelConfirmlDialog newInstance(FragmentManager fragmentManager, Activity activity, String paymentType) {
        Bundle b = new Bundle();
        b.putString(PAYMENT_TYPE, paymentType);
        PopupCancelConfirmlDialog f = new PopupCancelConfirmlDialog();
        f.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before onViewCreated, which reads dataManager to describe the
        // payment type.
        App.getAppComponent().inject(this);
        if (getArguments() != null) {
            // A missing or null value yields the empty string, so the lookup in onViewCreated gets
            // a non-null code even when no type was passed.
            paymentType = getArguments().getString(PAYMENT_TYPE, "");
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window settings are applied before inflating: a transparent background lets the layout's
        // own shape show, the width spans the screen, the height wraps the content, and
        // FEATURE_NO_TITLE is requested while no content is set yet.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.popup_cancel_confirm, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        imgIconClose = view.findViewById(R.id.imgIcon_close);
        imgIconClose.setOnClickListener(this);

        btnKeepOrder = view.findViewById(R.id.btn_cancel);
        btnKeepOrder.setOnClickListener(this);

        btnConfirm = view.findViewById(R.id.btn_ok);
        btnConfirm.setOnClickListener(this);

        loadingView = view.findViewById(xyz.valrovik.utility.R.id.loadingView);

        tvContent = view.findViewById(R.id.tv_content);

        // Depends on dataManager having been injected in onCreate.
        String method =  UtilUser.getPaymentDescriptionByCode(dataManager, paymentType);

        // The resolved description fills the placeholder in payment_popup_cancel_note.
        tvContent.setText(String.format(requireActivity().getResources()
                .getString(R.string.payment_popup_cancel_note), method));


    }

    @Override
    public void hideLoading() {
        // The view exists only after onViewCreated, so calls that arrive earlier are ignored
        // instead of failing.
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
        // Confirm dismisses first and then tells the listener; the close icon and the keep-order
        // button only dismiss.
        if (v.getId() == R.id.btn_ok) {
            dismiss();
            if (popupCancelConfirmInterface != null) {
                popupCancelConfirmInterface.onConfirm();
            }
        } else if (v.getId() == R.id.imgIcon_close) {
            dismiss();

        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

}
