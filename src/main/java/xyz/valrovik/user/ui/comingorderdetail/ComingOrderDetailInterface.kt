/*
 * Declares one callback that receives a clicked cart item.
 */
package xyz.valrovik.user.ui.comingorderdetail

import xyz.valrovik.common.models.ecommerce.cart.CartItemModel

interface ComingOrderDetailInterface {
    fun onItemClicked(cartItemModel: CartItemModel)
}
