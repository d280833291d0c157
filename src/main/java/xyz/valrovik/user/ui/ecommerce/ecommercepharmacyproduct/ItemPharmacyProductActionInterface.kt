package xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct

import xyz.valrovik.common.models.ecommerce.ProductDetailModel

/**
 * Click callback for a pharmacy product row.
 */
interface ItemPharmacyProductActionInterface {

    fun onItemClick(productDetailModel: ProductDetailModel)

}
