/*
 * Shows the rating form for one medical request as a list, lets the user submit, resend or delete
 * a rating, and shows any reward points earned for the order. When the view is created it asks the
 * presenter for the existing rating (request already rated) or a fresh form, or it reuses a form
 * it already holds. Presenter callbacks then build a RatingAdapter over the RatingDataJson. On
 * submit, any selected images are uploaded to S3 first; then sendRating collects the grid,
 * multiple-choice, star and review answers from the adapter into ratingPharmacyBody and posts
 * them. One shared dialog field holds whichever confirm popup is showing, so an EventBus event can
 * dismiss it.
 */
package xyz.valrovik.user.ui.rating;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import xyz.valrovik.common.events.DissmissConfirmDeleteEvent;
import xyz.valrovik.common.models.rating.RatingChildItem;
import xyz.valrovik.common.models.rating.RatingContent;
import xyz.valrovik.common.models.rating.RatingDataJson;
import xyz.valrovik.common.models.rating.RatingItem;
import xyz.valrovik.common.ui.base.MvpLceListFragment;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.user.App;
import xyz.valrovik.user.R;
import xyz.valrovik.user.amazonS3.AmazonS3ImageManager;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.models.responses.OKMessage;
import xyz.valrovik.user.ui.base.NavigationActivity;
import xyz.valrovik.user.ui.googleanalytics.GAEcommerce;
import xyz.valrovik.user.ui.googleanalytics.GoogleAnalyticsUtil;
import xyz.valrovik.user.ui.order.models.ConfirmOrderHolder;
import xyz.valrovik.user.ui.prescription.PrescriptionFragment;
import xyz.valrovik.user.ui.rating.model.QuestionBody;
import xyz.valrovik.user.ui.rating.model.QuestionBodyItem;
import xyz.valrovik.user.ui.rating.model.RatingPharmacyBody;
import xyz.valrovik.user.ui.reactnative.UserRatingFormActivity;
import xyz.valrovik.utility.dialog.DialogCreator;

/**
 * Serves as the presenter's view and is also passed to RatingAdapter as its callback target, so
 * both presenter results and adapter clicks arrive in this class.
 */
