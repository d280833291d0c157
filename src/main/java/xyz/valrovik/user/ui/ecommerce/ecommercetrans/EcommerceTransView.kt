/*
 * Declares the screen callbacks for ecommerce cart and checkout work, each taking the result of
 * one request. They cover creating or fetching the cart, pharmacy info, discount count, checkout
 * prices, checkout itself, final price updates and removing cart items or notes. A single
 * requestFail receives errors. It extends the paged product-search view, so the same screen also
 * gets the paging list callbacks.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.models.responses.CountMessage
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView
import xyz.valrovik.user.ui.order.models.PrescriptionInfo
import xyz.valrovik.user.ui.order.models.ShipLocation

interface EcommerceTransView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse)

    fun getPharmacyPublicInfoSuccessfull(pharmacyInfo: PharmacyData)

    fun getDiscountCountSuccessfull(countMessage: CountMessage)

    /**
     * The response is nullable, so whatever implements this must handle a missing price result.
     */
    fun requestCheckoutPriceSuccess(checkOutResponse: CheckoutPricesResponse?)

    fun requestCheckoutSuccess(medicalResponse: MedicalResponse?)

    fun updateFinalPrice(prescriptionInfo: PrescriptionInfo?, shipLocation: ShipLocation?)

    fun removeCartItemSucess(cartRequestResponse: CartRequestResponse)

    /**
     * The note id is passed alongside the server reply so the receiver knows which note to drop.
     */
    fun removeCartNoteSucess(okMessage: OKMessage, noteId: String)

    fun requestFail(throwable: Throwable?)
}
