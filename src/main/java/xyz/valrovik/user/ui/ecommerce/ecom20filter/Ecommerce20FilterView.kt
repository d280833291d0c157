/*
 * View contract for a product filter screen: a paging list view over ProductSearchModel with an
 * error callback.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface Ecommerce20FilterView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel>{
    fun requestFail(throwable: Throwable)
}
