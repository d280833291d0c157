/*
 * Shows the user's finished orders (main status SUCCESSFUL or FAIL) as a paged list and lets the
 * user open, rate or delete each one. Pages of 20 are requested through HistoryPresenter with a
 * JSON filter whose offset is the field from. Results arrive in showData, which appends them to
 * historyDataList, sets from to the new list size and redraws the adapter. A scroll listener asks
 * for the next page near the end of the list, and bLoadBefore stops it from starting a second
 * request while one is outstanding. Pull-to-refresh, a successful delete and a
 * PharmacyRejectAgreedEvent each clear the list and offset and fetch again from the start.
 */
package xyz.valrovik.user.ui.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.PharmacyRejectAgreedEvent;
import xyz.valrovik.user.event.UserCreateOrderEvent;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;
import xyz.valrovik.user.ui.customview.CustomRatingView;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.history.model.OrderHistoryList;
import xyz.valrovik.user.ui.home.OrderNowProcess;
import xyz.valrovik.user.ui.home.model.RequestLocation;
import xyz.valrovik.user.ui.rating.UserRatingFragment;

public class HistoryFragment extends MvpLceListFragment<FrameLayout, OrderHistoryList,
        HistoryView, HistoryPresenter> implements HistoryView {

    private static final String TAG = HistoryFragment.class.getSimpleName();

    RecyclerView rcvHistory;

    SwipeRefreshLayout swipeRefreshLayout;

    private View layoutHistoryEmpty;
    private HistoryAdapter mAdapter;
    /**
     * Holds every page loaded so far. A null value means "start a new list", so the next non-empty
     * page replaces it instead of being appended.
     */
    private List<HistoryData> historyDataList = new ArrayList<>();
    private static RequestLocation requestLocation;
    private Dialog dialogAppendCart = null;
    /**
     * The delete confirmation dialog that is open, if any. It is kept in a field so that
     * onDissmissConfirmDeleteEvent can close it from outside the dialog's own buttons.
     */
    private AlertDialog dialog = null;
    private Dialog dialogConfirmOrder = null;
    /**
     * The offset sent with the next request. After each non-empty page it equals the number of
     * items loaded so far, and it is reset to 0 whenever the list starts over.
     */
    private int from = 0;

    @Override
    public void getOrderProcessingSucessfull(int status) {

    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public boolean isSubFragment() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    public static HistoryFragment create() {
        return new HistoryFragment();
    }

    @Override
    public HistoryPresenter createPresenter() {
        // The activity is passed as the Context the presenter uses for API error handling and
        // string resources.
        return new HistoryPresenter(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lets the @Subscribe methods below receive events from onCreate onward.
        // It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        from = 0;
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view);
        // If the adapter that setUpView just built already holds items, they are only redrawn and
        // no request is made. Otherwise the first page is fetched.
        if (mAdapter != null && mAdapter.historyList != null && mAdapter.historyList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            loadData(false);
        }
        // This must run after setUpView, because the listener reads its layout manager from
        // rcvHistory.
        setScrollLoadmore();
    }

    private void setUpView(View view) {
        rcvHistory = view.findViewById(R.id.rcv_history);
        rcvHistory.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rcvHistory.setLayoutManager(linearLayoutManager);
        mAdapter = new HistoryAdapter(getActivity(), historyDataList, mOnItemClickedListener, mOnRatingEventChangeListener);
        rcvHistory.setAdapter(mAdapter);

        layoutHistoryEmpty = view.findViewById(R.id.layoutProcessingEmpty);
        layoutHistoryEmpty.setVisibility(View.GONE);

        // The button on the empty-state layout starts a new order through OrderNowProcess, with an
        // event whose fields are null and with empty strings.
        view.findViewById(R.id.btnCallDriver)
                .setOnClickListener(v -> OrderNowProcess.doFindPharmacy(presenter.dataManager,
                                                            requireActivity(),
                                                    new UserCreateOrderEvent(null, null),
                                            "",""));

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once. Progress is shown through the presenter's
            // showLoading and hideLoading instead.
            swipeRefreshLayout.setRefreshing(false);
            historyDataList = null;
            from = 0;
            loadData(false);
        });
    }

    @Override
    public void setData(OrderHistoryList data) {
        // Clearing the flag lets the scroll listener request another page.
        bLoadBefore = false;

            // Only a non-empty page changes the list and the offset.
            if (!data.getData().isEmpty() && data.getData().size() > 0) {
                if (historyDataList != null && data.getData() != null && data.getData().size() > 0) {
                    historyDataList.addAll(data.getData());
                }
                else {
                    // After a refresh has nulled the list, the page itself becomes the list.
                    historyDataList = data.getData();
                }

                from = historyDataList.size();
                // Only the new page is handed to updateList, not the whole accumulated list.
                mAdapter.updateList(data.getData());
            } else {
                // The empty-state layout appears only when the adapter has nothing at all to show.
                if (mAdapter == null || mAdapter.historyList == null || mAdapter.historyList.size() == 0) {
                    layoutHistoryEmpty.setVisibility(View.VISIBLE);
                }
            }
    }

    public void loadData(boolean pullToRefresh) {

        // The filter is rebuilt on every call, so it always carries the current offset in from.
        String sFilter = createFilter();
        getPresenter().getHistoryList(sFilter);
    }

    /**
     * Builds the request filter. The base filter keeps orders whose mMainStatus is SUCCESSFUL or
     * FAIL, includes the mImages relation and sorts by mId, newest first; limit 20 and the current
     * offset are then added. For example, after two full pages from is 40, so the filter asks for
     * offset 40. If the JSON cannot be handled, the error is logged and the base filter is
     * returned without limit or offset.
     */
    private String createFilter() {
        String sFilter = "{\"where\":{\"or\":[{\"mMainStatus\":\"SUCCESSFUL\"},{\"mMainStatus\":\"FAIL\"}]}, \"include\": [{\"relation\":\"mImages\"}], \"order\":\"mId DESC\"}";

        try {
            JSONObject jsonObject = new JSONObject(sFilter);
            jsonObject.put("limit", 20);
            jsonObject.put("offset", from);
            sFilter = jsonObject.toString();
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return sFilter;
    }

    @Override
    public void notifyRatingSuccess() {
        // Shows a fixed text message once the presenter reports that a rating was accepted.
        Toast.makeText(getActivity(), "Đánh giá thành công", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyDeleteHistoryOrderSuccess() {
        // As on a pull-to-refresh, the list and the offset are cleared so the list starts over.
        historyDataList = null;
        from = 0;
        loadData(false);
    }

    @Override
    public void showData(List<HistoryData> historyDataList) {
        bLoadBefore = false;
        // A null or empty page does not extend the accumulated list or move the offset.
        if (historyDataList != null && historyDataList.size() > 0) {
            layoutHistoryEmpty.setVisibility(View.GONE);
            // A list that a refresh or delete set to null is replaced by this page rather than
            // appended to.
            if (this.historyDataList == null) {
                this.historyDataList = historyDataList;
            } else {
                this.historyDataList.addAll(historyDataList);
            }
            // For example, 20 items already loaded plus a page of 20 gives from = 40 for the next
            // request.
            from = this.historyDataList.size();
            // The adapter is pointed at the same list object, so items appended later reach it
            // before the next redraw.
            mAdapter.historyList = this.historyDataList;
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty result right after a reset installs an empty list, so the adapter stops
            // showing the old items.
            if (this.historyDataList == null) {
                this.historyDataList = new ArrayList<>();
                mAdapter.historyList = this.historyDataList;
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter == null || mAdapter.historyList == null || mAdapter.historyList.size() == 0) {
                layoutHistoryEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void requestSuccess(MedicalResponse response) {
        ((NavigationActivity) getActivity()).goToHomeFragment();
    }

    @Override
    public void requestFail(Throwable throwable) {
        // Clearing the flag lets a later scroll retry the page that failed.
        bLoadBefore = false;
        showError(throwable, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPharmacyRejectAgreedEvent(PharmacyRejectAgreedEvent event) {
        // As on a pull-to-refresh, the list and the offset are cleared so the list starts over.
        historyDataList = null;
        from = 0;
        // Does the same as loadData, using the offset that was just reset to 0.
        getPresenter().getHistoryList(createFilter());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissmissConfirmDeleteEvent(DissmissConfirmDeleteEvent event) {
        try {
            // The dialog may already have been dismissed and set to null, so the check avoids
            // calling dismiss on nothing.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * A tap on a row opens the order's detail screen by its mId. A tap on the row's menu view
     * opens the delete popup anchored to that view.
     */
    private HistoryItemClick mOnItemClickedListener = new HistoryItemClick() {
        @Override
        public void onItemClicked(int position) {
            if (mAdapter.getItem(position) != null) {
                ((NavigationActivity) getActivity()).replaceFragment(ComingOrderDetailFragment.newInstance(mAdapter.getItem(position).getMId()));
            }
        }

        @Override
        public void onRightMenuClicked(View view, int position) {
            showPopupSelect(view, position);
        }
    };

    /**
     * Logs an analytics event, then opens the rating screen for the order at that position,
     * passing whether it is already rated.
     */
    private CustomRatingView.OnRatingEventChangeListener mOnRatingEventChangeListener = position -> {
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Orders".toLowerCase(), "order_finished", "btn_order_finished_rating", null);
        if (mAdapter.getItem(position) != null) {
            boolean isRated = mAdapter.getItem(position).ismIsRated();
            ((NavigationActivity) getActivity()).replaceFragment(UserRatingFragment.newInstance(mAdapter.getItem(position).getMId(), isRated));
        }
    };

    private void showFilterPopup(View v, int position) {
        PopupMenu popup = new PopupMenu(requireActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.history_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Cancel only closes the menu, and Delete asks for confirmation. Both return true
                // as handled, while any other item returns false.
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
     * Opens a small popup with a single delete entry below the row's menu view. Choosing it closes
     * the popup, logs an analytics event and asks for confirmation. Any failure while building or
     * showing the popup is logged and nothing is shown.
     */
    private void showPopupSelect(View anchorView, int position) {
        try {
            final PopupWindow popupWindow = new PopupWindow();
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_delete_window, null, false);

            LinearLayout lnDelete = (LinearLayout) popupView.findViewById(R.id.lnDelete);
            lnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Orders".toLowerCase(), "order_finished", "btn_order_delete", null);
                    showPopupConfirmDelete(position);
                }
            });

            popupWindow.setContentView(popupView);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set, and the popup focusable and outside-touchable, a touch
            // outside the popup closes it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // The popup is shifted left by dp_90. The vertical offset is the anchor's Y within its
            // parent minus dp_50.
            popupWindow.showAsDropDown(anchorView,
                    -(int) requireActivity().getResources().getDimension(R.dimen.dp_90),
                    (int) (anchorView.getY() - requireActivity().getResources().getDimension(R.dimen.dp_50)) );
        }
        catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Builds the delete confirmation dialog and stores it in dialog. "No" only closes it. "Yes"
     * closes it and asks the presenter to delete the adapter item at position; a successful delete
     * then reloads the list from offset 0.
     */
    private void showPopupConfirmDelete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customView = getLayoutInflater().inflate(R.layout.popup_delete_confirm, null);

        builder.setView(customView);

        customView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent));

        customView.findViewById(R.id.btn_notYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        customView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.deleteHistoryOrder(mAdapter.getItem(position));
            }
        });

        dialog = builder.create();
        // Because the dialog cannot be cancelled, only its two buttons or a
        // DissmissConfirmDeleteEvent can close it.
        dialog.setCancelable(false);
        dialog.show();
    }


    private LinearLayoutManager linearLayoutManager;
    private void setScrollLoadmore() {
        try {
            linearLayoutManager = (LinearLayoutManager) rcvHistory.getLayoutManager();
            rcvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Timber.d("onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)");
                    int countItem = mAdapter.historyList.size();
                    int lastEndItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Load the next page when the last visible item is within 5 of the end
                    if ((lastEndItem > (countItem - 5))) {
                        if (!bLoadBefore && mAdapter.historyList != null && mAdapter.historyList.size() > 0) {
                            // The flag is set before the request so that further scroll callbacks
                            // cannot start a duplicate. It is cleared again by showData, setData
                            // or requestFail.
                            bLoadBefore = true;
                            loadData(false);
                        }
                    }
                }
            });
        }
        catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * True while a page request started by scrolling is outstanding.
     */
    boolean bLoadBefore = false;
}
