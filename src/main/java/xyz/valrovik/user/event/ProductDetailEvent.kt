/*
 * Bundles package, pharmacy and product ids plus a slug, each null until assigned.
 */
package xyz.valrovik.user.event

class ProductDetailEvent {
    var packageId: String? = null
    var pharmacyId: Long? = null
    var productId: String? = null
    var slug: String? = null
}
