/*
 * Base for RecyclerView list adapters. Callers pass two equality lambdas, which become the
 * DiffUtil callback that ListAdapter uses to diff each submitted list. The adapter remembers the
 * RecyclerView it is attached to so that submissions can scroll it, and it keeps a mutable copy of
 * the last submitted list. Subclasses build view holders through the three-argument
 * onCreateViewHolder, which receives a ready LayoutInflater.
 */
package xyz.valrovik.common.ui.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

// Don't support load more callback
abstract class BaseListAdapter<T>(
    itemsSame: (T, T) -> Boolean,
    contentsSame: (T, T) -> Boolean
) : ListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(old: T, new: T): Boolean {
        return itemsSame(old, new)
    }

    override fun areContentsTheSame(old: T, new: T): Boolean {
        return contentsSame(old, new)
    }
}) {

    private var recyclerView: RecyclerView? = null
    var mCurrentList: MutableList<T>? = null


    // Stable ids are switched on here, so subclasses are expected to override getItemId with a
    // distinct id for each item.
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

    override fun submitList(list: List<T>?) {
        super.submitList(list)
        if (list.isNullOrEmpty()) {
            recyclerView?.scrollToPosition(0)
        }
        // mCurrentList is a new mutable copy, so edits to it leave the submitted list untouched; a
        // null input sets it to null.
        mCurrentList = list?.toMutableList()
    }

    fun submitMediaList(list: List<T>?) {
        super.submitList(list)
        if (list.isNullOrEmpty()) {
            recyclerView?.scrollToPosition(0)
        }
        mCurrentList = list?.toMutableList()
        // Scrolls smoothly to the last item when the list is not null or empty.
        if (!list.isNullOrEmpty()) {
            // For example, a list of 5 items scrolls to index 4.
            recyclerView?.smoothScrollToPosition(list.size - 1)
        }
    }

}
