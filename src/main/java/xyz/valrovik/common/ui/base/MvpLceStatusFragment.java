/*
 * LCE fragment with an optional status view, layout_status, as a fourth state. showStatusView
 * shows it and hides the other three views, while showContent and showLoading hide it.
 */
package xyz.valrovik.common.ui.base;

import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import xyz.valrovik.common.R;

public abstract class MvpLceStatusFragment<CV extends View , M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends BaseMvpLceFragment<CV, M, V, P> {
    protected View statusView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when the layout has no layout_status view; every use checks for that.
        statusView = view.findViewById(R.id.layout_status);
    }

    public void showStatusView() {
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }

        hideLoading();
        hideContent();
        hideError();
    }

    @Override
    public void showContent() {
        hideStatusView();
        super.showContent();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // super.showLoading leaves content as it is, so here only the status and error views are
        // hidden.
        hideStatusView();
    }

    @Override
    public void setData(M data) {
        showContent();
    }

    public void hideStatusView() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, which then releases the loading, content and error references.
        statusView = null;
        super.onDestroyView();
    }

}
