package xyz.valrovik.user.util.dialog

import xyz.valrovik.common.models.ecommerce.ProductDetailModel

/**
 * Receives the add-to-cart click for a product given by its detail model.
 */
interface AddToCartDetailInterface {
    fun addItemToUserCartOnClick(productDetailModel: ProductDetailModel)
}
