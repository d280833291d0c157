/*
 * Holds seventeen Int constants numbered 0 through 16, one per name, with no gaps or duplicates.
 * Because they are const, the values are inlined at each use and can serve as when branches.
 */
package xyz.valrovik.common.models.payment

object PositionHighLight {
    const val HOME = 0
    const val COMMING_ORDER = 1
    const val MESSAGES = 2
    const val APPOINTMENT_SCHEDULE = 3
    const val HISTORY = 4
    const val ACCOUNT = 5
    const val DISCOUNT_CODE = 6
    const val PRIVACY = 7
    const val SUPPORT = 8
    const val HISTORY_DOCTOR = 9
    const val LOG_OUT = 10
    const val INFO = 11
    const val BLOG = 12
    const val HAPPY_LIVE = 13
    const val ABOUNT_VALROVIK = 14
    const val CONTRACT_VALROVIK = 15
    const val LOG_IN = 16
}
