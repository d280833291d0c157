/*
 * View contract for paged lists: it receives each PagedList and can switch to an empty state.
 */
package xyz.valrovik.common.ui.base;

import androidx.paging.PagedList;

public interface BasePagingListView<Item, Value> extends BaseView<Value> {
    void loadDataSuccess(PagedList<Item> data);

    void showEmptyView();
}
