/*
 * Loads product search results page by page through UserApi, using the request body held by the
 * home page fragment's companion. Each load builds a URL with size and from values, runs the call
 * on an IO thread and handles the reply on the main thread. Results go to the base class's success
 * handling, and errors go to its error handling. Each subscription is kept in an injected
 * CompositeDisposable.
 */
package xyz.valrovik.user.models.paging.ecommercesearch;

import androidx.annotation.NonNull;
import androidx.paging.ItemKeyedDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

import xyz.valrovik.common.models.ecommerce.ProductSearchModel;
import xyz.valrovik.user.App;
import xyz.valrovik.user.api.UserApi;
import xyz.valrovik.user.datamanager.DataManager;
import xyz.valrovik.user.ui.ecommerce.ecommercehomepage.EcommerceHomePageFragment;

public class EcommerceSearchDataSourceChannel extends EcommerceSearchBaseDataSource<ProductSearchModel> {
        @Inject
        public CompositeDisposable compositeSubscription;
        @Inject
        public UserApi userApi;
        @Inject
        public DataManager dataManager;

        EcommerceSearchDataSourceChannel() {
                // The app's Dagger component fills the fields here, so userApi and
                // compositeSubscription are usable only after construction.
                App.getAppComponent().inject(this);
        }

        @Override
        public void loadDataAfter(@NonNull LoadParams<Integer> params,
                @NonNull LoadCallback<ProductSearchModel> callback) {
                Timber.d("loadDataAfter");

                // from is the key, which the base class sets to the running item count. Example:
                // after 20 items the next page asks for size=20&from=20.
                String url = String.format("%s&size=%d&from=%d",
                    "https://search.example/product/_search?pretty=true",
                    params.requestedLoadSize,
                    params.key);

                String base64 = "Basic <BASE64_CREDENTIALS>";
                Disposable subscription = userApi.getProductSearch(url, base64, EcommerceHomePageFragment.Companion.getRequestBody())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        // The nested hits list becomes the next page, and its size is added to the
                        // running count.
                        handleLoadAfterSuccess(callback, response.getHits().getHits());
                    }, this::handleError);

                compositeSubscription.add(subscription);
        }

        @Override
        public void loadDataInitial(@NonNull LoadInitialParams<Integer> params,
                @NonNull LoadInitialCallback<ProductSearchModel> callback) {
                Timber.d("loadDataInitial");

                // The first page always starts at offset 0.
                String url = String.format("%s&size=%d&from=0",
                    "https://search.example/product/_search?pretty=true",
                    params.requestedLoadSize);
                String base64 = "Basic <BASE64_CREDENTIALS>";
                Disposable subscription = userApi.getProductSearch(url, base64, EcommerceHomePageFragment.Companion.getRequestBody())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        // A missing hits object or list becomes an empty page, which with no prior
                        // items posts SUCCESS_EMPTY. The initial callback can be passed to the
                        // load-after handler because LoadInitialCallback extends LoadCallback.
                        if (response.getHits() != null && response.getHits().getHits() != null)
                            handleLoadAfterSuccess(callback, response.getHits().getHits());
                        else
                            handleLoadAfterSuccess(callback, Collections.emptyList());
                    }, this::handleError);

                // Kept in the injected container, which can dispose it together with other
                // subscriptions.
                compositeSubscription.add(subscription);
        }

}
