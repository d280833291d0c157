/*
 * Builds a new paging data source each time the paging library asks for one, and publishes each
 * source it creates through a LiveData so observers can reach the current one.
 */
package xyz.valrovik.user.models.paging.ecommercesearch;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

/**
 * Abstract class
 * @param Value need to extends EcommerceSearchBaseDataSource
 *
 */
public abstract class EcommerceSearchBaseDataFactory<Value extends EcommerceSearchBaseDataSource> extends DataSource.Factory {

        private MutableLiveData<Value> mutableLiveData = new MutableLiveData<>();

        @Override
        public DataSource create() {
                Value dataSource = createDataSource();
                // postValue works from any thread, and observers get the new source later on the
                // main thread, not before create returns.
                mutableLiveData.postValue(dataSource);
                return dataSource;
        }

        MutableLiveData<Value> getMutableLiveData() {
                return mutableLiveData;
        }

        // Only return subclass of EcommerceSearchBaseDataSource
        public abstract Value createDataSource();
}
