/*
 * Paging factory that builds a new source through the subclass hook on every create() and
 * publishes it, so observers can reach the current source's load state.
 */
package xyz.valrovik.common.models.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

public abstract class BaseDataFactory<Value extends BaseDataSource> extends DataSource.Factory {
    private MutableLiveData<Value> mutableLiveData;

    public BaseDataFactory() {
        mutableLiveData = new MutableLiveData<>();
    }

    @Override
    public DataSource create() {
        Value source = createDataSource();
        // postValue can be called from any thread.
        mutableLiveData.postValue(source);
        return source;
    }

    public abstract Value createDataSource();

    MutableLiveData<Value> getMutableLiveData() {
        return mutableLiveData;
    }
}
