package xyz.valrovik.user.util.dialog

import xyz.valrovik.common.models.ecommerce.ProductSearchModel

/**
 * Receives the add-to-cart click for a product given by its search model.
 */
interface AddToCartInterface {
    fun addItemToUserCartOnClick(productSearchModel: ProductSearchModel)
}
