/*
 * Declares two enum entries and, separately, plain string constants for message types.
 */
package xyz.valrovik.common.models.medigochat.request

enum class MESSAGE_TYPE {
    TEXT_2,
    PHOTO_2;

    companion object {
        /**
         * Matches the "text" default of mType in CreateMessageBody and CreateMessageV2Body.
         */
        const val TEXT = "text"
        const val PHOTO = "photo"
        const val ADVICE = "advice"
        const val TAKE_DUTY = "takeduty"
        const val UNASSIGN = "unassign"
        const val NO_ADMIN = "no_admin"
        const val GUEST = "GUEST_"
    }
}
