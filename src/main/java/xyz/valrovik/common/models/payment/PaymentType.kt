/*
 * Enumerates three payment types, CASH, MOMO and VNPAY, with ordinals 0 to 2.
 */
package xyz.valrovik.common.models.payment

enum class PaymentType {
    CASH,
    MOMO,
    VNPAY
}
