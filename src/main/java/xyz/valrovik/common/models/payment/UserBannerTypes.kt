/*
 * Enumerates six banner types, PRODUCT_DETAIL through NO_ACTION, in declaration order.
 */
package xyz.valrovik.common.models.payment

enum class UserBannerTypes {
    PRODUCT_DETAIL,
    PHARMACY_DETAIL,
    BLOG_DETAIL,
    DISCOUNT_DETAIL,
    BLOG_TAG,
    NO_ACTION
}
