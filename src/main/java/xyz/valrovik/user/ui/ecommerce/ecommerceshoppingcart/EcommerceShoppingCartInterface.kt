/*
 * Callbacks for shopping cart events: changing an item's package, removing an item, updating the
 * total price, viewing more results and reporting amount-change status.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart

import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.cart.CartItemModel

interface EcommerceShoppingCartInterface {
    fun onChangePackageOfProduct(cartItemModel: CartItemModel)
    fun onRemoveCartItem(cartItemModel: CartItemModel)
    fun onUpdateTotalPrice()
    fun onViewMore(productSearchSourceModel: ProductSearchSourceModel)
    fun onAmountChangeStatus(bAmountChangeStatus: Boolean)
}
