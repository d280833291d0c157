/*
 * View contract for paged e-commerce search lists that takes PagedList updates and an empty-result
 * signal.
 */
package xyz.valrovik.user.ui.base;

import androidx.paging.PagedList;

import xyz.valrovik.common.ui.base.BaseView;

public interface BaseEcommerceSearchPagingListView<Item, Value> extends BaseView<Value> {
    void loadDataSuccess(PagedList<Item> result);

    void showEmptyView();
}
