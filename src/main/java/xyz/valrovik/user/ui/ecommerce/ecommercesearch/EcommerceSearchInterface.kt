/*
 * One-method callback that hands over a ProductSearchSourceModel for its view-more action.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch

import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel

interface EcommerceSearchInterface {
    fun onViewMore(productSearchSourceModel: ProductSearchSourceModel)
}
