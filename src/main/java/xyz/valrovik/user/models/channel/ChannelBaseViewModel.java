/*
 * ViewModel that wires a subclass factory into a paged list and exposes it together with the
 * network state of the current source. reset() builds a fresh factory and follows its published
 * sources with switchMap, so networkState tracks whichever source the factory last created. It
 * then builds the paged LiveData from that same factory.
 */
package xyz.valrovik.user.models.channel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import xyz.valrovik.common.util.NetworkState;

public abstract class ChannelBaseViewModel<ItemPagedList, LiveDataSource extends ChannelBaseDataSource> extends ViewModel {

  private LiveData<PagedList<ItemPagedList>> itemPagedList;
  private LiveData<NetworkState> networkState;
  private LiveData<LiveDataSource> liveDataSource;

  public ChannelBaseViewModel() {
    super();
    this.reset();
  }

  /**
   * Replaces all three LiveData objects, so anything still observing the old ones keeps the old
   * list; callers must read the getters again after a reset.
   */
  public void reset() {
    networkState =  new MediatorLiveData<>();
    itemPagedList = new MediatorLiveData<>();
    ChannelBaseDataFactory channelBaseDataFactory = createDataFactory();
    liveDataSource = channelBaseDataFactory.getMutableLiveData();
    networkState = Transformations.switchMap(liveDataSource, ChannelBaseDataSource::getNetworkState);

    //configuration for page chat
    PagedList.Config pagedListConfig = (new PagedList.Config.Builder())
            .setEnablePlaceholders(false)
            .setPageSize(10)
            .setInitialLoadSizeHint(20).build();
    // Pages of 10 with a first-load hint of 20 and no placeholders; these sizes reach the data
    // source as requestedLoadSize.
    itemPagedList = (new LivePagedListBuilder(channelBaseDataFactory, pagedListConfig)).build();
  }

  public LiveData<LiveDataSource> getLiveDataSource() {
    return liveDataSource;
  }

  public LiveData<NetworkState> getNetworkState() {
    return networkState;
  }

  public LiveData<PagedList<ItemPagedList>> getLiveData() {
    return itemPagedList;
  }

  public abstract ChannelBaseDataFactory createDataFactory();

}
