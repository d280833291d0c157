/*
 * Carries one optional pharmacy id, which stays null until a sender sets it.
 */
package xyz.valrovik.user.event

class PharmacyReviewEvent {
    var pharmacyId: Long? = null
}
