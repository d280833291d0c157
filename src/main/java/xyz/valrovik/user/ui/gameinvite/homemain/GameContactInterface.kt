/*
 * Single-method callback through which a contact row reports its invite action.
 */
package xyz.valrovik.user.ui.gameinvite.homemain

import xyz.valrovik.user.models.game.GameContactInfo

interface GameContactInterface {
    fun onInvite(gameContactInfo: GameContactInfo)
}
