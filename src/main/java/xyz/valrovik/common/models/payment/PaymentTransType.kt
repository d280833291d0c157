/*
 * Enumerates two transaction types, PAY and REFUND, ordinals 0 and 1.
 */
package xyz.valrovik.common.models.payment

enum class PaymentTransType {
    PAY,
    REFUND
}
