/*
 * Shows the screen reached after an order or payment succeeds. From here the user can open the
 * order's detail, return home, or step through a short rating prompt. The arguments set by
 * newInstance choose which confirmation label shows and which order the detail link opens. The
 * injected DataManager keeps a rated flag that hides the prompt on later visits once the user has
 * chosen to rate, and onClick moves the prompt between its like, comment and rate panels. No data
 * is loaded: the presenter and the load methods required by the base class do nothing.
 */
package xyz.valrovik.user.ui.order.ordersuccess;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.comingorderdetail.ComingOrderDetailFragment;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.util.MailUtil;

public class OrderSuccessFragment extends BaseMvpLceFragment implements View.OnClickListener {

    @Inject
    DataManager dataManager;

    @Inject
    Context context;

    /**
     * Key under which newInstance stores the order id that the see-order link reads back; the
     * payment flag uses a literal key instead.
     */
    private static final String ARG_REQUEST_ID = "ARG_REQUEST_ID";

    private TextView orderSuccess;
    private LinearLayout ratingLikeContainer;
    private LinearLayout ratingLikeNotSure;
    private LinearLayout ratingLikeSure;
    private LinearLayout ratingCommentContainer;
    private LinearLayout ratingCommentNotWant;
    private LinearLayout ratingCommentWant;
    private LinearLayout ratingRateContainer;
    private LinearLayout ratingRateNotWant;
    private LinearLayout ratingRateWant;
    private LinearLayout ratingContainer;

    /**
     * Sets the arguments before the fragment is attached, so the system keeps them when it
     * recreates the fragment.
     */
    public static OrderSuccessFragment newInstance(int requestId, boolean bFromPayment) {
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_ID, requestId);
        args.putBoolean("bFromPayment", bFromPayment);
        OrderSuccessFragment fragment = new OrderSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated and any click handler read dataManager or
        // context.
        App.getAppComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and hold focus for its key listener to receive
        // hardware key presses.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                (v, keyCode, event) -> {
                    // Returning true for the back key consumes both its down and up events, so
                    // back does not leave this screen. Other keys return false and pass on.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                });
        ((NavigationActivity) requireActivity()).showSearchBox(false);
        ((NavigationActivity) getActivity()).showTabbarBottom(false);

        // The screen name is sent lowercased as order_confirm_success, with the original casing as
        // the second argument.
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Order_Confirm_Success".toLowerCase(), "Order_Confirm_Success");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_success, null);
        orderSuccess = view.findViewById(R.id.order_success_see_order);
        ratingLikeContainer = view.findViewById(R.id.rating_like_container);
        ratingLikeNotSure = view.findViewById(R.id.rating_like_not_sure);
        ratingLikeSure = view.findViewById(R.id.rating_like_sure);
        ratingCommentContainer = view.findViewById(R.id.rating_comment_container);
        ratingCommentNotWant = view.findViewById(R.id.rating_comment_not_want);
        ratingCommentWant = view.findViewById(R.id.rating_comment_sure);
        ratingRateContainer = view.findViewById(R.id.rating_rate_container);
        ratingRateNotWant = view.findViewById(R.id.rating_rate_not_want);
        ratingRateWant = view.findViewById(R.id.rating_rate_sure);
        ratingContainer = view.findViewById(R.id.rating_container);
        view.findViewById(R.id.btn_continue_buy_drug).setOnClickListener(this);

        TextView orderSuccessLabel = view.findViewById(R.id.tvOrderSucessLabel);
        TextView paymentLabel = view.findViewById(R.id.tv_payment_at_confirm_success);
        // With no arguments, neither label is touched and both keep the visibility set in the
        // layout. With the payment flag, the order label hides and the payment text is filled in;
        // without it, the payment label hides and the order label shows.
        if(getArguments() != null) {
            boolean bFromPayment = getArguments().getBoolean("bFromPayment", false);
            if (bFromPayment) {
                orderSuccessLabel.setVisibility(View.GONE);
                paymentLabel.setText(getActivity().getResources().getString(R.string.payment_at_confirm_success));
            } else {
                paymentLabel.setVisibility(View.GONE);
                orderSuccessLabel.setVisibility(View.VISIBLE);
            }
        }



        return view;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            ((NavigationActivity)getActivity()).showTitle(getString(R.string.title_done), false);
        }
        // The order id is read from the arguments at tap time, and the navigation highlight moves
        // to index 1 before the detail fragment replaces this one.
        orderSuccess.setOnClickListener(v -> {
            ((NavigationActivity) getActivity()).setPositionHighLight(1);
            int requestId = getArguments().getInt(ARG_REQUEST_ID);
            ((NavigationActivity)getActivity()).replaceFragment(ComingOrderDetailFragment.newInstance(requestId));
        });
        // Once the rated flag is saved, the whole prompt stays hidden on every later success
        // screen.
        if (dataManager.getRated()) {
            ratingContainer.setVisibility(View.GONE);
        } else {
            ratingContainer.setVisibility(View.VISIBLE);
        }
        ratingLikeNotSure.setOnClickListener(this);
        ratingLikeSure.setOnClickListener(this);
        ratingCommentNotWant.setOnClickListener(this);
        ratingCommentWant.setOnClickListener(this);
        ratingRateNotWant.setOnClickListener(this);
        ratingRateWant.setOnClickListener(this);
    }

    @Override
    public String getFragmentTag() {
        return OrderSuccessFragment.class.getSimpleName();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void setData(Object obj) {

    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public boolean isSubFragment() {
        return true;
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each answer on the like panel hides it and shows exactly one follow-up panel: not sure
        // leads to the comment panel, sure leads to the rate panel.
        switch (view.getId()) {
            case R.id.rating_like_not_sure:
                ratingLikeContainer.setVisibility(View.GONE);
                ratingCommentContainer.setVisibility(View.VISIBLE);
                ratingRateContainer.setVisibility(View.GONE);
                break;
            case R.id.rating_like_sure:
                ratingLikeContainer.setVisibility(View.GONE);
                ratingCommentContainer.setVisibility(View.GONE);
                ratingRateContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.rating_comment_not_want:
            case R.id.rating_rate_not_want:
                // Declining hides the prompt with INVISIBLE, which keeps its space in the layout.
                // The rated flag is not saved, so the prompt returns on the next success screen.
                ratingContainer.setVisibility(View.INVISIBLE);
                break;
            case R.id.rating_comment_sure:
                // Sending feedback by mail leaves the prompt showing and the rated flag unsaved.
                MailUtil.shareMail(context, dataManager.getDisplayName());
                break;
            case R.id.rating_rate_sure:
                // The flag is saved before the store is opened, so the prompt stays hidden even if
                // neither store intent can be started.
                dataManager.saveRated(true);
                ratingContainer.setVisibility(View.GONE);
                //Open google play
                final String appPackageName = context.getPackageName();
                try {
                    // Tries the market: scheme first. When no activity handles it, the code falls
                    // back to the web store address, and a failure there is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    Timber.e(anfe);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                break;
            case R.id.btn_continue_buy_drug:
                ((NavigationActivity)requireActivity()).goToHomeFragment();
                break;
            default:
                break;
        }
    }
}
