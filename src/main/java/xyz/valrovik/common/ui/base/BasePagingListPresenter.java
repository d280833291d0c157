/*
 * Presenter base for paged lists. fetchData primes a BaseViewModel, then observes both its paged
 * LiveData and its network-state LiveData for the lifetime of the owner. Each paged list is
 * forwarded to the view's loadDataSuccess. Network states drive the loading, empty, error and
 * content views through the BasePresenter helpers. refreshDataPaging asks the same view model to
 * reload.
 */
package xyz.valrovik.common.ui.base;

import androidx.lifecycle.LifecycleOwner;

import xyz.valrovik.common.models.paging.BaseDataSource;
import xyz.valrovik.common.models.paging.BaseViewModel;
import xyz.valrovik.common.util.NetworkState;

public abstract class BasePagingListPresenter<Data,  DataSource extends BaseDataSource<?, ?>, View extends BasePagingListView> extends BasePresenter<View> {
    protected BasePagingListPresenter(){}

    public abstract void loadDataUsingPaging();

    protected void fetchData(final LifecycleOwner owner, final BaseViewModel<Data, DataSource> viewModel){
        // With no view model there is nothing to observe, so any loading indicator is hidden and
        // no observers are added.
        if(viewModel == null){
            hideLoading();
            return;
        }

        viewModel.setInitDataPaging();
        // Each call registers new observer lambdas, so calling fetchData twice for the same owner
        // delivers every update twice.
        viewModel.getLiveData().observe(owner, data -> {
            if (getView() != null) {
                getView().loadDataSuccess(data);
            }
        });

        viewModel.getNetworkState().observe(owner, networkState -> {
            if(networkState == null){
                return;
            }

            // RUNNING shows loading; every other status hides it first, and any status other than
            // the three handled below only hides it.
            if(networkState.getStatus() == NetworkState.Status.RUNNING){
                showLoading();
            }else{
                hideLoading();

                if(networkState.getStatus() == NetworkState.Status.SUCCESS_EMPTY){
                    if(getView() != null){
                        getView().showEmptyView();
                    }
                }else if(networkState.getStatus() == NetworkState.Status.FAILED){
                    // handleError hides loading once more, then shows the error with pullToRefresh
                    // false, which selects the full error view.
                    handleError(networkState.getThrowable());
                }else if(networkState.getStatus() == NetworkState.Status.SUCCESS){
                    if(getView() != null){
                        showContent();
                    }
                }
            }
        });
    }

    public void refreshDataPaging(BaseViewModel<Data, DataSource> viewModel){
        if(viewModel != null){
            viewModel.refreshDataPaging();
        }
    }

    private void handleError(Throwable e){
        hideLoading();
        showError(e);
    }

    private void showError(Throwable e){
        if(isViewAttached() && getView() != null){
            getView().showError(e, false);
        }
    }
}
