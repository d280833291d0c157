/*
 * Lists six sort types; the names are lowercase, so name() yields "price_asc".
 */
package xyz.valrovik.common.models.payment

enum class SortType {
    promo,
    popular,
    price_asc,
    price_desc,
    country,
    manufacturer
}
