/*
 * Presents the game-invite home screen by turning view requests into UserService calls and sending
 * each result back to GameHomeMainView. Each request method except getReferByFriend follows one
 * path: show the loading state, read the access token (and usually the user id) from DataManager,
 * run the service call on the IO scheduler, deliver the result on the Android main thread, and add
 * the subscription to the shared CompositeDisposable. Success handlers hide loading, show content
 * and pass the response to a matching view callback. Error handlers hide loading and, for most
 * requests, pass the throwable to a fail callback. Each view call is behind a null check because
 * the view may be detached when a response arrives.
 */
package xyz.valrovik.user.ui.gameinvite.homemain

import android.content.Context

import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.game.GameCheckPointResponse
import xyz.valrovik.user.models.game.GameInviteDataModel
import xyz.valrovik.user.models.game.GameInviteModel
import xyz.valrovik.user.models.game.JoinGameResponse
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostContactResponse
import xyz.valrovik.user.models.game.PostReferByFriendBody
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.models.game.ResponseGameContact
import xyz.valrovik.user.models.game.ResponseValidateContact
import xyz.valrovik.user.models.game.UpdateShowHideReferBody
import xyz.valrovik.user.models.responses.OKMessage

class GameHomeMainPresenter(private val context: Context) : MvpBasePresenter<GameHomeMainView>() {
    /**
     * Holds the subscription of every request started here, so disposing this container stops
     * responses that are still in flight from reaching the handlers.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var userService: UserService

    /**
     * Fills the three lateinit fields through field injection; reading one before this runs would
     * throw UninitializedPropertyAccessException, so no earlier initializer may touch them.
     */
    init {
        App.getAppComponent().inject(this)
    }

    /**
     * Both loading helpers do nothing when no view is attached, so a request that starts or ends
     * while the view is detached changes nothing on screen.
     */
    private fun showLoading() {
        if (view != null) {
            view!!.showLoading()
        }
    }

    private fun hideLoading() {
        if (view != null) {
            view!!.hideLoading()
        }
    }

    /**
     * Only stores the address through DataManager; no request is made and the loading state is
     * untouched.
     */
    fun saveAddress(address :String){
        dataManager.saveShipAddress(address)
    }

    fun getGameAvailablePopup() {
        showLoading()
        // The token is read when the request starts, so a later change in DataManager does not
        // affect a call already sent.
        val accessToken = dataManager.accessToken
        // subscribeOn puts the request on the IO pool wherever it sits in the chain, while
        // observeOn makes both subscribe lambdas run on the main thread, which the view callbacks
        // need.
        val disposable = userService.getGamePopupAvailable(accessToken, dataManager.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleGamePopupAvailableSuccess(it) }, { handleGamePopupAvailableError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleGamePopupAvailableSuccess(gameInviteModel : GameInviteModel) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getGamePopupAvailableSuccess(gameInviteModel)

        }
    }

