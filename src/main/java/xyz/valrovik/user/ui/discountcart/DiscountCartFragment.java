/*
 * Shows the user's discount codes, lets one be selected or a new one typed and verified, and
 * reports the chosen code as a sticky EventBus event. Arguments carry a DiscountModel, an optional
 * JSON request body and a preselected code. With a body, loading asks the presenter for the user
 * list with limit 20 and offset 0; without one it asks for the general list. Typed codes are sent
 * for verification with the same body object, and an unseen result is put at the top. The adapter
 * is kept across view recreation so selections survive, and the fragment is registered on EventBus
 * from onCreate to onDestroy.
 */
package xyz.valrovik.user.ui.discountcart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.common.util.CommonUtil;
import xyz.valrovik.common.util.Converters;
import xyz.valrovik.user.R;
import xyz.valrovik.user.constants.DiscountComeFrom;
import xyz.valrovik.user.event.DiscountCodeSelectedEvent;
import xyz.valrovik.user.event.DiscountCodeUsingNowdEvent;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorder.DiscountItemClickedListener;
import xyz.valrovik.user.ui.discount.discountdetail.DiscountDetailFragment;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;
import xyz.valrovik.user.ui.discount.model.DiscountModel;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;

public class DiscountCartFragment extends MvpLceListFragment<FrameLayout, DiscountList, DiscountCartView, DiscountCartPresenter> implements DiscountCartView {

    private DiscountCartAdapter mAdapter = null;
    /**
     * True when opened from ORDER, USERCART or ACCOUNT; it drives isSubFragment and the title and
     * up-button choices in onResume.
     */
    private boolean bFrom = false;
    private static final String ARG_DISCOUNT_MODEL = "ARG_DISCOUNT_MODEL";
    private DiscountModel discountModel = null;
    /**
     * Request body for the user list; null means the general list is loaded. getDiscountCodeCount
     * and verifyCode both edit this one object.
     */
    private JSONObject jsonObjectData = null;
    /**
     * Code to mark as selected once the user list arrives; empty means nothing is preselected.
     */
    private String discountSelected = "";
    private LinearLayout linearDiscountContain, layoutEmpty;
    private EditText edtDiscountCode;
    private RecyclerView mRecyclerView;
    /**
     * Set true by the done button just before it triggers back.
     */
    public boolean bNeedProcessBack = false;

