/*
 * Base presenter for paged e-commerce search lists that connects an EcommerceSearchBaseViewModel
 * to a BaseEcommerceSearchPagingListView. fetchData subscribes to the paged results and to the
 * network state, and turns each state into loading, empty, error or content calls on the view.
 * Subclasses supply loadDataUsingPaging.
 */
package xyz.valrovik.user.ui.base;

import androidx.lifecycle.LifecycleOwner;

import xyz.valrovik.common.util.NetworkState;
import xyz.valrovik.user.models.paging.ecommercesearch.EcommerceSearchBaseDataSource;
import xyz.valrovik.user.models.paging.ecommercesearch.EcommerceSearchBaseViewModel;

public abstract class BaseEcommerceSearchPagingListPresenter<Data, DataSource extends EcommerceSearchBaseDataSource, View extends BaseEcommerceSearchPagingListView>
        extends xyz.valrovik.common.ui.base.BasePresenter<View> {
    protected BaseEcommerceSearchPagingListPresenter() {}

    public abstract void loadDataUsingPaging();

    protected void fetchData(
            LifecycleOwner lifecycleOwner,
            EcommerceSearchBaseViewModel<Data, DataSource> hospitalBaseViewModel) {
        // Observers follow lifecycleOwner, so they get updates only while it is active and are
        // removed when it is destroyed. Each PagedList is passed on only if a view is attached.
        hospitalBaseViewModel.getLiveData().observe(lifecycleOwner, result -> {
            if (getView() != null) ((BaseEcommerceSearchPagingListView) getView()).loadDataSuccess(result);
        });
        hospitalBaseViewModel.getNetworkState().observe(lifecycleOwner, state -> {
            if (state == null) return;
            // RUNNING is the only status that shows loading. Any other non-null status hides it,
            // and a status other than the three checked below does nothing more.
            if (state.getStatus() == NetworkState.Status.RUNNING) {
                showLoading();
            } else {
                hideLoading();
                if (state.getStatus() == NetworkState.Status.SUCCESS_EMPTY) {
                    if (getView() != null) ((BaseEcommerceSearchPagingListView) getView()).showEmptyView();
                } else if (state.getStatus() == NetworkState.Status.FAILED) {
                    handleError(state.getThrowable());
                } else if (state.getStatus() == NetworkState.Status.SUCCESS) {
                    if (getView() != null) showContent();
                }
            }
        });
    }

    /**
     * On failure the loading indicator is hidden and the error is passed to the view's showError.
     */
    private void handleError(Throwable throwable) {
        hideLoading();
        showError(throwable);
    }

    /**
     * Passes pullToRefresh as false, so the view uses its full error handling.
     */
    private void showError(Throwable throwable) {
        if (isViewAttached() && getView() != null)
            ((BaseEcommerceSearchPagingListView) getView()).showError(throwable, false);
    }
}
