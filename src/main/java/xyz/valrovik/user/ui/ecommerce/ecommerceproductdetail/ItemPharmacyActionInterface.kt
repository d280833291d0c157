/*
 * Callback for a pharmacy tap. Its inventory model may be null, so handlers must check.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel

interface ItemPharmacyActionInterface {

    fun onItemPharmacyClick(inventoryPharmaciesModel: InventoryPharmaciesModel?)

}
