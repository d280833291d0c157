/*
 * Mosby MVP fragment base that implements the loading, content and error parts of MvpLceView
 * around a required loadingView. onViewCreated looks up the loading view, and showLoading and
 * hideLoading toggle its visibility. showError shows a toast for a pull-to-refresh error and the
 * error view otherwise. The animate methods are empty hooks for subclasses, which must also supply
 * getErrorMessage.
 */
package xyz.valrovik.user.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.net.ConnectException;

import xyz.valrovik.utility.R;

public abstract class MyMvpLceFragment<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpFragment<V, P>
        implements MvpLceView<M> {

    /**
     * The loadingView. You can define it in your layout xml file by adding a View with id
     * "loadingView".
     */
    protected View loadingView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns off the activity's pending transition animation each time this fragment's view is
        // created.
        getActivity().overridePendingTransition(0, 0);

        loadingView = view.findViewById(R.id.loadingView);
        // Fails fast when the layout has no view with id loadingView, because the show and hide
        // methods use it without null checks.
        if (loadingView == null) {
            throw new NullPointerException("Loading view is null! Have you specified a loading view in your layout xml file?"
                    + " You have to give your loading View the id R.id.loadingView");
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Only a load that is not a pull-to-refresh triggers the loading animation hook.
        if (!pullToRefresh) {
            animateLoadingViewIn();
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        animateContentViewIn();
    }

    protected void showLightError(String errorMsg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract String getErrorMessage(Throwable e, boolean pullToRefresh);

    /**
     * The default behavior is to launch loadData() again
     */
    protected void onErrorViewClicked() {
        loadData(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        // The message is shown, as a toast, only for pull-to-refresh errors. Otherwise the loading
        // view is hidden and the error view is animated in.
        String errorMsg = getErrorMessage(e, pullToRefresh);
        if (pullToRefresh) {
            showLightError(errorMsg);
        } else {
            if (e instanceof ConnectException
                    || (e != null && e.getMessage() != null && e.getMessage().contains("HTTP request"))) {
                loadingView.setVisibility(View.GONE);
                animateErrorViewIn();
            } else {
                loadingView.setVisibility(View.GONE);
                animateErrorViewIn();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view, so showLoading and hideLoading must not be called after
        // this point.
        loadingView = null;
    }

    protected void animateLoadingViewIn() {
    }

    protected void animateContentViewIn() {
    }

    protected void animateErrorViewIn() {
    }
}
