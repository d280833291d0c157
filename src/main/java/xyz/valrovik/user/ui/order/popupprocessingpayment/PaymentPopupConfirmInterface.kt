/*
 * Callbacks for a payment popup to close, report success, pay with the given payment data, or
 * switch payment method.
 */
package xyz.valrovik.user.ui.order.popupprocessingpayment

import xyz.valrovik.common.models.payment.PaymentDataModel

interface PaymentPopupConfirmInterface {

    fun onClose()

    fun onConfirmPaySuccess()

    fun onConfirmPay(paymentDataModel: PaymentDataModel)

    fun onChooseAnotherPayment()
}
