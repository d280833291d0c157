/*
 * Shows the user's coming orders as a list and opens an order's detail screen when its card is
 * tapped. Once the view exists, the fragment sets the title, builds a RecyclerView with a linear
 * layout and a ComingOrderAdapter, and asks the ComingOrderPresenter for the waiting list. The
 * presenter answers with setData on success or getListError on failure. While the fragment lives,
 * it listens on the default EventBus and reloads the list on the main thread when a
 * pharmacy-reject-agreed or ship-price-changed event arrives. It casts its host activity to
 * NavigationActivity for navigation and action bar changes.
 */
package xyz.valrovik.user.ui.comingorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.PharmacyRejectAgreedEvent;
import xyz.valrovik.user.event.ShipPriceChangedEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorder.models.ComingOrderList;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;

public class ComingOrderFragment extends MvpLceListFragment<FrameLayout ,ComingOrderList, ComingOrderView, ComingOrderPresenter>
        implements ComingOrderView {
    @SuppressWarnings("unused")
    private final String TAG = ComingOrderFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    @Override
    public ComingOrderPresenter createPresenter() {
        return new ComingOrderPresenter(getContext());
    }

    public static ComingOrderFragment create() {
        return new ComingOrderFragment();
    }

    /**
     * Looks up the tapped order through the adapter and replaces the current screen with that
     * order's detail fragment, keyed by the order id narrowed to int.
     */
    private ItemClickedListener mOnItemClickedListener = position -> {
        ((NavigationActivity) getActivity()).replaceFragment(
                ComingOrderDetailFragment.newInstance(((ComingOrderAdapter) mAdapter).getItem(position).getMId().intValue())
        );
    };

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public boolean isSubFragment() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy spans the fragment's whole lifetime, not
        // just its view's, so events can still trigger loadData after the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to this screen hides the up button and search box
        // again.
        super.onResume();

        ((NavigationActivity) getActivity()).showUpButton(false);
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_coming_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getView() != null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.title_coming_order), false);
        }

        // The RecyclerView must be set up with a layout manager and adapter before loadData,
        // because setData casts mAdapter to ComingOrderAdapter.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new ComingOrderAdapter(mOnItemClickedListener);
        mRecyclerView.setAdapter(mAdapter);

        // The first load starts as soon as the list is wired up, with pullToRefresh false.
        loadData(false);
    }

    @Override
    public void setData(ComingOrderList data) {
        ((ComingOrderAdapter) mAdapter).setData(data.getData());

        // An empty result still replaces the adapter data, clearing old rows, and then switches to
        // the empty state. A non-empty result keeps the content state the presenter has just
        // shown.
        if (data.getData().isEmpty()) {
            showEmpty();
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {

        // The pullToRefresh flag is not used, and page and page size are both passed as null,
        // leaving paging to the service call.
        getPresenter().getWaitingList(null, null);
    }

    @Override
    public void getListError() {
        showErrorView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPharmacyRejectAgreedEvent(PharmacyRejectAgreedEvent event){
        // Each event triggers a full reload, so the list reflects the change without the user
        // refreshing.
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPharmacyRejectAgreedEvent(ShipPriceChangedEvent event){
        loadData(false);
    }

}
