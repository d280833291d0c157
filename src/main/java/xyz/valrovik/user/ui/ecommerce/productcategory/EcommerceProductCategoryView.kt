/*
 * Declares what the category page presenter calls on its view: the created or fetched cart, a page
 * of search hits with their total, and request failures. It extends the shared search paging list
 * view typed on ProductSearchModel.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface EcommerceProductCategoryView: BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse)
    fun productSearchSuccess(productSearchModel: ArrayList<ProductSearchModel>, totalModel: ProductSearchTotalModel?)
    fun requestFail(throwable: Throwable?)
}
