/*
 * Declares the two tap callbacks the category adapter calls: one receives a plain source row and
 * the other a hit row.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20productcategory

import xyz.valrovik.user.models.ecommerce.CategorySourceHitsModel
import xyz.valrovik.user.models.ecommerce.CategorySourceModel

interface Ecommerce20ProductCategoryInterface {
    fun onItemCateClick(categoryItemModel: CategorySourceModel)
    fun onItemCateSourceHitsClick(categorySourceHitsModel: CategorySourceHitsModel)
}
