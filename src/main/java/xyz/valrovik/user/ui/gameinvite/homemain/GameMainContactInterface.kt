/*
 * Callback set through which the main contact screen forwards user actions to its host. These
 * actions are score info, rules, search, result link, system share, phone refer and invite.
 */
package xyz.valrovik.user.ui.gameinvite.homemain

import xyz.valrovik.user.models.game.GameContactInfo

interface GameMainContactInterface {
    fun onUserScoreInfo()
    fun onViewRule()
    fun onSearchContact(valueSearch: String)
    fun onViewResult(linkResult: String)
    fun onSystemShare(messageShare:String)
    fun onPostPhoneRefer(phoneNumber:String)
    fun onInvite(gameContactInfo: GameContactInfo)
}
