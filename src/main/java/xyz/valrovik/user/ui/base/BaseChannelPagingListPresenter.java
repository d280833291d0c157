/*
 * Base presenter for paged channel lists that connects a ChannelBaseViewModel's LiveData to a
 * BaseChannelPagingListView. fetchData observes the paged data and the network state with the
 * given lifecycle owner and turns each state into loading, empty, error or content calls on the
 * view. Subclasses implement loadDataUsingPaging.
 */
package xyz.valrovik.user.ui.base;

import androidx.lifecycle.LifecycleOwner;

import xyz.valrovik.common.util.NetworkState;
import xyz.valrovik.user.models.channel.ChannelBaseDataSource;
import xyz.valrovik.user.models.channel.ChannelBaseViewModel;

public abstract class BaseChannelPagingListPresenter<Data, DataSource extends ChannelBaseDataSource, View extends BaseChannelPagingListView>
        extends xyz.valrovik.common.ui.base.BasePresenter<View> {
    protected BaseChannelPagingListPresenter() {}

    public abstract void loadDataUsingPaging();

    protected void fetchData(
            LifecycleOwner lifecycleOwner,
            ChannelBaseViewModel<Data, DataSource> hospitalBaseViewModel) {
        // Both observers are bound to lifecycleOwner, so updates arrive only while it is active,
        // and each result is dropped if no view is attached.
        hospitalBaseViewModel.getLiveData().observe(lifecycleOwner, result -> {
            if (getView() != null) ((BaseChannelPagingListView) getView()).loadDataSuccess(result);
        });
        hospitalBaseViewModel.getNetworkState().observe(lifecycleOwner, state -> {
            // Null states are ignored. RUNNING shows loading, and every other status hides it
            // first and then picks the empty, error or content path.
            if (state == null) return;
            if (state.getStatus() == NetworkState.Status.RUNNING) {
                showLoading();
            } else {
                hideLoading();
                if (state.getStatus() == NetworkState.Status.SUCCESS_EMPTY) {
                    if (getView() != null) ((BaseChannelPagingListView) getView()).showEmptyView();
                } else if (state.getStatus() == NetworkState.Status.FAILED) {
                    handleError(state.getThrowable());
                } else if (state.getStatus() == NetworkState.Status.SUCCESS) {
                    if (getView() != null) showContent();
                }
            }
        });
    }

    private void handleError(Throwable throwable) {
        hideLoading();
        showError(throwable);
    }

    /**
     * pullToRefresh is passed as false, so the view treats the failure as a full error rather than
     * a light one.
     */
    private void showError(Throwable throwable) {
        if (isViewAttached() && getView() != null)
            ((BaseChannelPagingListView) getView()).showError(throwable, false);
    }
}
