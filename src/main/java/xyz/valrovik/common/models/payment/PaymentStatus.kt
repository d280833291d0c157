/*
 * Lists the payment and refund states, including partial and full refunds.
 */
package xyz.valrovik.common.models.payment

enum class PaymentStatus {
    IN_PAYMENT_PROGRESS,
    IN_PROGRESS,
    PENDING_REFUND,
    SUCCESS_REFUND,
    SUCCESS_PAYMENT,
    SUCCESS_PARTIAL_REFUND,
    SUCCESS_REFUND_ALL,
    FAILED,
}
