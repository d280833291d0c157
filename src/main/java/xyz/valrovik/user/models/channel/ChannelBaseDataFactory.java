/*
 * Paging factory that gets a new data source from the subclass hook on each create() call and
 * publishes it in a LiveData, so observers can reach the state of the current source.
 */
package xyz.valrovik.user.models.channel;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

public abstract class ChannelBaseDataFactory<Value extends ChannelBaseDataSource> extends DataSource.Factory {

    private MutableLiveData<Value> mutableLiveData;

    public ChannelBaseDataFactory() {
        this.mutableLiveData = new MutableLiveData<>();
    }

    @Override
    public DataSource create() {
        Value mChannelBaseDataSource = createDataSource();
        // postValue may be called from any thread, so create() can run on a paging thread;
        // observers get the new source later.
        mutableLiveData.postValue(mChannelBaseDataSource);
        return mChannelBaseDataSource;
    }

    MutableLiveData<Value> getMutableLiveData() {
        return mutableLiveData;
    }

    public abstract Value createDataSource();
}
