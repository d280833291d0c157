/*
 * Screen that lists the user's discount codes, built on an MVP list fragment with a
 * DiscountPresenter. Arguments supply a DiscountModel, whose origin decides how the toolbar
 * behaves, plus optional JSON request data that onCreate parses. onViewCreated sets up the list
 * and adapter and calls loadData, which adds paging fields and asks the presenter for the list;
 * results come back through the DiscountView callbacks and fill the adapter. Tapping a row opens
 * its detail screen, and a DiscountCodeSelectedEvent closes this screen.
 */
package xyz.valrovik.user.ui.discount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.common.util.Converters;
import xyz.valrovik.user.R;
import xyz.valrovik.user.constants.DiscountComeFrom;
import xyz.valrovik.user.event.DiscountCodeSelectedEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorder.DiscountItemClickedListener;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;
import xyz.valrovik.user.ui.discount.model.DiscountModel;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;

public class DiscountFragment extends MvpLceListFragment<FrameLayout, DiscountList,
        DiscountView, DiscountPresenter> implements DiscountView {

    private static final String ARG_DISCOUNT_MODEL = "ARG_DISCOUNT_MODEL";
    private RecyclerView mRecyclerView;
    private DiscountAdapter mAdapter;
    /**
     * True when the model came from an order, the user cart or the account. It drives
     * isSubFragment, the title and the up button.
     */
    private boolean bFrom = false;

    private DiscountModel discountModel = null;

    /**
     * The JSON object is stored as its string form under discount_data and rebuilt in onCreate;
     * when it is null nothing is stored.
     */
    public static DiscountFragment newInstance(DiscountModel discountModel, JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_DISCOUNT_MODEL, discountModel);

        if (jsonObject != null) {
            bundle.putString("discount_data", jsonObject.toString());
        }
        DiscountFragment discountFragment = new DiscountFragment();
        discountFragment.setArguments(bundle);
        return discountFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, not just while its view is shown.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            discountModel = getArguments().getParcelable(ARG_DISCOUNT_MODEL);
            bFrom = discountModel != null && (discountModel.getDiscountComeFrom() == DiscountComeFrom.ORDER
                    || discountModel.getDiscountComeFrom() == DiscountComeFrom.USERCART
                    || discountModel.getDiscountComeFrom() == DiscountComeFrom.ACCOUNT);

            String cjDataDiscount = getArguments().getString("discount_data", "");

            // Malformed JSON is only printed and jsonObjectData stays null, so loadData then
            // starts from an empty object.
            if (!TextUtils.isEmpty(cjDataDiscount)) {
                try {
                    jsonObjectData = new JSONObject(cjDataDiscount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; picking a code closes this screen by going back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscountCodeSelectedEvent(DiscountCodeSelectedEvent event) {
        ((NavigationActivity) getActivity()).onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_discount, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_discount_string), false);
        }
        mRecyclerView = view.findViewById(R.id.discount_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The listener reads mAdapter at tap time, so it sees whatever list the adapter then
        // holds. The detail screen gets the item id cast to int plus the same model.
        mAdapter = new DiscountAdapter(new ArrayList<>(), new DiscountItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                DiscountDetailFragment discountDetailFragment = DiscountDetailFragment.newInstance(((int) mAdapter.getItem(position).getMId()), discountModel);
                ((NavigationActivity) requireActivity()).replaceFragment(discountDetailFragment);

            }

            @Override
            public void onUseDiscountClicked(int position) {
                updateListDiscountSelected(mAdapter.discountInfoList, position);
            }
        });
        mAdapter.mContext = requireActivity();
        mRecyclerView.setAdapter(mAdapter);
        loadData(false);
    }

    /**
     * Toggles the tapped item and clears all others, so at most one stays selected. Example with
     * three items where item 1 is selected: tapping 1 leaves none selected, while tapping 2
     * selects 2, clears 1 and sends a select-promotion analytics event, which fires only when an
     * item turns on.
     */
    private void updateListDiscountSelected(ArrayList<DiscountInfo> data, int position) {
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(i).bSelected = !data.get(i).bSelected;
                if (data.get(i).bSelected) {
                    GAEcommerce.selectPromotion(requireActivity());
                }
            } else {
                data.get(i).bSelected = false;
            }

        }
        mAdapter.discountInfoList = data;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public DiscountPresenter createPresenter() {
        return new DiscountPresenter(getContext());
    }

    /**
     * Request body reused across loads; loadData and getDiscountCodeCount add fields to this same
     * object each time.
     */
    private JSONObject jsonObjectData = null;

    @Override
    public void loadData(boolean pullToRefresh) {
        // Falls back to an empty object when no data or unparsable data was given. It adds an
        // empty mProductIds array only if the key is missing, keeping any product ids from the
        // arguments.
        if (jsonObjectData == null) jsonObjectData = new JSONObject();
        JSONArray jsonArray = null;
        try {
            if (!jsonObjectData.has("mProductIds")) {
                jsonArray = new JSONArray();
                jsonObjectData.put("mProductIds", jsonArray);
            }
            getDiscountCodeCount(jsonObjectData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getDiscountCodeCount(JSONObject jsonObject) {
        try {
            // Always asks for the first page of 20, overwriting any limit or offset already in the
            // body. The org.json object is converted to a Gson JsonElement for the presenter, and
            // any failure is only logged.
            jsonObject.put("mLimit", 20);
            jsonObject.put("mOffset", 0);
            JsonElement json = Converters.fromStringToObject(jsonObject.toString(), JsonElement.class);
            presenter.getUserDiscounttList(json);

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    /**
     * Takes the list from a full DiscountList response, puts it in the adapter's field and
     * switches to the empty state when it has no items.
     */
    @Override
    public void setData(DiscountList data) {
        super.setData(data);
        mAdapter.discountInfoList = data.getDiscountInfoList();
        if (data.getDiscountInfoList().isEmpty()) showEmpty();

    }

    @Override
    public boolean isLastFragment() {
        return false;

    }

    @Override
    public boolean isSubFragment() {
        return !bFrom;
    }

    @Override
    public String getFragmentTag() {
        return DiscountFragment.class.getSimpleName();
    }

    @Override
    public void getListError() {
        showErrorView();
    }

    @Override
    public void getUserDiscountListSuccess(ArrayList<DiscountInfo> data) {
        // The adapter's setData redraws the rows; an empty result still replaces the list before
        // the empty state is shown.
        mAdapter.setData(data);
        if (data.isEmpty()) showEmpty();
    }

    @Override
    public void onResume() {
        // After the base resume, hides the bottom tab bar and both search boxes and passes !bFrom
        // to showTitle but bFrom to showUpButton. The analytics screen name is the lower-cased
        // form of its label.
        super.onResume();
        ((NavigationActivity) requireActivity()).showTabbarBottom(false);
        ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_discount_string), !bFrom);
        ((NavigationActivity) getActivity()).showUpButton(bFrom);
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
        ((NavigationActivity) getActivity()).showSearchBox(false);
        if (getActivity() instanceof NavigationActivity)
            ((NavigationActivity) getActivity()).checkShowChatGuestSupport();
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "User_Discount_List".toLowerCase(), "User_Discount_List");
    }
}
