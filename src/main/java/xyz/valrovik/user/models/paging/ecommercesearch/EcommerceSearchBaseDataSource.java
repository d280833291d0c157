/*
 * Item-keyed paging source that wraps each subclass load with network-state reporting. loadInitial
 * and loadAfter post LOADING and then call the subclass hook. The subclass answers with a handle
 * method, which gives items to the paging callback and posts SUCCESS, SUCCESS_EMPTY or FAILED. A
 * running item count, number, is shared by the success and error paths and is also returned as the
 * key for the next page.
 */
package xyz.valrovik.user.models.paging.ecommercesearch;

import static xyz.valrovik.common.util.NetworkState.Status.FAILED;
import static xyz.valrovik.common.util.NetworkState.Status.SUCCESS;
import static xyz.valrovik.common.util.NetworkState.Status.SUCCESS_EMPTY;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import xyz.valrovik.common.util.NetworkState;

/**
 * Abstract class
 * @param Value the type of item
 */
public abstract class EcommerceSearchBaseDataSource<Value> extends ItemKeyedDataSource<Integer, Value> {

        /**
         * Total items delivered so far. While it is still 0, an empty result or an error counts as
         * a failed or empty first load.
         */
        public int number = 0;

        /**
         * networkState gets every request's state; initialLoading only gets the LOADING of the
         * first load and the states posted on errors.
         */
        public MutableLiveData networkState = new MutableLiveData();
        public MutableLiveData initialLoading = new MutableLiveData();

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Value> callback) {
                // Both streams switch to LOADING before the subclass starts its request.
                initialLoading.postValue(NetworkState.LOADING);
                networkState.postValue(NetworkState.LOADING);
                loadDataInitial(params, callback);
        }

        abstract public void loadDataInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Value> callback);

        public void handleLoadInitialSuccess(LoadInitialCallback<Value> callback, List<Value> valueList) {
                callback.onResult(valueList);
                handleSuccess(valueList);
        }

    /**
     * Sends a single item to the callback, but adds the caller's number, not 1, to the running
     * count.
     */
    public void handleLoadInitialSuccess(LoadInitialCallback<Value> callback, Value value, int number) {
        List<Value> valueList = new ArrayList<>();
        valueList.add(value);
        callback.onResult(valueList);
        handleSuccess(number);
    }

        /**
         * Same rule as the list version below, with the count given as a plain int.
         */
        private void handleSuccess(int valueList) {
                number += valueList;
                if (valueList == 0 && number == 0) {
                        networkState.postValue(new NetworkState(SUCCESS_EMPTY));
                } else {
                        networkState.postValue(new NetworkState(SUCCESS));
                }
        }

        /**
         * Example: a first page of 0 items leaves number at 0 and posts SUCCESS_EMPTY; an empty
         * page after 20 items leaves number at 20 and posts SUCCESS.
         */
        private void handleSuccess(List<Value> valueList) {
                number += valueList.size();
                if (valueList.size() == 0 && number == 0) {
                        networkState.postValue(new NetworkState(SUCCESS_EMPTY));
                } else {
                        networkState.postValue(new NetworkState(SUCCESS));
                }
        }

        public void handleError(Throwable throwable) {
                Timber.d(throwable);
                // With nothing loaded yet the error is posted as FAILED. Once items exist it is
                // posted as SUCCESS carrying the throwable, so a failed later page is not reported
                // as a failure.
                if (number == 0) {
                        initialLoading.postValue(new NetworkState(FAILED, throwable));
                        networkState.postValue(new NetworkState(FAILED, throwable));
                } else {
                        initialLoading.postValue(new NetworkState(SUCCESS, throwable));
                        networkState.postValue(new NetworkState(SUCCESS, throwable));
                }
        }

        /**
         * Posts SUCCESS without touching the running count.
         */
        public void handleShowContent() {
                networkState.postValue(new NetworkState(SUCCESS));
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Value> callback) {
                networkState.postValue(NetworkState.LOADING);
                loadDataAfter(params, callback);
        }

        public abstract void loadDataAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Value> callback);

        public void handleLoadAfterSuccess(LoadCallback<Value> callback, List<Value> valueList) {
                callback.onResult(valueList);
                handleSuccess(valueList);
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Value> callback) {
                // Only logs and never calls the callback, so nothing is ever added in front of
                // loaded items.
                Timber.d("loadBefore");
        }

        @NonNull
        @Override
        public Integer getKey(@NonNull Value item) {
                // Ignores the item and returns the running count at call time. After a 20-item
                // first page, loadAfter gets key 20.
                return number;
        }

        public MutableLiveData getNetworkState() {
                return networkState;
        }

        @SuppressWarnings("unused")
        public MutableLiveData getInitialLoading() {
                return initialLoading;
        }
}
