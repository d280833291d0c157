/*
 * Pages a fixed in-memory list. loadInitial hands over every item at position 0 along with the
 * full total, so later range loads only slice the same list.
 */
package xyz.valrovik.common.ui.base.message.pagedlist

import androidx.paging.PositionalDataSource

import timber.log.Timber

class ListDataSource<T>(private val items: List<T>) : PositionalDataSource<T>() {

    override fun loadInitial(params: LoadInitialParams,
                             callback: LoadInitialCallback<T>) {
        // tell paged list how many items and give first chunk
        callback.onResult(items, 0, items.size)
    }

    /**
     * A range is served only when it ends within the list. With 50 items, start 40 and size 10
     * give subList(40, 50), while size 20 would end at 60 and gets no onResult call. Exceptions
     * are logged.
     */
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        try {
            val start: Int = params.startPosition
            val end: Int = params.startPosition + params.loadSize
            Timber.d("loadRange: $start end: ${params.loadSize}")

            if((start < items.size) && (end <= items.size)) {
                // return the requested range
                callback.onResult(items.subList(start, end))
            }
        } catch (ex : Exception) {
            Timber.e(ex)
        }
    }
}
