/*
 * Names three fixed categories, and the constant names keep their lowercase spelling.
 */
package xyz.valrovik.common.models.payment

enum class FunCategory {
    funnyPicture,
    funnyVideo,
    funnyWithStart,
}
