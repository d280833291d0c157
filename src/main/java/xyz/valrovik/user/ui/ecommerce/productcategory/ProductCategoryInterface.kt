/*
 * Lets a listener receive the ProductSearchSourceModel passed to onViewMore.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory

import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel

interface ProductCategoryInterface {
    fun onViewMore(productSearchSourceModel: ProductSearchSourceModel)
}