public class UserRatingFragment extends MvpLceListFragment<FrameLayout, RatingDataJson, UserRatingView,
        UserRatingPresenter> implements UserRatingView, RatingViewInterface {
    private static final String TAG = UserRatingFragment.class.getSimpleName();
    @Inject
    DataManager dataManager;
    @Inject
    ConfirmOrderHolder confirmOrderHolder;
    /**
     * Holds the images picked for the review and their uploaded URLs; the same instance is handed
     * to every RatingAdapter this fragment builds.
     */
    @Inject
    AmazonS3ImageManager imagesPrescriptionManager;
    private RecyclerView mRatingRecyclerView;
    /**
     * The form last loaded. If it is still set when the view is recreated, onViewCreated rebuilds
     * the list from it instead of reloading. sendRating replaces it with the adapter's copy.
     */
    private RatingDataJson ratingDataJson = null;
    /**
     * Kept for the fragment's lifetime and reused on every submit, which is why sendRating clears
     * its question list first.
     */
    private RatingPharmacyBody ratingPharmacyBody = new RatingPharmacyBody();
    private Long requestID = -1L;
    /**
     * Instance fields rather than static, so newInstance reads them through the new fragment.
     */
    private final String REQUEST_ID = "REQUEST_ID";
    private final String mIsRated = "mIsRated";
    private MenuItem menuItemDelete;
    private RatingAdapter ratingAdapter = null;
    /**
     * Chooses the load path, controls whether the delete menu item is visible, and turns submit
     * into a confirm-resend popup.
     */
    public boolean bHadRating = false;
    /**
     * Shared by all three popups; showing a new popup overwrites the reference to the previous
     * one.
     */
    AlertDialog dialog = null;
    public Boolean bRatingSuccess = false;
    private TextView tvUserPointNote;
    private RelativeLayout relative_rewarded;

    @NonNull
    @Override
    public UserRatingPresenter createPresenter() {
        return new UserRatingPresenter(getContext());
    }

    /**
     * The int requestId is widened and stored as a long, and isRated becomes bHadRating in
     * onCreate.
     */
    public static UserRatingFragment newInstance(int requestId, boolean isRated) {
        Bundle bundle = new Bundle();
        UserRatingFragment fragment = new UserRatingFragment();
        bundle.putLong(fragment.REQUEST_ID, requestId);
        bundle.putBoolean(fragment.mIsRated, isRated);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so dismiss events arrive for the whole fragment
        // lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        App.getAppComponent().inject(this);

        // Falls back to -1 if the argument is missing.
        requestID = getArguments().getLong(REQUEST_ID, -1);
        bHadRating = getArguments().getBoolean(mIsRated, false);
        // Without this, onCreateOptionsMenu is never called and menuItemDelete stays null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateNavigationBar();

        GoogleAnalyticsUtil.addGAScreenView(requireActivity(), "Order_Rating".toLowerCase(), "Order_Rating");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_rating, container, false);
        mRatingRecyclerView = view.findViewById(R.id.mRatingRecyclerView);
        relative_rewarded = view.findViewById(R.id.relative_rewarded);
        tvUserPointNote = view.findViewById(R.id.tvUserPointNote);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateNavigationBar();

        mRatingRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRatingRecyclerView.setLayoutManager(linearLayoutManager);

        // Already-rated requests load the saved rating. A held form is redisplayed without a
        // request. Otherwise a new form is fetched.
        if (bHadRating) {
            getPresenter().userGetRequestHadRating(requestID + "");
        } else if (ratingDataJson != null) {
            this.refreshFrom();
        } else {
            getPresenter().getRatingForm(requestID + "");
        }

        // Reward points are fetched on every view creation, whichever branch above ran.
        getPresenter().getOrderRewarded(requestID.intValue());

    }

    private void updateNavigationBar() {
        // Does nothing before the view exists.
        if (this.getView() == null) return;
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).showTitle(getString(R.string.rating_title), false);
            ((NavigationActivity) getActivity()).showUpButton(true);
            ((NavigationActivity) getActivity()).showActionBarSearchbox(false);
            ((NavigationActivity) getActivity()).showTabbarBottom(false);
            ((NavigationActivity) getActivity()).showSearchBox(false);
            ((NavigationActivity) getActivity()).showIconShoppingCart(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_raring, menu);
        // Until this runs menuItemDelete is null, which is why refreshFrom checks for null.
        menuItemDelete = menu.findItem(R.id.action_menu_delete);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_delete) {
            // Deleting is only offered for a rated request; for an unrated one the click is
            // ignored. The method returns true for every item, so all selections are reported as
            // handled.
            if (bHadRating) {
                showPopupConfirmDelete();
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        // loadingView belongs to the MvpLceListFragment base class.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void requestFail(Throwable e) {
        showError(e, null);
    }

    @Override
    public void handleGetRatingFromSuccess(RatingDataJson rating) {
        this.ratingDataJson = rating;
        // A response with neither an id nor content means there is no form to show, so the screen
        // is left.
        if (ratingDataJson.getMId() == null && ratingDataJson.getMContent() == null) {
            getActivity().onBackPressed();
            return;
        }
        // Drops images left from an earlier form before the new adapter is built.
        imagesPrescriptionManager.getImageDetailList().clear();
        this.refreshFrom();
    }

    @Override
    public void handleGetRatingFormError(Throwable e) {
        DialogErrorUtil.showError(getActivity(), e, null, new DialogCreator.MessageDialogCallback() {
            @Override
            public void onClick() {
                // requireActivity throws IllegalStateException once the fragment is detached, so
                // the error is only logged.
                try {
                    requireActivity().onBackPressed();
                } catch (Exception ex) {
                    Timber.e(ex);
                }
            }
        });
    }

    @Override
    public void handlePostRatingFromSuccess(RatingDataJson dataJson) {
        // Marks the request as rated, so the delete item shows and a later submit asks to resend.
        bHadRating = true;
        showPopupPostRatingSuccess();
        menuItemDelete.setVisible(bHadRating);
    }

    @Override
    public void handleDeleteRatingFromSuccess(OKMessage message) {
        goToHomeFragment();
    }

    @Override
    public void handleGetJsonRating(RatingContent ratingContent) {
        //do nothing
    }

    @Override
    public void handleGetOrderRewardedSuccess(CountMessage countMessage) {
        // The banner is hidden when there is no response or the points are zero or less. For
        // example, 5 points shows the banner, puts 5 into the text and reports 5.0 to analytics.
        if (null != countMessage && countMessage.getmRewardedPoints().intValue() > 0) {
            relative_rewarded.setVisibility(View.VISIBLE);
            tvUserPointNote.setText(String.format("Bạn đã được nhận %d điểm tích lũy!", countMessage.getmRewardedPoints()));

            GAEcommerce.earnVirtualCurrency(requireActivity(), countMessage.getmRewardedPoints().doubleValue());
        } else {
            relative_rewarded.setVisibility(View.GONE);
        }
    }


    @Override
    public void uploadImageToS3Sucess() {
        //Ok, ready to send rating
        this.sendRating();

    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // do nothing
    }

    private void refreshFrom() {
        // A new adapter is built each time, with the current rated flag and form data.
        ratingAdapter = new RatingAdapter(getActivity(), bHadRating, ratingDataJson, imagesPrescriptionManager, this);
        mRatingRecyclerView.setAdapter(ratingAdapter);
        updateNavigationBar();
        // The options menu may not be inflated yet when the form arrives.
        if (menuItemDelete != null)
            menuItemDelete.setVisible(bHadRating);
    }


    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public String getFragmentTag() {
        return UserRatingFragment.class.getSimpleName();
    }

    private void goToHomeFragment() {
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).goToHomeFragment();
        }
    }

    @Override
    public void onRequestTakePhoto() {
        // Opens PrescriptionFragment in whichever of the two host activities this fragment is in.
        if (getActivity() instanceof NavigationActivity)
            ((NavigationActivity) requireContext()).replaceFragment(PrescriptionFragment.newInstance(true));
        if (getActivity() instanceof UserRatingFormActivity)
            ((UserRatingFormActivity) getActivity()).replaceFragment(PrescriptionFragment.newInstance(true));
    }

    @Override
    public void onSubmitRequestClicked() {
        GoogleAnalyticsUtil.addGALogEvent(requireActivity(), "Order_Rating".toLowerCase(), "order_rating",
                "btn_order_rating_submit", null);
        // An already-rated request must confirm before the form is reloaded; nothing is posted
        // here.
        if (bHadRating) {
            showPopupConfirmSendRatingAgain();
        } else {
            // With images selected, the upload runs first and uploadImageToS3Sucess calls
            // sendRating afterwards; otherwise the rating is posted directly.
            if (imagesPrescriptionManager != null && !imagesPrescriptionManager.getImageDetailList().isEmpty()) {
                getPresenter().ratingUploadImageToS3();
            } else {
                //Ok, ready to send rating
                this.sendRating();
            }
        }
    }

    @Override
    public boolean isLastFragment() {
        return false;
    }

    @Override
    public boolean isSubFragment() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the selected images so they do not carry over to the next screen that uses the
        // shared manager.
        imagesPrescriptionManager.getImageDetailList().clear();
    }

    private void sendRating() {
        // Reads the user's answers from the adapter, which exists only after a form has been
        // shown.
        ratingDataJson = ratingAdapter.getRatingDataJson();
        ArrayList<RatingContent> ratingContent = ratingDataJson.getMContent();
        // An empty form has nothing to send, so the method returns without posting.
        if (ratingContent == null || ratingContent.size() == 0) {
            Timber.e("sendRating, ratingContent == null");
            return;
        }

        RatingItem ratingItem = null;
        RatingItem multiChoice = null;
        RatingItem gridItem = null;
        RatingItem reviewItem = null;

        // Scans every section for the four question types; unknown types are skipped. If a type
        // appears twice, the last one wins. An item with a null type throws NullPointerException.
        for (int i = 0; i < ratingContent.size(); i++) {
            RatingContent item = ratingContent.get(i);
            for (int j = 0; j < item.getMBody().size(); j++) {
                if (Objects.requireNonNull(item.getMBody().get(j).getMType()).equalsIgnoreCase("RATING_GRID")) {
                    gridItem = item.getMBody().get(j);
                } else if (Objects.requireNonNull(item.getMBody().get(j).getMType()).equalsIgnoreCase("MULTIPLE_CHOICE")) {
                    multiChoice = item.getMBody().get(j);
                } else if (Objects.requireNonNull(item.getMBody().get(j).getMType()).equalsIgnoreCase("RATING")) {
                    ratingItem = item.getMBody().get(j);
                } else if (Objects.requireNonNull(item.getMBody().get(j).getMType()).equalsIgnoreCase("REVIEW")) {
                    reviewItem = item.getMBody().get(j);
                }
            }
        }

        // ratingPharmacyBody lives as long as the fragment, so its questions are cleared before
        // this submit's questions are appended.
        if (ratingPharmacyBody.getmQuestions() == null)
            ratingPharmacyBody.setmQuestions(new ArrayList<>());
        ratingPharmacyBody.getmQuestions().clear();

        // Build Rating Grid
        RatingContent item = ratingContent.get(0);
        // The form id and request id are set whether or not a grid item exists.
        QuestionBody body = buildRatingGird(gridItem);
        // The form id always comes from the first section, whichever section held the questions.
        ratingPharmacyBody.setmFeedbackFormId(item.getMFeedbackFormId());
        ratingPharmacyBody.setmMedicalRequestId(requestID);

        // Questions are added in a fixed order: grid, multiple choice, star rating, review. A type
        // missing from the form is left out.
        if (body != null) {
            ratingPharmacyBody.getmQuestions().add(body);
        }

        // Build Rating Multiple Choice
        body = buildRatingMultiChoise(multiChoice);
        if (body != null) {
            ratingPharmacyBody.getmQuestions().add(body);
        }

        // Build Rating Star
        body = buildRatingRating(ratingItem);
        if (body != null) {
            ratingPharmacyBody.getmQuestions().add(body);
        }

        // Build Rating Review
        body = buildRatingReview(reviewItem);
        if (body != null) {
            ratingPharmacyBody.getmQuestions().add(body);
        }

        // On success the presenter calls handlePostRatingFromSuccess.
        getPresenter().postRatingForm(ratingPharmacyBody);
    }

    /**
     * Each grid child adds its id and score to the question body. Children with ids 11 and 12 and
     * scores 4 and 5 give [{11,4},{12,5}]. With no children the body stays null.
     */
    private QuestionBody buildRatingGird(RatingItem item) {
        if (item == null)
            return null;
        QuestionBody question = new QuestionBody();
        question.setmType(item.getMType());
        question.setmQuestionId(item.getMId().intValue());
        if (item.getMBody().size() > 0) {
            for (int i = 0; i < item.getMBody().size(); i++) {
                // Assumes every grid child is a RatingChildItem; any other type throws
                // ClassCastException.
                RatingChildItem rat = (RatingChildItem) item.getMBody().get(i);
                QuestionBodyItem it = new QuestionBodyItem();
                it.setmRatingGridItemId(rat.getMId().intValue());
                it.setmScore(rat.getMScore());

                if (question.getmBody() == null)
                    question.setmBody(new ArrayList<>());
                question.getmBody().add(it);
            }
        }
        return question;
    }

    /**
     * Sends only the selected choice id.
     */
    private QuestionBody buildRatingMultiChoise(RatingItem item) {
        if (item == null)
            return null;
        QuestionBody question = new QuestionBody();
        question.setmType(item.getMType());
        question.setmQuestionId(item.getMId().intValue());
        question.setmChoiceId(item.getMChoice());
        return question;
    }

    /**
     * Sends only the star score.
     */
    private QuestionBody buildRatingRating(RatingItem item) {
        if (item == null)
            return null;
        QuestionBody question = new QuestionBody();
        question.setmType(item.getMType());
        question.setmQuestionId(item.getMId().intValue());
        question.setmScore(item.getMScore());
        return question;
    }

    /**
     * Sends the review text, and attaches the uploaded image URLs only when there is at least one;
     * otherwise images stay unset.
     */
    private QuestionBody buildRatingReview(RatingItem item) {
        if (item == null)
            return null;
        QuestionBody question = new QuestionBody();
        question.setmType(item.getMType());
        question.setmQuestionId(item.getMId().intValue());
        question.setmText(item.getMText());
        if (imagesPrescriptionManager != null && imagesPrescriptionManager.getImagesUrl() != null && imagesPrescriptionManager.getImagesUrl().size() > 0)
            question.setmImages(imagesPrescriptionManager.getImagesUrl());

        return question;
    }


    /**
     * On yes, the presenter deletes the rating, and on success handleDeleteRatingFromSuccess
     * returns to the home screen.
     */
    private void showPopupConfirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.popup_delete_rating_confirm, null);
        builder.setView(view);
        view.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.transparent));

        View btn_notYes;
        View btn_yes;

        btn_yes = view.findViewById(R.id.btn_yes);
        btn_notYes = view.findViewById(R.id.btn_notYes);

        btn_notYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((UserRatingPresenter) presenter).deletePharmacyRating(requestID.intValue());
            }
        });

        dialog = builder.create();
        // Not cancelable, so only its buttons or the dismiss event close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showPopupConfirmSendRatingAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.popup_rating_again_confirm, null);
        builder.setView(view);
        view.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.transparent));

        View btn_notYes;
        View btn_yes;

        btn_yes = view.findViewById(R.id.btn_yes);
        btn_notYes = view.findViewById(R.id.btn_notYes);

        btn_notYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Clearing the flag before reloading means the form comes back editable and the
                // next submit posts directly.
                bHadRating = false;
                getPresenter().getRatingForm(requestID + "");
            }
        });

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showPopupPostRatingSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.popup_post_rating_success, null);
        builder.setView(view);
        view.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.transparent));

        View btn_yes;

        btn_yes = view.findViewById(R.id.btn_yes);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Set before navigating back so the flag is already true when the fragment leaves.
                bRatingSuccess = true;
                if (getActivity() instanceof NavigationActivity)
                    ((NavigationActivity) getActivity()).onBackPressed();
                else
                    getActivity().onBackPressed();
            }
        });

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Delivered on the main thread. It closes whichever popup is current and clears the reference;
     * errors from dismiss are logged and not rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissmissConfirmDeleteEvent(DissmissConfirmDeleteEvent event) {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }
}
