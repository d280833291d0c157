/*
 * Callbacks for a payment-failure view to close it or retry payment, each given the request id.
 */
package xyz.valrovik.user.ui.order.paymentfail

interface PaymentFailInterface {
    fun onClose(mRequestId: Long)
    fun onRepay(mRequestId: Long)
}
