/*
 * LCE fragment with an optional empty view, layout_empty, as a fourth state. showEmpty shows it
 * and hides the other three views, while showContent and showLoading hide it.
 */
package xyz.valrovik.common.ui.base;

import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import xyz.valrovik.common.R;

public abstract class MvpLceListFragment<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends BaseMvpLceFragment<CV, M, V, P>{
    protected View emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when the layout has no layout_empty view; every use checks for that.
        emptyView = view.findViewById(R.id.layout_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showEmpty(){
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }

        hideLoading();
        hideContent();
        hideError();
    }

    @Override
    public void showContent() {
        hideEmpty();
        super.showContent();
    }

    @Override
    public void showLoading() {
        // super.showLoading leaves the content view as it is, so only the empty and error views
        // are hidden here.
        super.showLoading();
        hideEmpty();
    }

    @Override
    public void setData(M data) {
        showContent();
    }

    public void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, which then releases the other three references.
        emptyView = null;
        super.onDestroyView();
    }
}