    /**
     * JSON is stored as a string; a null body or empty selection omits its key, and onCreate then
     * reads the default empty string.
     */
    public static DiscountCartFragment newInstance(DiscountModel discountModel, JSONObject objData, String discountSelected) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_DISCOUNT_MODEL, discountModel);
        if (objData != null) {
            args.putString("discount_data", objData.toString());
        }
        if (!TextUtils.isEmpty(discountSelected)) {
            args.putString("discountSelected", discountSelected);
        }
        DiscountCartFragment fragment = new DiscountCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            discountModel = getArguments().getParcelable(ARG_DISCOUNT_MODEL);
            bFrom = discountModel != null && (discountModel.getDiscountComeFrom() == DiscountComeFrom.ORDER ||
                    discountModel.getDiscountComeFrom() == DiscountComeFrom.USERCART ||
                    discountModel.getDiscountComeFrom() == DiscountComeFrom.ACCOUNT );

            String strObj = getArguments().getString("discount_data", "");
            discountSelected = getArguments().getString("discountSelected", "");
            // Malformed JSON is only printed, leaving jsonObjectData null so loadData falls back
            // to the general list.
            if(!TextUtils.isEmpty(strObj))
            {try {
                jsonObjectData = new JSONObject(strObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread: goes back, empties the adapter's list and posts the chosen code as
     * a sticky event so a subscriber registering later still receives it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void  onDiscountCodeSelectedEvent(DiscountCodeSelectedEvent event)
    {
        ((NavigationActivity) getActivity()).onBackPressed();
        mAdapter.discountInfoList.clear();
        EventBus.getDefault().postSticky(new DiscountCodeUsingNowdEvent(event.getmDiscountCode()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_discount_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getView()!=null) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_discount_string), false);
        }
        mRecyclerView = view.findViewById(R.id.discount_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        linearDiscountContain  = view.findViewById(R.id.linearDiscountContain);
        layoutEmpty  = view.findViewById(R.id.layout_empty);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A surviving adapter with items is reused without reloading; an absent or empty one is
        // replaced by a new empty adapter and data is requested.
        if (mAdapter!=null && mAdapter.discountInfoList != null && mAdapter.discountInfoList.size() != 0) {
            linearDiscountContain.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            // Row taps open the detail screen for that item's id with the same DiscountModel; icon
            // taps toggle selection.
            mAdapter = new DiscountCartAdapter(new ArrayList<>(), new DiscountItemClickedListener() {
                @Override
                public void onItemClicked(int position) {
                    ((NavigationActivity) requireActivity()).replaceFragment(DiscountDetailFragment.newInstance((int) mAdapter.getItem(position).getMId(), discountModel));
                }

                @Override
                public void onUseDiscountClicked(int position) {
                    updateListDiscountSelected(mAdapter.discountInfoList, position);
                }
            });
            // Context is set before the adapter is attached, since binding loads drawables from
            // it.
            mAdapter.mContext = requireActivity();
            loadData(false);
        }
        mRecyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.tvDone).setOnClickListener(v -> {
            bNeedProcessBack = true;
            getActivity().onBackPressed();
        });

        edtDiscountCode = view.findViewById(R.id.edtDiscountCode);
        edtDiscountCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                CommonUtil.hideKeyboard(requireActivity());
                // Codes of one character or fewer after trimming are ignored, and the Done action
                // is consumed either way.
                if (edtDiscountCode.getText().toString().trim().length() > 1) {
                    verifyCode();
                }
                return (true);
            }
            return false;
        });
    }

    /**
     * Toggles the tapped item and clears all others, so at most one stays selected; e.g. tapping
     * an already selected row leaves none selected. The analytics call fires on every tap,
     * including a deselect.
     */
    private void updateListDiscountSelected(ArrayList<DiscountInfo> discountInfoList, int position) {
        for (int i = 0; i < discountInfoList.size(); i++) {
            if (i == position) {
                discountInfoList.get(i).bSelected = !discountInfoList.get(i).bSelected;
                GAEcommerce.selectPromotion(requireActivity());
            } else {
                discountInfoList.get(i).bSelected = false;
            }
        }
        this.mAdapter.discountInfoList = discountInfoList;
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected item or null; updateListDiscountSelected and updateSelectedItem
     * keep at most one flag set, except when several items share the matched code.
     */
    private DiscountInfo getDiscountSelected(ArrayList<DiscountInfo> discountInfoList) {
        for (int i = 0; i < discountInfoList.size(); i++) {
            if (discountInfoList.get(i).bSelected)
                return discountInfoList.get(i);
        }
        return null;
    }

    /**
     * An empty code in the sticky event signals that no discount is chosen.
     */
    public void processBackPress() {
        DiscountInfo discountInfoSelected = getDiscountSelected(this.mAdapter.discountInfoList);
        if (discountInfoSelected != null) {
            EventBus.getDefault().postSticky(new DiscountCodeUsingNowdEvent(discountInfoSelected.getMCode()));
        } else {
            EventBus.getDefault().postSticky(new DiscountCodeUsingNowdEvent(""));
        }
    }

    @Override
    public DiscountCartPresenter createPresenter() {
        return new DiscountCartPresenter(getContext());
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // A body from the arguments selects the user-specific list; without one the general list
        // is fetched and reaches setData.
        if(jsonObjectData == null)
        getPresenter().getDiscountList();
        else {
            getDiscountCodeCount(jsonObjectData);
        }
    }

    /**
     * Writes paging keys into the shared body, turns it into a Gson tree by a string round trip
     * and sends it; verifyCode strips these keys again. Any failure is only logged.
     */
    private void getDiscountCodeCount(JSONObject obj) {
        try {
            obj.put("mLimit", 20);
            obj.put("mOffset", 0);
            JsonElement ele = Converters.fromStringToObject(obj.toString(), JsonElement.class);
            presenter.getUserDiscounttList(ele);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void setData(DiscountList dataListItem){
        super.setData(dataListItem);
    }

    /**
     * Opened from ORDER, USERCART or ACCOUNT means not a sub-fragment.
     */
    @Override
    public boolean isSubFragment() {
        return !bFrom;
    }

    @Override
    public String getFragmentTag() {
        return DiscountCartFragment.class.getSimpleName();
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public void getListError() {
        showErrorView();
    }

    @Override
    public void getUserDiscountListSuccess(ArrayList<DiscountInfo> discountList) {
        mAdapter.setData(discountList);
        linearDiscountContain.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
        // Selection is applied after setData because updateSelectedItem works on the adapter's
        // current list and does not notify, which the next call covers.
        if (!TextUtils.isEmpty(discountSelected) && mAdapter.discountInfoList.size() > 0) {
            mAdapter.updateSelectedItem(discountSelected);
        }
        mAdapter.notifyDataSetChanged();
        // An empty result switches to the empty layout after the list layout was shown above.
        if(discountList.isEmpty())
        {
            linearDiscountContain.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void verifyDiscountCodeSuccess(DiscountInfo discountInfo) {
        // A code already listed (compared case-insensitively) is ignored; a new one is inserted at
        // index 0.
        if (!checkDiscountCodeExist(discountInfo)) {
            linearDiscountContain.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
            mAdapter.discountInfoList.add(0, discountInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the error, then picks the empty or list layout from the current item count, so an
     * existing list stays visible after a failed code.
     */
    @Override
    public void verifyDiscountError(Throwable throwable) {
        showContent();
        showError(throwable, null);
        if (mAdapter.discountInfoList.size() == 0) {
            linearDiscountContain.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            linearDiscountContain.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    private boolean checkDiscountCodeExist(DiscountInfo discountInfo) {
        for(DiscountInfo info: this.mAdapter.discountInfoList) {
            if(discountInfo.getMCode().equalsIgnoreCase(info.getMCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reuses the list body when present so verification carries the same fields, minus paging keys
     * and plus the trimmed typed code. Because the object is shared, mDiscountCode stays in
     * jsonObjectData afterwards.
     */
    private void verifyCode() {
        try {
            // jsonObjectData is null when the list came from getDiscountList; the code is then
            // verified on its own.
            JSONObject body = jsonObjectData != null ? jsonObjectData : new JSONObject();
            if (body.has("mLimit")) {
                body.remove("mLimit");
            }
            if (body.has("mOffset")) {
                body.remove("mOffset");
            }
            body.put("mDiscountCode", edtDiscountCode.getText().toString().trim());
            JsonElement ele = Converters.fromStringToObject(body.toString(), JsonElement.class);
            presenter.verifyDiscountCode(ele);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    /**
     * Title style and up button follow bFrom, and both search boxes are hidden on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).showTitle(getString(R.string.order_discount_string), !bFrom);
        ((NavigationActivity) getActivity()).showUpButton(bFrom);
        ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
        ((NavigationActivity) getActivity()).showSearchBox(false);
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(),"User_Discount_List".toLowerCase(),"User_Discount_List");
    }
}
