/*
 * View contract for paged channel lists: it receives each PagedList update and is told when the
 * result is empty.
 */
package xyz.valrovik.user.ui.base;

import androidx.paging.PagedList;

import xyz.valrovik.common.ui.base.BaseView;

public interface BaseChannelPagingListView<Item, Value> extends BaseView<Value> {
    void loadDataSuccess(PagedList<Item> result);

    void showEmptyView();
}
