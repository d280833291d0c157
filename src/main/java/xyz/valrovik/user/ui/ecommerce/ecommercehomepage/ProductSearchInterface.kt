/*
 * Callback fired when the user asks to see more of a product-search result set.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage

import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel

interface ProductSearchInterface {
    fun onViewMore(productSearchSourceModel: ProductSearchSourceModel)
}
