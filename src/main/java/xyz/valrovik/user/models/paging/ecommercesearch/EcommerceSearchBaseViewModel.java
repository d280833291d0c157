/*
 * Wires a factory supplied by a subclass into a LiveData of paged lists, and exposes the network
 * state of whichever data source is current. reset builds the whole pipeline and is run from the
 * instance initializer, so each view model starts with one. Calling reset again replaces every
 * LiveData, so observers must subscribe again to what the getters return.
 */
package xyz.valrovik.user.models.paging.ecommercesearch;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody;
import xyz.valrovik.common.util.NetworkState;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePageFragment;

/**
 *
 * @param <ItemPagedList> the type of item inside the paging list
 * @param <LiveDataSource> needs to extend EcommerceSearchBaseDataSource
 */
public abstract class EcommerceSearchBaseViewModel <ItemPagedList, LiveDataSource extends EcommerceSearchBaseDataSource> extends ViewModel {
        private LiveData<PagedList<ItemPagedList>> itemPagedList;

    private LiveData<LiveDataSource> liveDataSource;
    private LiveData<NetworkState> networkState;

    {
        // Instance initializers run before the subclass constructor body, so createDataFactory is
        // called on a subclass that is still being built.
        reset();
    }

    public void reset() {
        networkState = new MediatorLiveData<>();
        itemPagedList = new MediatorLiveData<>();

        EcommerceSearchBaseDataFactory dataFactory = createDataFactory();
        liveDataSource = dataFactory.getMutableLiveData();
        // switchMap follows the latest source the factory publishes, so observers always see the
        // state of the newest source.
        networkState = Transformations.switchMap(liveDataSource,
            (Function<LiveDataSource, LiveData<NetworkState>>) EcommerceSearchBaseDataSource::getNetworkState
        );

        // Placeholders are off. Both the first load and later pages ask for 20 items, which
        // reaches the data source as requestedLoadSize.
        PagedList.Config config = (new PagedList.Config.Builder())
            .setEnablePlaceholders(false)
            .setPageSize(20)
            .setInitialLoadSizeHint(20)
            .build();
        itemPagedList = (new LivePagedListBuilder(dataFactory, config)).build();
        // Also puts an empty search body on the home page fragment's companion, which the data
        // source reads for its requests.
        EcommerceHomePageFragment.Companion.setRequestBody(new SearchByProductNameBody());
    }

    /**
     * Abstract method
     * @return subclass of EcommerceSearchBaseDataFactory
     */
    public abstract EcommerceSearchBaseDataFactory createDataFactory();

    public LiveData<LiveDataSource> getLiveDataSource() {
            return liveDataSource;
        }

        // NetworkState per request
        public LiveData<NetworkState> getNetworkState() {
            return networkState;
        }

        public LiveData<PagedList<ItemPagedList>> getLiveData() {
            return itemPagedList;
        }
}
