/*
 * Lists the user's orders whose main status is in progress, built on an MVP loading/content/error
 * list fragment. Once the view exists, the fragment builds the RecyclerView and adapter. It then
 * either redraws rows it already holds or asks the presenter for orders with a JSON filter, and it
 * also requests the processing count that goes to the parent tab fragment. The presenter answers
 * through setData or showData, which swap the adapter's list or show the empty layout. EventBus
 * events reload the list or close the delete dialog, and row taps open either repayment or order
 * detail.
 */
package xyz.valrovik.user.ui.ecommerce.orderinprogress;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.events.DissmissConfirmDeleteEvent;
import xyz.valrovik.common.models.payment.PaymentStatus;
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.PharmacyRejectAgreedEvent;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.history.HistoryItemClick;
import xyz.valrovik.user.ui.history.HistoryView;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.history.model.OrderHistoryList;
import xyz.valrovik.user.ui.home.OrderNowProcess;
import xyz.valrovik.user.ui.home.model.RequestLocation;
import xyz.valrovik.user.ui.pageorder.PageOrderViewPagerFragment;
import xyz.valrovik.user.ui.repayment.RepayOrderFragment;

public class OrderInProgressFragment extends MvpLceListFragment<FrameLayout, OrderHistoryList, HistoryView, OrderInProgressPresenter>
        implements HistoryView {

    private RecyclerView rcvHistory;
    SwipeRefreshLayout swipeRefreshLayout;
    private OrderInProgressAdapter mAdapter;
    /**
     * Handed to each new adapter and reassigned to every non-empty result, so a rebuilt view
     * starts with the last loaded orders.
     */
    private List<HistoryData> historyDataList = new ArrayList<>();
    private static final String TAG = OrderInProgressFragment.class.getSimpleName();

    private Dialog dialogAppendCart = null;
    private AlertDialog dialog = null;
    private Dialog dialogConfirmOrder = null;
    private static RequestLocation requestLocation;

    @Override
    public OrderInProgressPresenter createPresenter() {
        return new OrderInProgressPresenter(getActivity());
    }

    public static OrderInProgressFragment create() {
        return new OrderInProgressFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events still arrive while only the
        // view is destroyed. The matching unregister stops the bus from holding on to the fragment
        // afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).showUpButton(false);
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Orders".toLowerCase(), "Orders");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getView() != null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.tab_menu_user_order), false);
        }
        setUpView(view);

        // setUpView has just built a new adapter on historyDataList, so the list is non-empty only
        // when orders were loaded earlier, for example when the view is recreated. In that case
        // the rows are redrawn without a new request; otherwise a load starts.
        if (mAdapter != null && mAdapter.historyList != null && mAdapter.historyList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            loadData(false);
        }
        presenter.getOrderProcessingCount();
    }

    private View layoutProcessingEmpty;
    private void setUpView(View view) {
        rcvHistory = view.findViewById(R.id.rcv_history);
        rcvHistory.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcvHistory.setLayoutManager(layoutManager);
        mAdapter = new OrderInProgressAdapter(getActivity(), historyDataList, mOnItemClickedListener);
        rcvHistory.setAdapter(mAdapter);

        layoutProcessingEmpty = view.findViewById(R.id.layoutProcessingEmpty);
        layoutProcessingEmpty.setVisibility(View.GONE);
        View txtOrderNow = view.findViewById(R.id.order_now);
        txtOrderNow.setOnClickListener(item -> {
            OrderNowProcess.doFindPharmacy(presenter.dataManager, requireActivity(), new UserCreateOrderEvent(null, null), "Orders".toLowerCase(),
                    "Orders");
        });

        swipeRefreshLayout = view.findViewById(R.id.sh_order);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner stops at once rather than when the reload finishes, and the reload does
            // not use the pull-to-refresh flag.
            swipeRefreshLayout.setRefreshing(false);
            loadData(false);
        });
    }


    @Override
    public void setData(OrderHistoryList data) {
        // A non-empty result hides the empty layout again.
        if (!data.getData().isEmpty() && data.getData().size() > 0) {
            layoutProcessingEmpty.setVisibility(View.GONE);
            // Clearing the old list also empties it for the adapter when both share it. The field
            // and the adapter then both take the new result's list.
            historyDataList.clear();
            historyDataList = data.getData();
            mAdapter.updateList(data.getData());
        }
        else {
            // An empty result shows the empty layout but leaves the previously loaded rows in the
            // adapter.
            layoutProcessingEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pull-to-refresh flag is ignored, and every call requests the same filter.
        getPresenter().getOrderStatus(createFilter());
    }

    /**
     * Builds the request filter from a fixed JSON string. Parsing it and overriding limit turns
     * the written limit of 10 into 100, with offset 0, mMainStatus IN_PROGRESS, the mImages
     * relation included and newest mId first. If parsing or the put throws, the error is logged
     * and the unmodified string with limit 10 is returned, so the request still goes out.
     */
    private String createFilter(){
        JSONObject filter = null;
        String orderProgress = "{\"limit\":10,\"offset\":0,\"where\":{\"mMainStatus\":\"IN_PROGRESS\"}, \"include\": [{\"relation\":\"mImages\"}], \"order\":\"mId DESC\"}";
        try {
            filter = new JSONObject(orderProgress);
            filter.put("limit", 100);
            orderProgress = filter.toString();
        } catch (Exception e) {
            Timber.e(e);
        }

        return orderProgress;
    }

    @Override
    public void notifyRatingSuccess() {
        Toast.makeText(getActivity(), "Đánh giá thành công", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyDeleteHistoryOrderSuccess() {
        // A deletion refreshes the whole list by requesting it again, rather than removing the row
        // locally.
        loadData(false);
    }

    @Override
    public void getOrderProcessingSucessfull(int sumOrderProcessing) {
        // The count reaches the tab indicator only when this fragment is nested. The parent must
        // then be a PageOrderViewPagerFragment, or the cast fails.
        if (getParentFragment() != null) {
            ((PageOrderViewPagerFragment) getParentFragment()).setIndicatorTabOrderProcsssing(sumOrderProcessing);
        }
    }

    @Override
    public void showData(List<HistoryData> listOrderProgresing) {
        // A null or empty list hides the loading, content and error states and shows only the
        // empty layout. The adapter keeps whatever rows it had.
        if (listOrderProgresing == null || listOrderProgresing.isEmpty()) {
            hideLoading();
            hideContent();
            hideError();
            layoutProcessingEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutProcessingEmpty.setVisibility(View.GONE);
            this.historyDataList.clear();
            this.historyDataList = listOrderProgresing;
            mAdapter.updateList(listOrderProgresing);
        }
    }

    @Override
    public void requestSuccess(MedicalResponse medicalResponse) {
        ((NavigationActivity) getActivity()).goToHomeFragment();
    }

    @Override
    public void requestFail(Throwable e) {
        showError(e, null);
    }

    /**
     * A pharmacy rejection the user agreed to changes which orders are in progress, so the list is
     * requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPharmacyRejectAgreedEvent(PharmacyRejectAgreedEvent rejectAgreedEvent) {
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissmissConfirmDeleteEvent(DissmissConfirmDeleteEvent deleteEvent) {
        // The dismiss call is wrapped so that a failure is only logged. The field is cleared so
        // that a later dismiss event does nothing.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Orders still in payment open the repayment screen, and any other status opens the order
     * detail. Both use the order id read from the adapter at the tapped position.
     */
    private HistoryItemClick mOnItemClickedListener = new HistoryItemClick() {
        @Override
        public void onItemClicked(int position) {
            if(mAdapter.getItem(position).getmStatus().equalsIgnoreCase(PaymentStatus.IN_PAYMENT_PROGRESS.name())) {
                ((NavigationActivity) getActivity()).replaceFragment(RepayOrderFragment.newInstance(mAdapter.getItem(position).getMId(),
                        null));
            } else {
                ((NavigationActivity) getActivity()).replaceFragment(ComingOrderDetailFragment.newInstance(mAdapter.getItem(position).getMId()));
            }
        }

        @Override
        public void onRightMenuClicked(View view, int position) {
            showFilterPopup(view, position);
        }
    };

    /**
     * Cancel just closes the menu and counts as handled, delete asks for confirmation, and any
     * other item returns false so it is not consumed.
     */
    private void showFilterPopup(View view, int position) {
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        popup.inflate(R.menu.history_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_history_cancel:
                        break;
                    case R.id.menu_history_delete:
                        showPopupConfirmDelete(position);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * The selected order is read before the dialog is built. Both buttons dismiss through the
     * dialog field, which is assigned at the end of this method before show, so it already holds
     * this dialog when the dialog first appears.
     */
    private void showPopupConfirmDelete(int position) {
        final HistoryData selectedItem = mAdapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View builderView = getLayoutInflater().inflate(R.layout.popup_delete_confirm, null);
        builder.setView(builderView);
        builderView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent));
        Button buttonNotYes = builderView.findViewById(R.id.btn_notYes);
        buttonNotYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button buttonYes = builderView.findViewById(R.id.btn_yes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The order was captured when the dialog opened, so a list change while the
                // dialog is open does not alter which order is deleted.
                presenter.deleteHistoryOrder(selectedItem);
            }
        });

        dialog = builder.create();
        // The dialog is not cancelable, so back presses and outside taps do not close it. Only the
        // two buttons or a DissmissConfirmDeleteEvent do.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public boolean isSubFragment() {
        return true;
    }
}
