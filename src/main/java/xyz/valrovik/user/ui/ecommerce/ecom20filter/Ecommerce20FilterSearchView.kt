/*
 * Contract between the filter-search fragment and its presenter: a paging list view over
 * CountryManufacturerItemModel plus an error callback.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20filter

import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface Ecommerce20FilterSearchView: BaseEcommerceSearchPagingListView<CountryManufacturerItemModel,CountryManufacturerItemModel>{
    fun requestFail(throwable: Throwable)
}
