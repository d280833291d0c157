/*
 * Shows a list of discounts in a RecyclerView and opens a discount detail screen when a row is
 * tapped. The starting list comes from the fragment arguments, read in onCreate. onViewCreated
 * reuses a non-empty adapter or builds a new one, and loadData asks the presenter for data.
 * Presenter callbacks then change the adapter's list or switch between the list, empty and error
 * views. The fragment stays registered with EventBus for its whole lifetime. When a discount code
 * is selected, it navigates back and re-posts the code as a sticky event.
 */
package xyz.valrovik.user.ui.phardiscount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.models.pharmacyinfo.models.DiscountShortModel;
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.common.util.Converters;
import xyz.valrovik.user.R;
import xyz.valrovik.user.event.DiscountCodeSelectedEvent;
import xyz.valrovik.user.event.DiscountCodeUsingNowdEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorder.DiscountItemClickedListener;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;
import xyz.valrovik.user.ui.discount.model.DiscountModel;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;

public class PharDiscountFragment extends MvpLceListFragment<FrameLayout, DiscountList, PharDiscountView, PharDiscountPresenter> implements PharDiscountView {


    private EditText edtDiscountCode;
    private LinearLayout linearDiscountContain;
    private LinearLayout layoutEmpty;

    private RecyclerView mRecyclerView;
    private PharDiscountAdapter mAdapter = null;
    /**
     * Private and never set to true in this class, so isSubFragment returns true.
     */
    private boolean bFrom = false;

    /**
     * Passed along to DiscountDetailFragment together with the tapped item's id.
     */
    private DiscountModel discountModel = null;
    private PharmacyData pharmacyInfo;
    /**
     * The list from the arguments; when it is non-empty the adapter uses this same object.
     */
    private ArrayList<DiscountShortModel> lstDiscountSort;

    private static final String ARG_DISCOUNT_MODEL = "ARG_DISCOUNT_MODEL";
    /**
     * loadData picks which request to send by whether this body is null.
     */
    private JSONObject jsonObjectData = null;
    private String discountSelected = "";
    /**
     * Set to true only by the Done button, just before it triggers back navigation; nothing here
     * resets it.
     */
    public boolean bNeedProcessBack = false;


    public PharDiscountFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PharDiscountFragment.
     */
    public static PharDiscountFragment newInstance( ArrayList<DiscountShortModel> lstDiscountSort) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(PharDiscountFragment.ARG_DISCOUNT_MODEL, lstDiscountSort);
        PharDiscountFragment fragment = new PharDiscountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy, so the subscription also covers times when the
        // fragment has no view.
        EventBus.getDefault().register(this);
        if(getArguments() != null){
            // Stays null when the arguments carry no list under this key.
            lstDiscountSort = getArguments().getParcelableArrayList(PharDiscountFragment.ARG_DISCOUNT_MODEL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscountCodeSelectedEvent(DiscountCodeSelectedEvent event) {
        ((NavigationActivity)getActivity()).onBackPressed();
        mAdapter.discountInfoList.clear();

        // Post discount code is using
        EventBus.getDefault().postSticky(new DiscountCodeUsingNowdEvent(event.getmDiscountCode()));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_pharmacy_discount, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        if (getView() != null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_discount_string), false);
        }

        mRecyclerView = rootView.findViewById(R.id.discount_recycler_view);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // layout pass on each update.
        mRecyclerView.setHasFixedSize(true);


        linearDiscountContain = rootView.findViewById(R.id.linearDiscountContain);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Example: returning with an adapter that still holds 3 items reattaches it as is. After
        // the code-selected event has cleared the list, size is 0, so a new adapter is built and
        // filled only if lstDiscountSort still has items.
        if (mAdapter != null && mAdapter.discountInfoList != null && mAdapter.discountInfoList.size() != 0) {
            linearDiscountContain.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new PharDiscountAdapter(new ArrayList<>(), new DiscountItemClickedListener() {
                @Override
                public void onItemClicked(int position) {
                    //Open discount detail
                    ((NavigationActivity) requireActivity()).replaceFragment(DiscountDetailFragment.newInstance(mAdapter.getItem(position).getmId().intValue(), discountModel));
                }
                @Override
                public void onUseDiscountClicked(int position) {
                }
            });

            mAdapter.mContext = requireActivity();
            // Shares the argument list rather than a copy, so later in-place changes through the
            // adapter also change lstDiscountSort.
            if(this.lstDiscountSort != null && lstDiscountSort.size() > 0){
                mAdapter.discountInfoList = this.lstDiscountSort;
                mAdapter.notifyDataSetChanged();
            }
        }
        // Attached only after the list is chosen, so the first layout already sees the final item
        // count.
        mRecyclerView.setAdapter(mAdapter);



        rootView.findViewById(R.id.tvDone).setOnClickListener(v -> {
            bNeedProcessBack = true;
            getActivity().onBackPressed();
        });
    }

