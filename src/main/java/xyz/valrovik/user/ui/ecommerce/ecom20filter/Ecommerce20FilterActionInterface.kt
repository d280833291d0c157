package xyz.valrovik.user.ui.ecommerce.ecom20filter

import xyz.valrovik.user.models.ecommerce.CountryManufacturerValue

interface Ecommerce20FilterActionInterface {
    /**
     * Called with the tapped value, which may be null, so implementations must check it before
     * use.
     */
    fun onItemClick(item: CountryManufacturerValue?);
}
