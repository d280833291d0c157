/*
 * Callback for a package unit choice. The chosen detail may be null.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import xyz.valrovik.common.models.ecommerce.ProductPackageInfoModel

interface UnitActionInterface {
    fun onUnitSelected(detail: ProductPackageInfoModel?)
}
