package xyz.valrovik.user.ui.ecommerce.ecommercetrans

import xyz.valrovik.common.models.payment.PaymentMethodModel

/**
 * Callback raised when the user picks a payment method.
 */
interface PaymentMethodInterface {
    fun onPaymentMethodClick(paymentMethodModel: PaymentMethodModel)
}
