/*
 * Lets the user pick a reason for cancelling an order and sends it as a decline of the request. On
 * view creation it reads the request and pharmacy ids from its arguments, wires up the reason list
 * and the free-text box, and asks the presenter to load reasons, which come back through setData
 * into the adapter. The last reason in the list is the free-text one: choosing it unlocks the text
 * box, and the send button stays off until text is typed. Sending writes the chosen reason into
 * the UpdatedOrder from the arguments and calls the presenter's decline. declineSuccess then
 * clears the shared ConfirmOrderHolder and either shows a retry dialog or returns home.
 */
package xyz.valrovik.user.ui.cancelorder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.UpdatedOrder;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.models.responses.CancelPrescriptionResponse;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.cancelalert.PharmacyCancelRequestDialog;
import xyz.valrovik.user.ui.cancelorder.adapter.CancelOrderAdapter;
import xyz.valrovik.user.ui.order.models.CancelReason;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;
import xyz.valrovik.user.ui.rating.UserRatingFragment;

public class CancelOrderFragment extends BaseMvpLceFragment<FrameLayout, List<CancelReason>, CancelOrderView, CancelOrderPresenter> implements CancelOrderView {

    private ImageView imgClose;
    private EditText edtReason;
    private Button btnSentReason;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private CancelReason selectedReason;
    /**
     * Argument keys written by newInstance and read back in onViewCreated and the send handler.
     */
    private static final String REQUEST_ID = "REQUEST_ID";
    private static final String PHAR_USER_ID = "PHAR_USER_ID";
    private static final String UPDATE_ORDER_BODY = "UPDATE_ORDER_BODY";
    /**
     * Both stay 0 when the fragment has no arguments.
     */
    private int requestId = 0, pharId = 0;

    /**
     * Set in onCreate by the app component and cleared once a decline succeeds.
     */
    @Inject
    ConfirmOrderHolder confirmOrderHolder;

    /**
     * The order body is stored as Serializable and is only read back when the send button is
     * pressed.
     */
    public static CancelOrderFragment newInstance(int requestId, int pharId, UpdatedOrder body) {
        CancelOrderFragment fragment = new CancelOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_ID, requestId);
        bundle.putInt(PHAR_USER_ID, pharId);
        bundle.putSerializable(UPDATE_ORDER_BODY, body);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated, so confirmOrderHolder is set before any
        // presenter callback can reach declineSuccess.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cancel_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((NavigationActivity) getActivity()).showTitle("Bạn muốn hủy đơn?", false);
        ((NavigationActivity) getActivity()).showViewPadingLeft(false);

        imgClose = view.findViewById(R.id.img_close);
        imgClose.setVisibility(View.GONE);

        btnSentReason = view.findViewById(R.id.bt_send_reason);

        edtReason = view.findViewById(R.id.edt_reason);
        edtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only while the box is editable, because the reason callback disables it
                // for every row but the last. So in free-text mode, sending needs at least one
                // character.
                btnSentReason.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            requestId = bundle.getInt(REQUEST_ID);
            pharId = bundle.getInt(PHAR_USER_ID);
        }

        mRecyclerView = view.findViewById(R.id.recycler_cancel_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Selection callback. With 5 reasons, position 4 enables the text box and disables send
        // until text is typed. Positions 0 to 3 enable send and lock the box. Position -1 disables
        // both and clears selectedReason.
        mAdapter = new CancelOrderAdapter(getContext(), new ArrayList<>(), position -> {
            List<CancelReason> list = ((CancelOrderAdapter) mAdapter).getListCancelReason();
            btnSentReason.setEnabled(!(position < 0 || position == list.size() - 1));
            edtReason.setEnabled(position == list.size() - 1);

            if (edtReason.isEnabled()) {
                edtReason.requestFocus();
            } else {
                edtReason.clearFocus();
            }

            selectedReason = position < 0 ? null : list.get(position);
        });
        mRecyclerView.setAdapter(mAdapter);

        btnSentReason.setOnClickListener(v -> {
            // The bundle is the one read in onViewCreated; without arguments, clicks do nothing.
            if (bundle != null) {
                UpdatedOrder updatedOrder = (UpdatedOrder) bundle.getSerializable(UPDATE_ORDER_BODY);
                // For the other-reason row, the typed text replaces the reason text on the list
                // item itself before it is copied into the order.
                if (selectedReason.getMReasonText().equalsIgnoreCase(getString(R.string.other_reason))) {
                    selectedReason.setMReasonText(edtReason.getText().toString());
                }

                updatedOrder.setmReasonId(selectedReason.getMReasonId());
                updatedOrder.setmReasonText(selectedReason.getMReasonText());

                // The outcome comes back through declineSuccess, or through showError on failure.
                getPresenter().declinePrescription(requestId, pharId, updatedOrder);
            }
        });
        // Reasons are fetched again every time the view is created.
        loadData(false);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Errors are only logged; the returned message is empty.
        Timber.e(e);
        return "";
    }

    @Override
    public CancelOrderPresenter createPresenter() {
        return new CancelOrderPresenter(getContext());
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        getPresenter().getListReasonCancelOrder();
    }

    @Override
    public void setData(List<CancelReason> data) {
        // Replaces the adapter's initial empty list with the reasons from the presenter.
        super.setData(data);
        ((CancelOrderAdapter) mAdapter).setData(data);
    }

    @Override
    public String getFragmentTag() {
        return CancelOrderFragment.class.getSimpleName();
    }

    @Override
    public void getReasonListError() {
        showErrorView();
    }

    @Override
    public void declineSuccess(CancelPrescriptionResponse response) {
        confirmOrderHolder.clearConfirmOrderHolder();
        // If a retry is allowed, a dialog offers finding another pharmacy. Otherwise the app goes
        // home and the activity is flagged to show a rating for this request.
        if (response.getmAllowRetry()) {
            String cancelMessageAfter = getResources().getString(R.string.find_another_nt);
            showPharmacyCancelRequestDialog(cancelMessageAfter);
        } else {
            goToHomeFragment();
            ((NavigationActivity) getActivity()).bNeedToShowRating = true;
            ((NavigationActivity) getActivity()).mReqId = requestId;
        }
    }

    @Override
    public boolean isLastFragment() {
        return true;
    }

    @Override
    public boolean isSubFragment() {
        return true;
    }

    //------------------------------------------- COMMON ---------------------------------------------

    private void goToHomeFragment() {
        // Guards against callbacks that arrive after the fragment has detached from its activity.
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    private void goToRatingFragment() {
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).replaceFragment(UserRatingFragment.newInstance(requestId, false));
        }
    }

    /**
     * messageId carries message text, not a resource id; it is shown together with the back-home
     * button text and the request id.
     */
    private void showPharmacyCancelRequestDialog(String messageId) {
        String cancelMessage = getResources().getString(R.string.cancel_find);
        String cancelButton = getResources().getString(R.string.cancel_back_home_button);
        PharmacyCancelRequestDialog dialog = new PharmacyCancelRequestDialog(requireActivity(), messageId, cancelMessage, cancelButton,
                true, requestId);
        dialog.show();
    }

}
