/*
 * Declares the callbacks through which search, product detail, cart, filter and inventory results
 * reach the product-category screen. It builds on the base paging search view, whose two type
 * arguments are both ProductSearchModel. Most requests report success with a model and failure
 * with a nullable Throwable.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20productcategory

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface Ecommerce20ProductCategoryView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun requestFail(throwable: Throwable?)
    /**
     * Receives the search hits together with a totals model, which may be null.
     */
    fun productSearchSuccess(
        lstProductSearchModel: ArrayList<ProductSearchModel>,
        total: ProductSearchTotalModel?
    )

    fun getProductDetailSuccess(model: ProductDetailModel)
    fun getProductDetailError(throwable: Throwable?)

    fun createOrgetUserCartSucess(model: CartDataRequestResponse)
    fun createOrUpdateCartSucess(model: CartDataRequestResponse)
    /**
     * Hands back the filter entries along with the SortType they were requested for, so the
     * receiver can tell which filter the list belongs to.
     */
    fun getESProductFilterSuccess(
        lstData: ArrayList<CountryManufacturerItemModel>,
        type: SortType
    )

    fun getESProductFilterError(throwable: Throwable?)
    fun getESProductIndexFilterSuccess(lstData: ArrayList<ProductSearchModel>)
    fun getESProductIndexFilterError(throwable: Throwable?)
    fun getProductInventoryOptimalSucess(model: ProductDetailSourceModel)
    fun getProductInventoryOptimalError(throwable: Throwable?)
}
