/*
 * Provides a ViewModel base that builds a LiveData of paged lists from a data factory supplied by
 * a subclass, and exposes the network state of whichever data source is current. setInitDataPaging
 * must run before liveData or networkState is read. Otherwise their lateinit backing fields throw.
 * refreshDataPaging either does that first setup or invalidates the current source so that paging
 * reloads. Clearing the ViewModel cancels the supplied Job.
 */
package xyz.valrovik.common.models.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import xyz.valrovik.common.util.NetworkState

abstract class BaseViewModel<ItemPagedList, LiveDataSource : BaseDataSource<*, *>>(
    private val viewModelJob: Job,
    val viewModelScope: CoroutineScope
) : ViewModel() {

    private var dataFactory: BaseDataFactory<LiveDataSource>? = null

    private lateinit var liveDataSource: MutableLiveData<LiveDataSource>
    lateinit var networkState: LiveData<NetworkState>
        private set
    private lateinit var itemPagedList: LiveData<PagedList<ItemPagedList>>

    val liveData: LiveData<PagedList<ItemPagedList>>
        get() = itemPagedList

    /**
     * The null check makes repeat calls do nothing, so observers keep the same liveData and
     * networkState instances.
     */
    fun setInitDataPaging() {
        if (dataFactory == null) {
            dataFactory = createDataFactory()

            liveDataSource = dataFactory!!.mutableLiveData
            // switchMap re-targets to the new source's networkState each time liveDataSource
            // emits, so observers follow the source that is current after an invalidation.
            networkState = Transformations.switchMap(liveDataSource) {
                it.networkState
            }

            // Pages hold 20 items and the first load asks for 40, which is two pages. With
            // placeholders off, the list size grows only as pages arrive.
            val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .setInitialLoadSizeHint(40)
                .build()

            itemPagedList = LivePagedListBuilder(dataFactory!!, config).build() as LiveData<PagedList<ItemPagedList>>
        }
    }

    fun refreshDataPaging() {
        if (dataFactory == null) {
            setInitDataPaging()
        } else {
            // If no source has been posted yet, the safe call skips this, and nothing reloads.
            liveDataSource.value?.invalidate()
        }
    }

    abstract fun createDataFactory(): BaseDataFactory<LiveDataSource>

    override fun onCleared() {
        super.onCleared()
        // Cancelling the Job also cancels any coroutines that are its children.
        viewModelJob.cancel()
    }
}