    /**
     * Only clears the loading state; the view gets no failure callback, so it keeps whatever it
     * showed before the request.
     */
    private fun handleGamePopupAvailableError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
        }
    }

    fun getCurrentGame() {
        showLoading()
        val accessToken = dataManager.accessToken
        val disposable = userService.getCurrentGame(accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleCurrentGameSuccess(it) }, { handleCurrentGameError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleCurrentGameSuccess(gameInviteDataModel : GameInviteDataModel) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getCurrentGameSuccess(gameInviteDataModel)

        }
    }
    /**
     * As with the popup request, loading is cleared and the error goes no further than this
     * handler.
     */
    private fun handleCurrentGameError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
        }
    }



    fun postReferByFriend(postReferByFriendBody : PostReferByFriendBody) {
        showLoading()
        val accessToken = dataManager.accessToken
        val disposable = userService.postGameReferByFriend(accessToken, dataManager.userId,postReferByFriendBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handlePostReferByFriendSuccess(it) }, { handlePostReferByFriendError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handlePostReferByFriendSuccess(postReferByFriendResponse : PostReferByFriendResponse) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.postReferByFriendSuccess(postReferByFriendResponse)
        }
    }
    /**
     * Calls hideLoading but not showContent, then hands the throwable to postReferByFriendFail so
     * the view chooses how to show the failure.
     */
    private fun handlePostReferByFriendError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view?.postReferByFriendFail(throwable)
        }
    }

    /**
     * Never calls showLoading, and its handlers never call hideLoading or showContent, so it can
     * run beside another request without touching the loading indicator.
     */
    fun getReferByFriend() {
        val accessToken = dataManager.accessToken
        val disposable = userService.getGameReferByFriend(accessToken, dataManager.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleGetReferByFriendSuccess(it) }, { handleGetReferByFriendError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleGetReferByFriendSuccess(postReferByFriendResponse : PostReferByFriendResponse) {
        if (view != null) {
            // Receives the same response type as the post request, so the view sees a fetched
            // referral and a posted one in the same model.
            view!!.getReferByFriendSuccess(postReferByFriendResponse)
        }
    }

    private fun handleGetReferByFriendError(throwable: Throwable) {
        if (view != null) {
            view?.getReferByFriendFail(throwable)
        }
    }

    /**
     * Sends only the token and gameId; unlike most other requests here, the user id is not passed.
     */
    fun getGameData(gameId : Long) {
        showLoading()
        val accessToken = dataManager.accessToken
        val disposable = userService.getGameData(accessToken ,gameId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleGameDataSuccess(it) }, { handleGameDataError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleGameDataSuccess(gameInviteModel : GameInviteModel) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getGameDataSuccess(gameInviteModel)
        }
    }

    private fun handleGameDataError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.getGameDataFail(throwable)
        }
    }

    fun getInviteGameFriend(gameId : Long) {
        showLoading()
        val accessToken = dataManager.accessToken
        // The user id and gameId go with the token; the PlayerModel result reaches
        // getGameInviteFriendSuccess, and failures reach getGameInviteFriendFail.
        val disposable = userService.getInviteGameFriend(accessToken ,dataManager.userId, gameId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleGameInviteFriendsSuccess(it) }, { handleGameInviteFriendsError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleGameInviteFriendsSuccess(joinGameResponse : PlayerModel) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getGameInviteFriendSuccess(joinGameResponse)
        }
    }

    private fun handleGameInviteFriendsError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.getGameInviteFriendFail(throwable)
        }
    }

    fun joinGame(gameId : Long ,postReferByFriendBody : PostReferByFriendBody) {
        showLoading()
        val accessToken = dataManager.accessToken
        // The caller's PostReferByFriendBody is sent as the join body together with the user id
        // and gameId.
        val disposable = userService.joindGame(accessToken ,dataManager.userId, gameId , postReferByFriendBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleJoinSuccess(it) }, { handleJoinGameError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleJoinSuccess(gameInviteModel : JoinGameResponse) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getJoinGamSuccess(gameInviteModel)
        }
    }

    private fun handleJoinGameError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.joinGameFail(throwable)
        }
    }
    fun updateShowHideRefer(gameId : Long ,playerId : Long) {
        showLoading()
        val accessToken = dataManager.accessToken
        // mShowRefBy is fixed to false, so this request can only ever send the hide value, along
        // with gameId and playerId.
        val body = UpdateShowHideReferBody().apply { mShowRefBy = false }

        val disposable = userService.updateShowHideRefer(accessToken ,dataManager.userId, gameId , playerId, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleUpdateShowHideReferSuccess(it) }, { handleUpdateShowHideReferError(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleUpdateShowHideReferSuccess(gameInviteModel : OKMessage) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.updateShowHideReferSuccess(gameInviteModel)
        }
    }

    private fun handleUpdateShowHideReferError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.updateShowHideReferFail(throwable)
        }
    }

    // post contact list

    fun postContactList(gameId : Long ,playerId : Long , postReferByFriendBody: PostReferByFriendBody) {
        // Sends the caller's PostReferByFriendBody with the user id, gameId and playerId; the
        // result arrives in postContactSuccess or postContactFail.
        showLoading()
        val accessToken = dataManager.accessToken
        val body = UpdateShowHideReferBody().apply { mShowRefBy = false }

        val disposable = userService.postGameContacts(accessToken ,dataManager.userId, gameId , playerId, postReferByFriendBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handlePostContactSuccess(it) }, { handlePostContactError(it) })
        compositeSubscription.add(disposable)
    }

    @Throws(InterruptedException::class)
    private fun handlePostContactSuccess(postGameContact : PostContactResponse) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.postContactSuccess(postGameContact)
        }
    }

    private fun handlePostContactError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.postContactFail(throwable)
        }
    }

    //Get Contact List

    fun getGameContactList(gameId : Long ,playerId : Long , mLastEvaluatedKey : JsonElement?) {
        showLoading()
        val accessToken = dataManager.accessToken
        val body = UpdateShowHideReferBody().apply { mShowRefBy = false }

        // The 3000 argument is fixed, so callers control only gameId, playerId and
        // mLastEvaluatedKey, which is forwarded unchanged even when it is null.
        val disposable = userService.getGameContacts(accessToken ,dataManager.userId, gameId , playerId, 3000, mLastEvaluatedKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleGetContactSuccess(it)}, { handleGetContactError(it) })
        compositeSubscription.add(disposable)
    }

    /**
     * The whole ResponseGameContact is handed to the view without reading any of its fields here.
     */
    private fun handleGetContactSuccess(responseGameContact : ResponseGameContact) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getContactSuccess(responseGameContact)
        }
    }

    private fun handleGetContactError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.getContactFail(throwable)
        }
    }

    //Post Contact Validate

    fun postGameContactValidate(gameId : Long ,playerId : Long , postReferByFriendBody: PostReferByFriendBody) {
        showLoading()
        val accessToken = dataManager.accessToken
        val body = UpdateShowHideReferBody().apply { mShowRefBy = false }

        // Posts the caller's body for validation under the same user id, gameId and playerId
        // scheme as postContactList.
        val disposable = userService.postGameContactValidate(accessToken ,dataManager.userId, gameId , playerId, postReferByFriendBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handlePostContactValidateSuccess(it)}, { postContactValidateFail(it) })
        compositeSubscription.add(disposable)
    }

    private fun handlePostContactValidateSuccess(responseValidateContact : ResponseValidateContact) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.postContactValidateSuccess(responseValidateContact)
        }
    }

    /**
     * Unlike the other error handlers, this one has no handle prefix, but it works the same way:
     * it clears loading and forwards the throwable to the view's postContactValidateFail.
     */
    private fun postContactValidateFail(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.postContactValidateFail(throwable)
        }
    }

    //Get Check Point

    fun getGameCheckPoint(gameId : Long ,currentScore: Int) {
        showLoading()
        val accessToken = dataManager.accessToken
        val body = UpdateShowHideReferBody().apply { mShowRefBy = false }

        // currentScore is sent with the user id and gameId; a successful response reaches the view
        // through getGameCheckPointSuccess.
        val disposable = userService.getGameCheckPoint(accessToken ,dataManager.userId, gameId, currentScore)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ handleGetCheckPointSuccess(it)}, { postContactValidateFail(it) })
        compositeSubscription.add(disposable)
    }

    private fun handleGetCheckPointSuccess(gameCheckPointResponse : GameCheckPointResponse) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getGameCheckPointSuccess(gameCheckPointResponse)
        }
    }
}
