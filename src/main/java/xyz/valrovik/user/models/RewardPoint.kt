package xyz.valrovik.user.models

/**
 * Distinguishes the two kinds of reward points.
 */
enum class RewardPoint {
    USER_POINT,
    GIFT_POINT
}
