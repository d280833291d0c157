/*
 * Runs the e-commerce home screen's network calls and passes each result to the attached
 * Ecommerce20View. Every public request method reads the access token from DataManager and builds
 * one call on UserService. It subscribes on the io scheduler, observes on the Android main thread,
 * and adds the disposable to the shared CompositeDisposable. Private handlers then hide the
 * loading state and call the matching view method, but only while a view is attached. Some calls
 * route failures through handleError and DataManager.handleApiError, while the game, banner and
 * happy-live calls use their own error handlers.
 */
package xyz.valrovik.user.ui.ecommerce.homepage20

import android.content.Context
import android.text.TextUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.banner.BannerModel
import xyz.valrovik.user.models.ecommerce.BlogResponseModel
import xyz.valrovik.user.models.game.GameInviteModel
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostReferByFriendBody
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.ui.home.model.UserCurrentRequest
import xyz.valrovik.user.ui.login.model.UserFirebase

/**
 * The context is only used to pass to DataManager.handleApiError; the view is attached and
 * detached through MvpBasePresenter, so every callback reads view afresh instead of caching it.
 */
class EcommerceHomePage20Presenter(private val context: Context) : MvpBasePresenter<Ecommerce20View>() {

    /**
     * Every request's disposable is added to this one set, so disposing it cancels all in-flight
     * calls of this presenter at once.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var userService: UserService
    init {
        // Injection must happen here, before any method touches the lateinit fields; reading one
        // uninitialised would throw UninitializedPropertyAccessException.
        App.getAppComponent().inject(this)
    }

    fun createUserCart(createOrGetCardBody: CreateOrGetCardBody){
        // The caller's body is mutated: its user id is always overwritten with the stored one,
        // whatever the caller set.
        createOrGetCardBody.mUserId  = dataManager.userId
        val token = dataManager.accessToken
        showLoading()
        // The token is asserted non-null, so a missing token throws NullPointerException here,
        // after showLoading has already run and before any request is made.
        val request = userService.createOrGetUserCart("https://cart-api.example/prod/carts",token!!, createOrGetCardBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe({ responseBody -> this.createOrGetUserCartSucess(responseBody) }) { throwable ->
            this.handleError(
                throwable
            )
        }
        compositeSubscription.add(s)
    }
    /**
     * Loading is hidden first, so even a response whose data is null ends the spinner, though the
     * view then gets no cart callback.
     */
    private fun createOrGetUserCartSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading()
        val createOrgetUserCartSucess = view
        val cartData = cartRequestResponse.data
        if (createOrgetUserCartSucess != null && cartData != null) {
            createOrgetUserCartSucess.createOrgetUserCartSucess(cartData)
        }
    }

    fun fetchCurrentUserStatusAsync() {
        // With no stored token the call returns silently: no request, no loading change and no
        // callback to the view.
        if (TextUtils.isEmpty(dataManager.accessToken)) {
            return
        }
        val token = dataManager.accessToken
        val request = userService.getCurrent(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe(
            { userCurrentRequest ->
                fetchCurrentUserStatusAsyncSuccess(
                    userCurrentRequest
                )
            }) { throwable -> handleError(throwable) }
        compositeSubscription.add(s)
    }

    /**
     * The view is only told about the current state when a consultation or medical request exists;
     * if both are null, only loading is hidden.
     */
    private fun fetchCurrentUserStatusAsyncSuccess(userCurrentRequest: UserCurrentRequest) {
        val view = view
        if (view != null) {
            view.hideLoading()
            if (userCurrentRequest.consultationRequest != null || userCurrentRequest.medicalRequest != null) {
                if (userCurrentRequest.medicalRequest != null) {
                    val currentRequest = userCurrentRequest.medicalRequest
                    // The ship location is saved only when the medical request has both an id and
                    // a geo point; coordinates are stored as strings, so a lat of 10.5 becomes
                    // "10.5".
                    if (currentRequest != null && currentRequest.mId != null && currentRequest.mGeoPoint != null) {
                        dataManager.saveShipLat(currentRequest.mGeoPoint.lat.toString())
                        dataManager.saveShipLng(currentRequest.mGeoPoint.lng.toString())
                    }

                }
                view.getCurrentSuccess(userCurrentRequest)
            }
        }
    }

    /**
     * When no view is attached the error is dropped entirely and handleApiError is not called;
     * otherwise the API error handler decides, and its fallback re-reads the view because it may
     * run after detachment.
     */
    private fun handleError(throwable: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(throwable: Throwable) {
                    val view = getView()
                    view?.requestFail(throwable)
                }
            })
        }
    }


    private fun showLoading() {
        val view = view
        view?.showLoading()
    }

    private fun hideLoading() {
        val view = view
        view?.hideLoading()
    }


    fun saveAddress(address: String?) {
        dataManager.saveShipAddress(address)
    }

    /**
     * The guard checks the stored access token (read a second time into refreshToken); an empty or
     * null token skips the request. No loading is shown here, yet the success handler still hides
     * it.
     */
    fun getPharmacyReoderHistory(jsonElement: JsonElement){
        val token = dataManager.accessToken
        val refreshToken = dataManager.accessToken
        if (refreshToken == null || refreshToken.isEmpty()) {
            return
        }
        val request = userService.getPharmacyReoderHistory(token,dataManager.userId,jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe({ data -> getPharmacyReoderHistorySucess(data) }) { throwable ->
            this.handleError(
                    throwable
            )
        }
        compositeSubscription.add(s)
    }
    private fun getPharmacyReoderHistorySucess(data: ArrayList<PharmacyData>) {
        hideLoading()
        val getPharmacyReoderHistorySucess = view
        if (getPharmacyReoderHistorySucess != null) {
            getPharmacyReoderHistorySucess.getPharmacyReoderHistorySucess(data)
        }
    }
    /**
     * Unlike the reorder history call, there is no token guard and no showLoading, so the request
     * is sent even with a null token.
     */
    fun getPharmacySuggestList(jsonElement: JsonElement){
        val token = dataManager.accessToken
        val request = userService.getPharmacySuggestList(token,jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe({ data -> getPharmacySuggestListSucess(data) }) { throwable ->
            this.handleError(
                    throwable
            )
        }
        compositeSubscription.add(s)
    }
    private fun getPharmacySuggestListSucess(data: ArrayList<PharmacyData>) {
        hideLoading()
        val getPharmacySuggestListSucess = view
        if (getPharmacySuggestListSucess != null) {
            getPharmacySuggestListSucess.getPharmacySuggestListSucess(data)
        }
    }
    /**
     * Same shape as the suggest list: no token guard, no loading shown, failures go through
     * handleError.
     */
    fun getPharmacyDiscountList(jsonElement: JsonElement){
        val token = dataManager.accessToken
        val request = userService.getPharmacyDiscountList(token,jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe({ data -> getPharmacyDiscountListSucess(data) }) { throwable ->
            this.handleError(
                    throwable
            )
        }
        compositeSubscription.add(s)
    }
    private fun getPharmacyDiscountListSucess(data: ArrayList<PharmacyData>) {
        hideLoading()
        val getPharmacyDiscountListSucess = view
        if (getPharmacyDiscountListSucess != null) {
            getPharmacyDiscountListSucess.getPharmacyDiscountListSucess(data)
        }
    }
    /**
     * Loading is shown before the request and hidden by both the success handler and handleError.
     */
    fun getBlogList(jsonElement: JsonElement){
        val token = dataManager.accessToken
        showLoading()
        val request = userService.getBlogs(token,jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe({ data -> getBlogListSucess(data) }) { throwable ->
            this.handleError(
                    throwable
            )
        }
        compositeSubscription.add(s)
    }
    private fun getBlogListSucess(data: BlogResponseModel) {
        hideLoading()
        val view = view
        if (view != null) {
            view.getBlogListSucess(data)
        }
    }
    /**
     * Failures bypass handleApiError and reach the view through getHappyLiveError, so the screen
     * handles this error itself.
     */
    fun getHappyLive(jsonElement: JsonElement){
        val token = dataManager.accessToken
        showLoading()
        val request = userService.getHappyLive(token,jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe({ data -> getHappyLivetSucess(data) }) { throwable ->
            this.getHappyLiveError(
                    throwable
            )
        }
        compositeSubscription.add(s)
    }
    private fun getHappyLivetSucess(data: BlogResponseModel) {
        hideLoading()
        val view = view
        if (view != null) {
            view.getHappyLiveSucess(data)
        }
    }
    private fun getHappyLiveError(throwable: Throwable) {
        hideLoading()
        val view = view
        if (view != null) {
            view.getHappyLiveError(throwable)
        }
    }
    /**
     * Banner failures go to getUserBannerError, which only hides loading and reports to the view,
     * without the shared API error handling.
     */
    fun getUserBanner(){
        showLoading()
        val token = dataManager.accessToken
        val request = userService.getUserBanner(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe({ data -> getUserBannerSucess(data) }) { throwable ->
            this.getUserBannerError(
                    throwable
            )
        }
        compositeSubscription.add(s)
    }
    private fun getUserBannerSucess(data: ArrayList<BannerModel>) {
        hideLoading()
        val view = view
        if (view != null) {
            view.getUserBannerSucess(data)
        }
    }
    /**
     * Loading is hidden only when a view is attached; if it has detached, nothing happens.
     */
    private fun getUserBannerError(throwable: Throwable) {
        val view = view
        if (view != null) {

            view.hideLoading()
            if (view != null) {
                view.getUserBannerError(throwable)
            }
        }
    }

    /**
     * Only runs with a non-empty token; on success the user profile is persisted through
     * handleLoginSuccess, and no loading indicator is shown for this call.
     */
    fun verifyUserWithToken() {
        val refreshToken = dataManager.accessToken
        if (refreshToken == null || refreshToken.isEmpty()) {
            return
        }
        val disposable = userService.verifyUserWithToken(dataManager.accessToken)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe({ data: UserFirebase? -> handleLoginSuccess(data!!) }) { throwable: Throwable ->
                    handleError(
                            throwable
                    )
                }
        compositeSubscription.add(disposable)
    }

    /**
     * Copies the verified profile into DataManager field by field, so later calls such as
     * getReferByFriend and getInviteGameFriend see the saved user id.
     */
    fun handleLoginSuccess(userFirebase: UserFirebase) {
        dataManager.saveUserId(userFirebase.mId)
        dataManager.savePhone(userFirebase.mTelNumber)
        dataManager.saveStringeeId(userFirebase.stringeeId)
        dataManager.saveStringeeToken(userFirebase.stringeeToken)
        dataManager.saveUserType(userFirebase.mType)
        dataManager.savePubnubChannel(userFirebase.mPubnubChannel)
        dataManager.savemIsDev(userFirebase.isMIsDev)
        dataManager.saveRewardedPoint(userFirebase.mRewardedPoints)
        dataManager.saveRewardActive(userFirebase.mIsChatRewardActive)
        dataManager.saveRewardActiveDate(userFirebase.mRewardedPointLastUpdated)
        // Ecommerce start and end times are saved only when present and non-empty, so an empty
        // value leaves the previously stored time in place.
        userFirebase.ecomSettings?.let {
            if (!TextUtils.isEmpty(it.startTime)) {
                dataManager.savetEcommerceStartTime(it.startTime)
            }
            if (!TextUtils.isEmpty(it.endTime)) {
                dataManager.saveEcommerceEndTime(it.endTime)
            }
        }
        dataManager.saveLocalizations(userFirebase.localizations.toString())
        dataManager.localizations

        // The phone number is asserted non-null; a profile without one throws here, after the
        // earlier fields have already been saved and before the display name is saved or the view
        // is told.
        FirebaseCrashlytics.getInstance().setUserId(userFirebase.mTelNumber!!)

        // The display name is saved only if it is non-blank after trimming characters up to space,
        // so "  " is skipped while " Ann " is saved as given, untrimmed.
        if (userFirebase.mDisplayName != null && !TextUtils.isEmpty(userFirebase.mDisplayName!!.trim { it <= ' ' })) {
            dataManager.saveDisplayName(userFirebase.mDisplayName)
        }
        view?.getUserInfoSucess()
    }

    private fun handleVerifyUserWithTokenError(throwable: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()

        }
    }


    /**
     * A non-positive stored user id is sent as null, for example 0 becomes null, so the request is
     * made without a user.
     */
    fun getGameAvailablePopup() {
        showLoading()
        val token = dataManager.accessToken
        val userId: Long? = if (dataManager.userId > 0) dataManager.userId else null
        val request = userService.getGamePopupAvailable(token, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe(
            { gameInviteModel -> handleGamePopupAvailableSuccess(gameInviteModel) }
        ) { throwable: Throwable -> handleGamePopupAvailableError(throwable) }
        compositeSubscription.add(s)
    }

    /**
     * Success hides loading and switches the view to content before passing the invite model; the
     * error path only hides loading and tells the view nothing.
     */
    private fun handleGamePopupAvailableSuccess(gameInviteModel: GameInviteModel) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.showContent()
            view.getGamePopupAvailableSuccess(gameInviteModel)
        }
    }

    private fun handleGamePopupAvailableError(throwable: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()
        }
    }

    /**
     * The refer body is posted together with the stored user id, which is sent even if it is not
     * positive, unlike getReferByFriend.
     */
    fun postReferByFriend(postReferByFriendBody: PostReferByFriendBody) {
        showLoading()
        val token = dataManager.accessToken
        val request = userService.postGameReferByFriend(token, dataManager.userId, postReferByFriendBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe(
            { gameInviteModel -> handlePostReferByFriendSuccess(gameInviteModel) }
        ) { throwable: Throwable -> handlePostReferByFriendError(throwable) }
        compositeSubscription.add(s)
    }

    /**
     * Loading is hidden and content shown before the response reaches the view; on failure the
     * view receives postReferByFriendFail instead.
     */
    private fun handlePostReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.showContent()
            view.postReferByFriendSuccess(postReferByFriendResponse)
        }
    }

    private fun handlePostReferByFriendError(throwable: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.postReferByFriendFail(throwable)
        }
    }

    /**
     * Does nothing unless a positive user id is stored; it shows no loading, so its handlers only
     * forward the result or error.
     */
    fun getReferByFriend() {
        if (dataManager.userId > 0) {
            val token = dataManager.accessToken
            val request = userService.getGameReferByFriend(token, dataManager.userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            val s = request.subscribe(
                { postReferByFriendResponse -> handleGetReferByFriendSuccess(postReferByFriendResponse) }
            ) { throwable: Throwable -> handleGetReferByFriendError(throwable) }
            compositeSubscription.add(s)
        }
    }

    private fun handleGetReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse) {
        val view = view
        if (view != null) {
            view.getReferByFriendSuccess(postReferByFriendResponse)
        }
    }

    private fun handleGetReferByFriendError(throwable: Throwable) {
        val view = view
        if (view != null) {
            view.getReferByFriendFail(throwable)
        }
    }

    /**
     * Loads one game by id; success shows content and forwards the model, while failure hides
     * loading and calls getGameDataFail.
     */
    fun getGameData(gameId: Long) {
        showLoading()
        val token = dataManager.accessToken
        val request = userService.getGameData(token, gameId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val s = request.subscribe(
            { gameInviteModel -> handleGetGameSuccess(gameInviteModel) }
        ) { throwable: Throwable -> handleGetGameDataError(throwable) }
        compositeSubscription.add(s)
    }

    private fun handleGetGameSuccess(gameInviteModel: GameInviteModel) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.showContent()
            view.postGetGameDataSuccess(gameInviteModel)
        }
    }

    private fun handleGetGameDataError(throwable: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.getGameDataFail(throwable)
        }
    }

    /**
     * Requires a positive stored user id; otherwise no request is made and loading is never shown.
     */
    fun getInviteGameFriend(gameId: Long) {
        if (dataManager.userId > 0) {
            showLoading()
            val token = dataManager.accessToken
            val request = userService.getInviteGameFriend(token, dataManager.userId, gameId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            val s = request.subscribe(
                { gameInviteModel -> handleGameInviteFriendsSuccess(gameInviteModel) }
            ) { throwable: Throwable -> handleGameInviteFriendsError(throwable) }
            compositeSubscription.add(s)
        }
    }

    /**
     * The response is a PlayerModel for the invite, forwarded after loading is hidden and content
     * is shown.
     */
    private fun handleGameInviteFriendsSuccess(joinGameResponse: PlayerModel) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.showContent()
            view.getGameInviteFriendSuccess(joinGameResponse)
        }
    }

    /**
     * Failure hides loading and reports through getGameInviteFriendFail, without the shared API
     * error handling.
     */
    private fun handleGameInviteFriendsError(throwable: Throwable) {
        val view = view
        if (view != null) {
            view.hideLoading()
            view.getGameInviteFriendFail(throwable)
        }
    }

    private fun handleLoadAfterSuccess(data: ArrayList<ProductSearchModel?>) {
    }
}
