/*
 * Item-keyed paging source that wraps subclass loaders with status reporting. Each load posts
 * LOADING, and the subclass reports back through the handle methods, which pass items to the
 * paging callback and post SUCCESS, SUCCESS_EMPTY or FAILED. The running count in number decides
 * between an empty or failed state and success. It is also the key returned for every item.
 * Backward loading only writes a log line.
 */
package xyz.valrovik.user.models.channel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import xyz.valrovik.common.util.NetworkState;

public abstract class ChannelBaseDataSource<Value> extends ItemKeyedDataSource<Integer, Value> {

  /**
   * Running total of items reported so far; starts at 0 and each handleSuccess call adds to it.
   */
  public int number = 0;
  public MutableLiveData networkState;
  public MutableLiveData initialLoading;

  protected ChannelBaseDataSource() {
    networkState = new MutableLiveData();
    initialLoading = new MutableLiveData();
  }

  @Override
  public void loadInitial(@NonNull final LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Value> callback) {
    // Both LiveData get LOADING before the subclass starts, so the initial load and the general
    // state both read as in progress.
    initialLoading.postValue(NetworkState.LOADING);
    networkState.postValue(NetworkState.LOADING);
    loadDataInitial(params, callback);
  }

  public void handleLoadInitialSuccess(LoadInitialCallback<Value> callback, List<Value> items) {
    callback.onResult(items);
    this.handleSuccess(items);
  }

  /**
   * Wraps the single item in a one-element list for the callback, but adds the caller's size
   * rather than 1 to number, so size 0 on a fresh source posts SUCCESS_EMPTY.
   */
  public void handleLoadInitialSuccess(LoadInitialCallback<Value> callback, Value item,int size) {
    List<Value> items = new ArrayList<Value>();
    items.add(item);
    callback.onResult(items);
    this.handleSuccess(size);
  }

  /**
   * SUCCESS_EMPTY only when this batch adds nothing and nothing came before; e.g. a size of 0
   * after 20 items gives SUCCESS.
   */
  private void handleSuccess(int itemSize) {
    number += itemSize;
    if (itemSize == 0 && number == 0) {
      networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS_EMPTY));
    } else {
      networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS));
    }
  }
  /**
   * Same rule by list size: an empty first page gives SUCCESS_EMPTY, an empty later page after 20
   * items gives SUCCESS.
   */
  private void handleSuccess(List<Value> items) {
    number += items.size();
    if (items.size() == 0 && number == 0) {
      networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS_EMPTY));
    } else {
      networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS));
    }
  }

  /**
   * With nothing delivered yet, both LiveData get FAILED; once number is above 0 the error is
   * posted as SUCCESS carrying the throwable, so the items already shown keep a success state.
   */
  public void handleError(Throwable throwable) {
    if (number == 0) {
      initialLoading.postValue(new NetworkState(NetworkState.Status.FAILED, throwable));
      networkState.postValue(new NetworkState(NetworkState.Status.FAILED, throwable));
    } else {
      initialLoading.postValue(new NetworkState(NetworkState.Status.SUCCESS, throwable));
      networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS, throwable));
    }
  }

  /**
   * Posts SUCCESS without touching number or any callback; the channel source uses it when no
   * cursor remains.
   */
  public void handleShowContent() {
    networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS));
  }

  @Override
  public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Value> callback) {
    networkState.postValue(NetworkState.LOADING);

    loadDataAfter(params, callback);
  }

  public void handleLoadAfterSuccess(LoadCallback<Value> callback, List<Value> items) {
    callback.onResult(items);
    this.handleSuccess(items);
  }

  @Override
  public void loadBefore(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Value> callback) {
    Timber.d("loadBefore");
  }

  @NonNull
  @Override
  public Integer getKey(@NonNull final Value item) {
    return number;
  }

  public MutableLiveData getNetworkState() {
    return networkState;
  }

  public MutableLiveData getInitialLoading() {
    return initialLoading;
  }

  /**
   * Loads the first page and reports it through handleLoadInitialSuccess() or handleError().
   */
  public abstract void loadDataInitial(final LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Value> callback);

  /**
   * Loads the next page and reports it through handleLoadAfterSuccess() or handleError().
   */
  public abstract void loadDataAfter(final LoadParams<Integer> params, @NonNull final LoadCallback<Value> callback);
}
