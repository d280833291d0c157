/*
 * Paged counterpart of BaseListAdapter. Two equality lambdas form the DiffUtil callback that
 * PagedListAdapter uses, the attached RecyclerView is tracked between attach and detach, and
 * subclasses create view holders from a supplied LayoutInflater. Unlike BaseListAdapter, it keeps
 * no copy of the submitted list.
 */
package xyz.valrovik.common.ui.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BasePagedListAdapter<T>(
    itemSame: (T, T) -> Boolean,
    contentSame: (T, T) -> Boolean
) : PagedListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(old: T, new: T): Boolean {
        return itemSame(old, new)
    }

    override fun areContentsTheSame(old: T, new: T): Boolean {
        return contentSame(old, new)
    }
}) {

    private var recyclerView: RecyclerView? = null

    // Ids stay stable only if subclasses override getItemId to return a distinct id for each item.
    init {
        setHasStableIds(true)
    }

    abstract fun onCreateViewHolder(parent: ViewGroup, inflater: LayoutInflater, viewType: Int): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return onCreateViewHolder(parent, inflater, viewType)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    // Scrolls to the top only when the new PagedList is null or has size 0. While the adapter is
    // detached, recyclerView is null, so the scroll is skipped.
    override fun submitList(pagedList: PagedList<T>?) {
        super.submitList(pagedList)
        if (pagedList.isNullOrEmpty()) {
            recyclerView?.scrollToPosition(0)
        }
    }

}
