/*
 * Callback for a click on a trademark item, passing that item's product detail.
 */
package xyz.valrovik.user.ui.ecommerce.trademark

import xyz.valrovik.common.models.ecommerce.ProductDetailModel

interface ItemTrademarkActionInterface {
    fun onItemClick(productDetailModel: ProductDetailModel)
}