    private DiscountInfo getDiscountSelected(ArrayList<DiscountInfo> discountInfos) {
        for (int i = 0 ; i < discountInfos.size(); i++) {
            if (discountInfos.get(i).bSelected) {
                return discountInfos.get(i);
            }
        }
        return null;
    }

    @Override
    public PharDiscountPresenter createPresenter() {
        // The context reaches the presenter only for its API error handling.
        return new PharDiscountPresenter(getContext());
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // With no request body, the general discount list is fetched; otherwise the per-user query
        // with paging is sent.
        if(jsonObjectData == null) {
            presenter.getDiscountList();
        }
        else{
            getDiscountCodeCount(jsonObjectData);
        }
    }

    //to get discount code count
    private void getDiscountCodeCount(JSONObject submitData) {
        try {
            // Asks for the first page of 20. The values are written into the shared object, so
            // they stay in it for later requests built from it.
            submitData.put("mLimit", 20);
            submitData.put("mOffset", 0);
            // Converted through its JSON string, because the presenter expects a Gson JsonElement
            // and not an org.json object.
            JsonElement jsonElement = Converters.fromStringToObject(submitData.toString(), JsonElement.class);
            presenter.getUserDiscounttList(jsonElement);

        } catch (Exception ex) {
            // A failed put or conversion is only logged; no request goes out and the loading state
            // is left as it was.
            Timber.e(ex);
        }
    }

    @Override
    public void setData(DiscountList data) {
        // Adds nothing to the base class handling; the adapter rows are not touched here.
        super.setData(data);
    }

    @Override
    public boolean isSubFragment() {
        // The negation of bFrom, so true while bFrom stays false.
        return !bFrom;
    }

    @Override
    public String getFragmentTag() {
        return PharDiscountFragment.class.getSimpleName();
    }

    @Override
    public void getListError() {
        showErrorView();
    }

    @Override
    public void getPharmacyPublicInfoSuccessfull(PharmacyData data) {
        this.pharmacyInfo = data;
        // The adapter's list is replaced only when the pharmacy has at least one short discount; a
        // null or empty result leaves the current rows on screen.
        if(data.getmDiscountShorts() != null && data.getmDiscountShorts().size() > 0) {
            mAdapter.discountInfoList = data.getmDiscountShorts();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void verifyDiscountError(Throwable e) {
        // Content is shown again before the error is reported. Then the list is hidden and
        // layoutEmpty is shown only when the adapter holds 0 items.
        showContent();
        showError(e, null);
        if (mAdapter.discountInfoList.size() == 0) {
            linearDiscountContain.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            linearDiscountContain.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }


    private void verifyCode() {
        try {
            if (jsonObjectData.has("mLimit")) {
                jsonObjectData.remove("mLimit");
            }

            if (jsonObjectData.has("mOffset")) {
                jsonObjectData.remove("mOffset");
            }

            jsonObjectData.put("mDiscountCode", edtDiscountCode.getText().toString().trim());
            JsonElement jsonElement = Converters.fromStringToObject(jsonObjectData.toString(), JsonElement.class);
            presenter.verifyDiscountCode(jsonElement);

        } catch (Exception ex) {
            Timber.e(ex);
        }
    }


    @Override
    public void onResume() {
        // Runs on every resume, not only at creation, so the tab bar, title, up button and search
        // boxes are set again each time the screen returns to the foreground.
        super.onResume();
        ((NavigationActivity) requireActivity()).showTabbarBottom(false);
        ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_discount_string), false);
        ((NavigationActivity) getActivity()).showUpButton(true);

        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
        ((NavigationActivity) getActivity()).showSearchBox(false);

        if(getActivity() instanceof NavigationActivity)
            ((NavigationActivity)getActivity()).checkShowChatGuestSupport();
        // Logged under a lowercase screen name plus the mixed-case label.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(),
                "User_Discount_List".toLowerCase(), "User_Discount_List");
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }
}
