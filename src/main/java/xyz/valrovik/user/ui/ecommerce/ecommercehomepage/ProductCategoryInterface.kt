/*
 * Product-card actions (open, add to cart, buy now), each overloaded so a card can report either a
 * search model or a full product-detail model.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel

interface ProductCategoryInterface {
    fun onItemClick(productSearchSourceModel: ProductSearchSourceModel)
    fun onItemClick(productDetailModel: ProductDetailModel)
    fun onAddToCart(productSearchModel: ProductSearchModel)
    fun onAddToCart(productDetailModel: ProductDetailModel)
    fun onBuyNow(productSearchModel: ProductSearchModel)
    fun onBuyNow(productDetailModel: ProductDetailModel)
}
