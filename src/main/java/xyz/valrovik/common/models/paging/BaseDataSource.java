/*
 * Page-keyed paging source that pairs each load with LiveData status updates. The paging library
 * calls loadInitial, loadAfter or loadBefore, which post LOADING and hand off to the subclass's
 * loadData hook; the subclass then calls the matching handle success method with the page and
 * keys, or handleError, which passes data to the paging callback and posts the final status.
 */
package xyz.valrovik.common.models.paging;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import java.util.List;

import xyz.valrovik.common.util.NetworkState;

public abstract class BaseDataSource<Key, Value> extends PageKeyedDataSource<Key, Value> {
    public MutableLiveData<NetworkState> networkState;
    /**
     * Changes only on the first load or on handleError, whereas networkState changes on every
     * load.
     */
    public MutableLiveData<NetworkState> initialLoading;

    {
        networkState = new MutableLiveData<>();
        initialLoading = new MutableLiveData<>();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Key> params, @NonNull LoadInitialCallback<Key, Value> callback) {
        initialLoading.postValue(NetworkState.LOADING);
        networkState.postValue(NetworkState.LOADING);
        loadDataInitial(params, callback);
    }

    public abstract void loadDataInitial(@NonNull final LoadInitialParams<Key> params, @NonNull final LoadInitialCallback<Key, Value> callback);

    public void handleLoadInitialSuccess(@NonNull LoadInitialCallback<Key, Value> callback, @NonNull List<Value> value, Key previousKey, Key nextKey) {
        // The page goes to the paging callback before any status is posted.
        callback.onResult(value, previousKey, nextKey);
        initialLoading.postValue(new NetworkState(NetworkState.Status.SUCCESS));
        handleSuccess(value, previousKey, nextKey);
    }

    private void handleSuccess(@NonNull List<Value> value, Key previousKey, Key nextKey) {
        // Empty means no items and no key on either side; 0 items with next key 2 still posts
        // SUCCESS. After and before loads pass null for the unused side, so an empty last page
        // with a null key posts SUCCESS_EMPTY.
        if(value.size() == 0 && previousKey == null && nextKey == null){
            networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS_EMPTY));
        } else {
            networkState.postValue(new NetworkState(NetworkState.Status.SUCCESS));
        }
    }

    public void handleError(Throwable throwable) {
        // Both streams get FAILED even when the failing load was a later page, so initialLoading
        // can move away from SUCCESS after the first load finished.
        initialLoading.postValue(new NetworkState(NetworkState.Status.FAILED, throwable));
        networkState.postValue(new NetworkState(NetworkState.Status.FAILED, throwable));
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Key> params, @NonNull LoadCallback<Key, Value> callback) {
        networkState.postValue(NetworkState.LOADING);
        loadDataAfter(params, callback);
    }

    public abstract void loadDataAfter(@NonNull final LoadParams<Key> params, @NonNull final LoadCallback<Key, Value> callback);

    public void handleLoadAfterSuccess(@NonNull LoadCallback<Key, Value> callback, @NonNull List<Value> value, Key nextKey) {
        callback.onResult(value, nextKey);
        handleSuccess(value, null, nextKey);
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Key> params, @NonNull LoadCallback<Key, Value> callback) {
        networkState.postValue(NetworkState.LOADING);
        loadDataBefore(params, callback);
    }

    public abstract void loadDataBefore(@NonNull final LoadParams<Key> params, @NonNull final LoadCallback<Key, Value> callback);

    public void handleLoadBeforeSuccess(@NonNull LoadCallback<Key, Value> callback, @NonNull List<Value> value, Key previousKey) {
        callback.onResult(value, previousKey);
        handleSuccess(value, previousKey, null);
    }

    public MutableLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public MutableLiveData<NetworkState> getInitialLoading() {
        return initialLoading;
    }

}
