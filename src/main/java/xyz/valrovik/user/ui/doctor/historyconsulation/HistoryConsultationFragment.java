/*
 * Shows the user's consultation history as a list and opens a detail screen for a tapped entry.
 * onViewCreated sets the title, builds the RecyclerView with a HistoryConsultationAdapter and then
 * asks the presenter to load. The presenter calls back into setData, which either shows the empty
 * state or hands the new list to the adapter. The click listener maps a row position back to its
 * ConsultationDetail through the adapter.
 */
package xyz.valrovik.user.ui.doctor.historyconsulation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xyz.valrovik.common.models.history.ConsultationDetail;
import xyz.valrovik.common.models.history.ConsultationHistory;
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.user.R;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorder.ItemClickedListener;
import xyz.valrovik.user.ui.doctor.historydetail.HistoryDetailActivity;

public class HistoryConsultationFragment extends MvpLceListFragment<FrameLayout, ConsultationHistory, HistoryConsultationView, HistoryConsultationPresenter> implements HistoryConsultationView {

    private RecyclerView rcvHistory;
    private HistoryConsultationAdapter mAdapter;
    private List<ConsultationDetail> historyDataList = new ArrayList<>();

    public static HistoryConsultationFragment create() {
        return new HistoryConsultationFragment();
    }

    @Override
    public HistoryConsultationPresenter createPresenter() {
        // The presenter gets the host activity as its Context and later passes it to DataManager
        // when handling errors.
        return new HistoryConsultationPresenter(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host activity to be a NavigationActivity; any other host throws
        // ClassCastException.
        if (getView() != null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.menu_history_doctor_suspect), false);
        }

        // setUpView must run before loadData so that mAdapter exists by the time the presenter
        // delivers data to setData.
        setUpView(view);
        loadData(false);
    }

    private void setUpView(View view) {
        rcvHistory = view.findViewById(R.id.rcv_history);
        rcvHistory.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcvHistory.setLayoutManager(layoutManager);

        mAdapter = new HistoryConsultationAdapter(getActivity(), historyDataList, mOnItemClickedListener);
        rcvHistory.setAdapter(mAdapter);
    }

    @Override
    public void setData(ConsultationHistory data) {
        // An empty result shows the empty state and leaves the adapter with whatever list it held
        // before.
        if (data.getData().isEmpty()) {
            showEmpty();
        } else {
            historyDataList.clear();
            historyDataList = data.getData();
            // The adapter is given the new list itself, so rows and click lookups follow the
            // latest response.
            mAdapter.updateList(data.getData());
        }
    }

    /**
     * Field initializers run before onViewCreated, so this listener already exists when setUpView
     * hands it to the adapter.
     */
    private ItemClickedListener mOnItemClickedListener = new ItemClickedListener() {
        @Override
        public void onItemClicked(int position) {
            HistoryDetailActivity.Companion.start(getActivity(), mAdapter.getItem(position));
        }
    };

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is ignored, so a refresh and a first load make the same presenter call.
        getPresenter().getConsultHistoryList();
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
        return false;
    }

    @Override
    public void onResume() {
        // The search box is hidden on every resume, not only on first creation, so returning to
        // this screen hides it again.
        super.onResume();
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
    }
}
