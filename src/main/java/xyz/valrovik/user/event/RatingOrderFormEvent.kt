/*
 * Carries an optional request id and a nullable flag that starts as false, not null.
 */
package xyz.valrovik.user.event

class RatingOrderFormEvent {
    var requestId : Long? = null
    var isWriteRating : Boolean? = false
}
