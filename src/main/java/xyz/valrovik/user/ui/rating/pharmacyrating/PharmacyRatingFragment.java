package xyz.valrovik.user.ui.rating.pharmacyrating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import javax.inject.Inject;

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.models.rating.RatingDataJson;
import xyz.valrovik.common.ui.base.BaseMvpLceFragment;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.customview.CustomPharmacyFeedbackRatingView;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;
import xyz.valrovik.user.ui.rating.model.PharmacyFeedbackModel;

/**
 * Read-only review page of one pharmacy: its name, address and overall rate, then one row per
 * rated criterion with the average score customers gave.
 */
public class PharmacyRatingFragment extends BaseMvpLceFragment<FrameLayout, RatingDataJson, PharmacyRatingView, PharmacyRatingPresenter>
        implements PharmacyRatingView {

    private static final String PHARMACY_ID = "PHARMACY_ID";

    @Inject
    ConfirmOrderHolder confirmOrderHolder;
    @Inject
    DataManager dataManager;

    /**
     * Stays 0 when the fragment has no arguments; both loads then ask for pharmacy 0.
     */
    private long pharmacyId = 0;
    private TextView tvPharmacyName;
    private TextView tvPharmacyAddress;
    private TextView tvPharmacyRate;
    private LinearLayout linearFeedback;

    @NonNull
    @Override
    public PharmacyRatingPresenter createPresenter() {
        return new PharmacyRatingPresenter(getContext());
    }

    public static PharmacyRatingFragment newInstance(Long pharmacyId) {
        Bundle args = new Bundle();
        // The id must not be null, because putLong unboxes it.
        args.putLong(PHARMACY_ID, pharmacyId);
        PharmacyRatingFragment fragment = new PharmacyRatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        if (getArguments() != null) {
            pharmacyId = getArguments().getLong(PHARMACY_ID, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pharmacy_rating, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPharmacyName = view.findViewById(R.id.tv_pharmacy_name);
        tvPharmacyAddress = view.findViewById(R.id.tv_pharmacy_address);
        tvPharmacyRate = view.findViewById(R.id.tv_pharmacy_rate);
        linearFeedback = view.findViewById(R.id.linear_feedback);
        // The views are looked up before loading because both presenter callbacks write to them.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.rating_title), false);
            ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
            ((NavigationActivity) getActivity()).showSearchBox(false);
            ((NavigationActivity) getActivity()).showTabbarBottom(false);
            ((NavigationActivity) getActivity()).checkShowChatGuestSupport();
        }
        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Pharmacy_Rating".toLowerCase(), "Pharmacy_Rating");
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // These are two separate requests. Each success calls showContent, so whichever returns
        // first reveals the page.
        getPresenter().getPharmacyPublicInfo(pharmacyId);
        getPresenter().getPharmacyFeedback(pharmacyId);
    }

    @Override
    public void getPharmacyPublicInfoSuccessfull(PharmacyData pharmacyData) {
        showContent();
        tvPharmacyName.setText(pharmacyData.getmName());
        tvPharmacyAddress.setText(pharmacyData.getmAddress());
        // A missing, zero or negative rate shows "-". Otherwise the rate gets one decimal in the
        // device locale; for example, 4.25 becomes "4.3".
        if (pharmacyData.getmRate() != null && pharmacyData.getmRate() > 0) {
            tvPharmacyRate.setText(String.format("%.1f", pharmacyData.getmRate()));
        } else {
            tvPharmacyRate.setText("-");
        }
    }

    /**
     * One row per criterion; the average score is shown on read-only stars and as a number.
     */
    @Override
    public void handleGetRatingFromSuccess(List<PharmacyFeedbackModel> pharmacyFeedbackModel) {
        showContent();
        // The grid is cleared first so a reload doesn't stack a second set of rows. A null list
        // leaves it empty.
        linearFeedback.removeAllViews();
        if (pharmacyFeedbackModel == null) {
            return;
        }
        for (PharmacyFeedbackModel feedback : pharmacyFeedbackModel) {
            // The parent is passed for layout params only; addView below attaches the row.
            View row = getLayoutInflater().inflate(R.layout.pharmacy_feedback_rating_item, linearFeedback, false);
            ((TextView) row.findViewById(R.id.tv_feedback_title)).setText(feedback.getmTitle());
            CustomPharmacyFeedbackRatingView ratingView = row.findViewById(R.id.rating_feedback);
            // Display only: the stars on this page don't react to touch.
            ratingView.setRatingEnable(false);
            // Without an average, the row keeps its layout's default stars and value text.
            if (feedback.getmAvgRating() != null) {
                ratingView.setRating(feedback.getmAvgRating().floatValue());
                ((TextView) row.findViewById(R.id.tv_feedback_value)).setText(String.format("%.1f", feedback.getmAvgRating()));
            }
            linearFeedback.addView(row);
        }
    }

    @Override
    public void requestFail(Throwable throwable) {
        // The error goes to the base LCE handling with no message of its own.
        showError(throwable, null);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return PharmacyRatingFragment.class.getSimpleName();
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public boolean isSubFragment() {
        // UserRatingFormActivity.replaceFragment puts sub fragments on the back stack, so back
        // returns to the screen they replaced.
        return true;
    }
}
