/*
 * Declares the callbacks the order-status presenter drives. Loading, content and setData for an
 * OrderDetail are inherited from BaseView. The extra methods report checkout, price and cart
 * results, request failures and data-load errors.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus

import xyz.valrovik.common.models.ecommerce.OrderDataModel
import xyz.valrovik.common.models.ecommerce.OrderDataResponse
import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.ui.order.models.OrderDetail
import xyz.valrovik.user.ui.order.models.PrescriptionInfo
import xyz.valrovik.user.ui.order.models.ShipLocation

interface EcommerceOrderStatusView : BaseView<OrderDetail> {
    fun requestCheckoutSuccess(medicalResponse: MedicalResponse?)

    fun requestCheckoutPriceSuccess(checkOutResponse: CheckoutPricesResponse?)

    fun requestFail(throwable: Throwable?)

    fun showErrorGetData()

    fun updateFinalPrice(prescriptionInfo: PrescriptionInfo?, shipLocation: ShipLocation?)

    /**
     * Receives only the non-null data of an order response; the presenter skips this call when
     * that data is null.
     */
    fun createOrgetUserCartSucess(orderDataModel: OrderDataModel)

    fun handleGetorderDataSuccess(orderDataResponse: OrderDataResponse)


}
