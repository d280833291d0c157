/*
 * View contract for the game home screen, typed on GameInviteModel. A presenter reports each
 * network call's outcome through these callbacks. Most calls have a Success and Fail pair: join
 * game, contacts, invite friend, game data, contact post, contact validation, refer-by-friend get
 * and post, and show/hide refer update. Popup availability, current game and checkpoint declare
 * only a success callback. An implementer must therefore supply every method, and it handles
 * errors for those three elsewhere or not at all.
 */
package xyz.valrovik.user.ui.gameinvite.homemain

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.game.GameCheckPointResponse
import xyz.valrovik.user.models.game.GameInviteDataModel
import xyz.valrovik.user.models.game.GameInviteModel
import xyz.valrovik.user.models.game.JoinGameResponse
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostContactResponse
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.models.game.ResponseGameContact
import xyz.valrovik.user.models.game.ResponseValidateContact
import xyz.valrovik.user.models.responses.OKMessage

 interface GameHomeMainView : BaseView<GameInviteModel> {
    fun getGamePopupAvailableSuccess(gameInviteModel: GameInviteModel)
    fun getJoinGamSuccess(gameInviteDataModel: JoinGameResponse)
    fun joinGameFail(throwable: Throwable)
    fun getCurrentGameSuccess(gameInviteDataModel: GameInviteDataModel)
    fun getContactSuccess(responseGameContact: ResponseGameContact)
    fun getGameCheckPointSuccess(gameCheckPointResponse: GameCheckPointResponse)
    fun getContactFail(throwable: Throwable)
    fun getGameInviteFriendSuccess(joinGameResponse: PlayerModel)
    fun getGameInviteFriendFail(throwable: Throwable)
    fun getGameDataSuccess(gameInviteDataModel: GameInviteModel)
    fun getGameDataFail(throwable: Throwable)
    /**
     * Marks postContactSuccess as able to throw InterruptedException, so Java callers must catch
     * or declare it and Kotlin implementers may block in it.
     */
    @Throws(InterruptedException::class)
    fun postContactSuccess(lstContactInfo: PostContactResponse)
    fun postContactFail(throwable: Throwable)
    fun postContactValidateSuccess(responseValidateContact: ResponseValidateContact)
    fun postContactValidateFail(throwable: Throwable)

    fun getReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse)

    fun postReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse)
    fun postReferByFriendFail(throwable: Throwable)

    fun getReferByFriendFail(throwable: Throwable)
    fun updateShowHideReferSuccess(gameInviteDataModel: OKMessage)
    fun updateShowHideReferFail(throwable: Throwable)

}
