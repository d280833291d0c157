/*
 * Callback with the product whose further details are requested.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import xyz.valrovik.common.models.ecommerce.ProductDetailModel

interface ProductDetailInterface {
    fun onViewMore(productDetailModel: ProductDetailModel)
}
