/*
 * Base LCE fragment that looks up a loading, a content and an error view when its view is created,
 * and stops with an exception if any of the three is missing. It then switches between them,
 * either directly through visibility or through animators. Presenter calls arrive as BaseView
 * methods. The showLoading variants reveal the loading view, while showContent and setData animate
 * the content in through MyLceAnimator. showError either shows a toast for pull to refresh or
 * animates the error view in. The three view references exist only between onViewCreated and
 * onDestroyView, which is why most helpers check them for null. An optional try-again view reloads
 * data.
 */
package xyz.valrovik.common.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.R;
import com.hannesdorfmann.mosby.mvp.lce.LceAnimator;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.Objects;

import timber.log.Timber;

import xyz.valrovik.common.models.error.Details;
import xyz.valrovik.common.util.DialogErrorUtil;
import xyz.valrovik.utility.dialog.DialogCreator;

/**
 * M is the model type that setData receives; V and P bind the fragment to a Mosby view and its
 * presenter.
 */
public abstract class BaseMvpLceFragment<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements BaseView<M> {
    /**
     * Assigned in onViewCreated and set back to null in onDestroyView, so outside that window
     * these are null.
     */
    protected View loadingView, contentView, errorView;
    private TextView tryAgain;

    protected MenuItem menuItem;
    protected MenuItem menuItemRaking;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // overridePendingTransition(0, 0) turns off the activity transition animation; the call is
        // skipped when the fragment is detached and getActivity() returns null.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }

        // The three state ids come from the Mosby library's R class, while try_again comes from
        // the common module's R, so layouts must use exactly these ids.
        loadingView = view.findViewById(R.id.loadingView);
        contentView = view.findViewById(R.id.contentView);
        errorView = view.findViewById(R.id.errorView);
        tryAgain = view.findViewById(xyz.valrovik.common.R.id.try_again);

        // 1. Get and validate view
        if (loadingView == null) {
            throw new NullPointerException("Loading view is null! Have you specified a loading view in your layout xml file?" +
                    " You have to give your loading View the id R.id.loadingView");
        }

        if (contentView == null) {
            throw new NullPointerException("Content view is null! Have you specified a content view in your layout xml file?"
                    + " You have to give your content View the id R.id.contentView");
        }

        if (errorView == null) {
            throw new NullPointerException("Error view is null! Have you specified a content view in your layout xml file?"
                    + " You have to give your error View the id R.id.errorView");
        }

        // The retry control is optional; if the layout has none, no click handler is installed for
        // it.
        if (tryAgain != null) {
            tryAgain.setOnClickListener(view1 -> onErrorViewClicked());
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // When pullToRefresh is true, nothing changes here and the content stays as it is.
        if (!pullToRefresh) {
           animateLoadingViewIn();
        }
    }

    @Override
    public void showLoading() {
        // Unlike showLoadingWithoutContain, this leaves the content view's visibility alone, so
        // loading can appear over existing content; only the error view is hidden.
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }

        hideError();
    }

    @Override
    public void showLoadingWithoutContain() {
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }

        hideContent();
        hideError();
    }

    protected void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected void hideContent() {
        if(contentView != null){
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Only loadingView is checked before all three views are handed to Mosby's LceAnimator.
     */
    protected void animateLoadingViewIn() {
        if(loadingView != null){
            LceAnimator.showLoading(loadingView, contentView, errorView);
        }
    }

    @Override
    public void showContent() {
        animateContentViewIn();
    }

    @Override
    public void showError(Throwable e, Details details) {
        DialogErrorUtil.showError(getActivity(), e, details);
    }

    public void showError(Throwable e, Details details, DialogCreator.MessageDialogCallback callback){
        DialogErrorUtil.showError(getActivity(), e, details, callback);
    }

    /**
     * Exceptions from MyLceAnimator, such as a null view after onDestroyView, are logged rather
     * than propagated.
     */
    protected void animateContentViewIn() {
        try{
            MyLceAnimator.showContent(loadingView, contentView, errorView);
        }catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Shows the error message as a short toast.
     */
    protected void showLightError(String errorMsg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Retry from the try-again view; the false argument marks the reload as not being a pull to
     * refresh.
     */
    protected void onErrorViewClicked() {
        loadData(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // getErrorMessage is called for both modes, but only the pull-to-refresh branch displays
        // the text; the full-screen branch only animates errorView.
        String errorMsg = getErrorMessage(e, pullToRefresh);

        if (pullToRefresh) {
            showLightError(errorMsg);
        } else {
            // All three views are set to GONE first, then animateErrorViewIn passes them to
            // LceAnimator.showErrorView to reveal the error view.
            this.hideLoading();
            this.hideContent();
            this.hideError();

            animateErrorViewIn();
        }
    }

    /**
     * This is the default implementation: It animates the error view in
     *
     * <p>
     * Override this method if you don't want to animate the error view
     */
    public void showErrorView() {
        animateErrorViewIn();
    }

    /**
     * The data is neither stored nor bound here; this only switches to the content state.
     */
    @Override
    public void setData(M data) {
        showContent();
    }

    /**
     * As with the content animation, animator failures are logged instead of thrown.
     */
    protected void animateErrorViewIn() {
        try {
            LceAnimator.showErrorView(loadingView, contentView, errorView);
        }catch (Exception e){
            Timber.e(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released after super.onDestroyView, so the fragment does not hold on to
        // the destroyed view hierarchy.
        loadingView = null;
        contentView = null;
        errorView = null;
    }

    public void hideKeyboard() {
        try {
            // requireNonNull turns a detached fragment or a missing focused view into an
            // exception; the catch logs it, so the method then does nothing.
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getActivity().getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            Timber.e("hideKeyboard exception");
        }
    }

    /**
     * Subclasses map a throwable to user-facing text; showError(Throwable, boolean) calls this in
     * both modes.
     */
    protected abstract String getErrorMessage(Throwable e, boolean pullToRefresh);
}
