package xyz.valrovik.user.ui.ecommerce.ecom20filter

import xyz.valrovik.user.models.ecommerce.CountryManufacturerValue

interface Ecommerce20FilterActionInterface {
    /**
     * Called with the tapped value.
     */
    fun onItemClick(item: CountryManufacturerValue);
}
