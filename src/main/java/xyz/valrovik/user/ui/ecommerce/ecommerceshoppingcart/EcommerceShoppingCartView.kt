/*
 * Extends the paging search list view with the two results the cart presenter delivers: cart data
 * after a successful request, and the failure throwable.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface EcommerceShoppingCartView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse)
    fun requestFail(throwable: Throwable?)
}
