/*
 * Runs the network requests behind an e-commerce home screen and reports each result to the
 * attached EcommerceView. The requests cover cart creation and cart items, product search,
 * categories, filters, product detail and inventory, the user's current request status, order
 * detail, and friend referral and game invites. Each public method reads the token or user id from
 * DataManager, subscribes to a UserService call on the io scheduler and delivers the result on the
 * main thread. Handlers then check that a view is attached, stop the loading indicator and call
 * the matching view callback. Dependency injection in init has to finish before any request method
 * runs.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import javax.inject.Inject
import timber.log.Timber
import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.ecommerce.CategoryResponseModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostReferByFriendBody
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.ui.discount.model.DiscountDetail
import xyz.valrovik.user.ui.home.model.MedicalCurrentRequest
import xyz.valrovik.user.ui.home.model.RequestForRating
import xyz.valrovik.user.ui.home.model.UserCurrentRequest
import xyz.valrovik.user.ui.order.models.OrderDetail

/**
 * The context is passed only to dataManager.handleApiError. The lifecycle owner is stored but not
 * read by any method in this class.
 */
class EcommerceHomePagePresenter(private val context: Context, private val owner: LifecycleOwner) :
    MvpBasePresenter<EcommerceView>() {
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Every request started in this class adds its subscription here, so one dispose or clear call
     * on this container ends all of them together.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var userService: UserService

    /**
     * Fills the three lateinit fields. Reading any of them before this runs throws
     * UninitializedPropertyAccessException, so it has to happen at construction.
     */
    init {
        App.getAppComponent().inject(this)
    }

    /**
     * Writes the stored user id into the caller's body object before sending it, so the same
     * object reaches the server with mUserId set. Success goes to createOrGetUserCartSucess and
     * failure goes to the shared handleError.
     */
    fun createUserCart(createOrGetCardBody: CreateOrGetCardBody) {
        createOrGetCardBody.mUserId = dataManager.userId
        val accessToken = dataManager.accessToken
        showLoading()
        compositeSubscription.add(userService.createOrGetUserCart("https://cart-api.shop.example/prod/carts", accessToken, createOrGetCardBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::createOrGetUserCartSucess, this::handleError))
    }

    /**
     * Loading is hidden even when the response has no data. The view callback fires only when both
     * a view and the data are present.
     */
    private fun createOrGetUserCartSucess(cartResponse: CartRequestResponse) {
        hideLoading()
        if (view != null && cartResponse.data != null) {
            view?.createOrgetUserCartSucess(cartResponse.data!!)
        }
    }


    private fun handleLoadAfterSuccess(data: ArrayList<ProductSearchModel>?) {

    }

    /**
     * Page size depends on the offset. The first request (from = 0 or less) asks for 10 hits, and
     * later requests ask for 20. For example, from = 0 gives size=10&from=0, and from = 10 gives
     * size=20&from=10. The query string is appended to a URL that already has a query parameter,
     * which is why it starts with &.
     */
    fun getProduct(from: Int, requestBody: SearchByProductNameBody) {
        val size = if (from > 0) 20 else 10
        val url =
            String.format("%s&size=%d&from=%d", "https://search.shop.example/product/_search?pretty=true", size, from);
        val productSearch = userService.getProductSearch(url, "Basic <BASIC_AUTH_CREDENTIALS>", requestBody)
        // The list under response.hits.hits is handed to handleLoadAfterSuccess, and errors go to
        // handleError. The subscription is added to the container through apply, after subscribe
        // returns the Disposable.
        productSearch.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                handleLoadAfterSuccess(response.hits!!.hits)
            }) {
                throwable -> handleError(throwable)
            }.apply { compositeSubscription.add(this) }
    }

    /**
     * Returns at once without showing loading when there is no token, so the view gets no callback
     * at all in that case.
     */
    fun fetchCurrentUserStatusAsync() {
        if (TextUtils.isEmpty(dataManager.accessToken)) {
            return
        }
        showLoading()
        val accessToken = dataManager.accessToken
        val getCurrentRequest = userService.getCurrent(accessToken)
        getCurrentRequest.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    fetchCurrentUserStatusAsyncSuccess(response)
                }
            ) { throwable ->
                handleError(throwable)
            }.apply {
                compositeSubscription.add(this)
            }
    }

    /**
     * The view always has loading hidden here. getCurrentSuccess is called only when the response
     * has a consultation request or a medical request. If the response is null or has neither,
     * nothing further is reported.
     */
    private fun fetchCurrentUserStatusAsyncSuccess(response: UserCurrentRequest?) {
        if (view != null) {
            view!!.hideLoading()
            if (response?.consultationRequest != null || response?.medicalRequest != null) {
                // The delivery coordinates are saved only when the medical request has both an id
                // and a geo point. A consultation request on its own never updates them, but it is
                // still passed to the view.
                val medicalRequest: MedicalCurrentRequest? = response.medicalRequest
                // save lat long shipment delivery
                if (medicalRequest != null && medicalRequest.mId != null && medicalRequest.mGeoPoint != null) {
                    // Latitude and longitude are stored as strings through toString on the numeric
                    // values.
                    dataManager.saveShipLat(medicalRequest.mGeoPoint.lat.toString())
                    dataManager.saveShipLng(medicalRequest.mGeoPoint.lng.toString())
                }
                view?.getCurrentSuccess(response)
            }
        }
    }

    private fun getAvailableCode() {
        if (TextUtils.isEmpty(dataManager.accessToken)) {
            return
        }
        showLoading()
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getAvailableDiscountCode(accessToken).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { u ->
                    u?.let { response ->
                        getAvailableCodeSuccess(response)
                    }
                },
                { throwable -> getAvailableCodeError(throwable) }
            ))
    }

    private fun getAvailableForRating() {
        if (TextUtils.isEmpty(dataManager.accessToken)) {
            return
        }
        showLoading()
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getAvailableForRating(accessToken).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response -> getAvailableRatingSuccess(response) }
            ) { throwable -> handleError(throwable) })
    }

    private fun getAvailableRatingSuccess(response: RequestForRating) {
        if (view != null) {
            view!!.hideLoading()
            if (null != response.mId) {
                view!!.getAvailableRatingSuccess(response)
            }
        }
    }

    private fun getAvailableCodeSuccess(response: DiscountDetail) {
        if (view != null) {
            view!!.hideLoading()
            view?.getAvailableDiscountCodeSuccess(response)
        }
    }

    private fun getAvailableCodeError(throwable: Throwable) {
        hideLoading()
        dataManager.handleApiError(context, throwable) {
            getAvailableForRating()
        }
    }

    private fun fetchCurrentUserStatusAsyncError(throwable: Throwable?) {
        hideLoading()
        dataManager.handleApiError(context, throwable) { failModel -> Timber.d("fetchCurrentUserStatusAsyncError: " + failModel.message) }
    }


    /**
     * This is the shared error path for the cart, search and current-status calls.
     * dataManager.handleApiError turns the throwable into a fail model and passes it to
     * requestFail. If no view is attached, the error is dropped without being handled.
     */
    private fun handleError(throwable: Throwable?) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, throwable) { failModel ->
                view?.requestFail(failModel)
            }
        }
    }

    /**
     * Both loading helpers do nothing when no view is attached, so they are safe to call from
     * callbacks that arrive after the view has detached.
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
     * Saves the text as given, null included, without any request to the server.
     */
    fun saveAddress(address: String?) {
        dataManager.saveShipAddress(address)
    }


    // get order detail
    fun getOrderDetail(requestId: Int) {
        // The view's showContent is called only on success. The error path only hides loading and
        // does not report the throwable to the view.
        showLoading()
        val accessToken = dataManager.accessToken

        compositeSubscription.add(userService.getOrderDetail(
            requestId,
            accessToken
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                u ->
                handleGetDetailSuccess(u)
            }) {
                    throwable -> handleGetDetailError(throwable) }
        )
    }

    /**
     * The order detail may be null and is passed to the view as it is.
     */
    private fun handleGetDetailSuccess(orderDetail: OrderDetail?) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            view?.getOrderDetailSuccess(orderDetail)
        }
    }

    private fun handleGetDetailError(throwable: Throwable?) {
        if (view != null) {
            view?.hideLoading()
        }
    }

    /**
     * Sends both the token and the stored user id with the body. Failure goes to
     * postReferByFriendFail with the raw throwable rather than through handleApiError.
     */
    fun postReferByFriend(postReferByFriendBody: PostReferByFriendBody) {
        showLoading()
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.postGameReferByFriend(
            accessToken,
            dataManager.userId,
            postReferByFriendBody
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                u ->
                handlePostReferByFriendSuccess(u)
            }) {
                    throwable -> handlePostReferByFriendError(throwable) }
        )
    }

    private fun handlePostReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            view?.postReferByFriendSuccess(postReferByFriendResponse)
        }
    }

    private fun handlePostReferByFriendError(throwable: Throwable?) {
        if (view != null) {
            view?.hideLoading()
            view?.postReferByFriendFail(throwable)
        }
    }

    // get details refer by friend
    fun getReferByFriend() {
        // The request is sent only when a positive user id is stored; otherwise nothing happens.
        // Unlike the other requests, no loading indicator is shown here, and neither handler hides
        // one.
        if (dataManager.userId > 0) {
            val accessToken = dataManager.accessToken
            compositeSubscription.add(userService.getGameReferByFriend(
                accessToken,
                dataManager.userId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    u ->
                    handleGetReferByFriendSuccess(u)
                }) {
                        throwable -> handleGetReferByFriendError(throwable) }
            )
        }
    }

    private fun handleGetReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?) {
        if (view != null) {
            view?.getReferByFriendSuccess(postReferByFriendResponse)
        }
    }

    private fun handleGetReferByFriendError(throwable: Throwable?) {
        if (view != null) {
            view?.getReferByFriendFail(throwable)
        }
    }

    fun getInviteGameFriend(gameId: Long) {
        // The same positive user id check applies, and loading is shown only after the check
        // passes. With no user id, the view receives nothing.
        if (dataManager.userId > 0L) {
            showLoading()
            val accessToken = dataManager.accessToken
            compositeSubscription.add(userService.getInviteGameFriend(accessToken, dataManager.userId, gameId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ u ->
                    handleGameInviteFriendsSuccess(u)
                },
                    { throwable -> handleGameInviteFriendsError(
                        throwable
                    )
                    })
            )
        }
    }

    /**
     * Success and failure both hide loading. Only success also calls showContent before delivering
     * the player model.
     */
    private fun handleGameInviteFriendsSuccess(joinGameResponse: PlayerModel) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            view?.getGameInviteFriendSuccess(joinGameResponse)
        }
    }

    private fun handleGameInviteFriendsError(throwable: Throwable) {
        if (view != null) {
            view?.hideLoading()
            view?.getGameInviteFriendFail(throwable)
        }
    }

    /**
     * Fetches categories with the token only. The result model is passed to the view without being
     * changed.
     */
    fun getESProductCategory() {
        showLoading()
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getESProductCategory(accessToken).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ f ->
                handleGetProductCategorySuccess(f)
                }, { throwable ->
                handleGetProductCategoryError(
                    throwable
                )
                }))
    }

    private fun handleGetProductCategorySuccess(getProductCategoryResponse: CategoryResponseModel) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            view?.getESProductCategorySuccess(getProductCategoryResponse)
        }
    }

    private fun handleGetProductCategoryError(throwable: Throwable) {
        if (view != null) {
            view?.hideLoading()
            view?.getESProductCategoryFail(throwable)
        }
    }

    /**
     * The sort type is not sent with the request. It is carried through to the success handler so
     * the view gets it together with the hits.
     */
    fun getESProductIndexFilter(jsonElementBody: JsonElement?, sortType: SortType) {
        showLoading()
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getESProductIndexFilter(accessToken, jsonElementBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ f ->
                handleGetProductIndexFilterSuccess(f, sortType)
            },
                { throwable -> handleGetProductIndexFilterError(throwable)
                }))
    }

    /**
     * The view receives response.hits.hits, the hit list nested inside the response, rather than
     * the whole response.
     */
    private fun handleGetProductIndexFilterSuccess(
        getProductIndexFilterResponse: ProductSearchResponse,
        sortType: SortType
    ) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            view?.getESProductIndexFilterSuccess(getProductIndexFilterResponse.hits?.hits!!, sortType)
        }
    }

    private fun handleGetProductIndexFilterError(throwable: Throwable) {
        if (view != null) {
            view?.hideLoading()
            view?.getESProductIndexFilterError(throwable)
        }
    }

    /**
     * Follows the same pattern as getESProductIndexFilter, but the success result is a list of
     * country and manufacturer items, forwarded with the same sort type.
     */
    fun getESProductFilter(jsonElementBody: JsonElement?, sortType: SortType) {
        showLoading()
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getESProductFilter(accessToken, jsonElementBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ f ->
                handleGetProductFilterSuccess(f, sortType)
            },
                { throwable -> handleGetProductFilterError(throwable)
                }))
    }

    private fun handleGetProductFilterSuccess(
        getProductFilterResponse: ArrayList<CountryManufacturerItemModel>,
        sortType: SortType
    ) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            view?.getESProductFilterSuccess(getProductFilterResponse, sortType)
        }
    }

    /**
     * Failure is reported through getESProductIndexFilterError, the same view callback the index
     * filter request uses.
     */
    private fun handleGetProductFilterError(throwable: Throwable) {
        if (view != null) {
            view?.hideLoading()
            view?.getESProductIndexFilterError(throwable)
        }
    }

    /**
     * The document id joins the product id and pharmacy id with an underscore. For example,
     * product "abc" in pharmacy 12 is requested as abc_12. The call sends a Basic authorization
     * header instead of the user's access token.
     */
    fun getProductDetail(productId: String,pharmacyId: Long) {
        showLoading();
        val getProductDetailUrl = "https://search.shop.example/pharmacy-inventory/_doc/${productId}_${pharmacyId}"
        compositeSubscription.add(userService.getProductSearchJsonElementDetail(getProductDetailUrl, "Basic <BASIC_AUTH_CREDENTIALS>")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(this::getProductDetailSucess, this::handleGetProductError)
        )
    }

    /**
     * The raw JSON is parsed into ProductDetailModel with a new Gson instance on each success, and
     * parsing is skipped when no view is attached.
     */
    private fun getProductDetailSucess(jsonElement: JsonElement) {
        hideLoading();
        if (view != null) {
            val gson = Gson()
            val productDetailModel = gson.fromJson(jsonElement, ProductDetailModel::class.java)
            view?.getProductDetailSuccess(productDetailModel)
        }
    }

    /**
     * Unlike handleError, this routes the fail model to getProductDetailError, so the view can
     * tell a detail failure apart from other request failures.
     */
    private fun handleGetProductError(throwable: Throwable?) {
        if (view != null) {
            view?.hideLoading()
            dataManager.handleApiError(context, throwable) { failModel ->
                view?.getProductDetailError(failModel)
            }
        }
    }

    /**
     * The cart id goes into the request path, so the call updates that specific cart's inventory
     * items. Errors go to the shared handleError.
     */
    fun createOrUpdateCartItem(cartId: String, inventoryModel: InventoryModel) {
        val createUpdateCartUrl = "https://cart-api.shop.example/prod/carts/${cartId}/inventory-items";
        val accessToken = dataManager.accessToken
        showLoading()
        compositeSubscription.add(userService.createOrUpdateCartItem(createUpdateCartUrl, accessToken, inventoryModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ data ->createOrUpdateCartSucess(data)},{throwable ->handleError(throwable)})
        )
    }

    /**
     * The response's data is forwarded with a non-null assertion, unlike
     * createOrGetUserCartSucess, which checks for null first.
     */
    private fun createOrUpdateCartSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading();
        if (view != null) {
            view?.createOrUpdateCartSucess(cartRequestResponse.data!!)
        }
    }

    /**
     * Sends the given JSON body with the token. The parsed source model goes to the view, and
     * failures are converted through handleApiError into getProductInventoryOptimalError.
     */
    fun getProductInventoryOptimal(jsonElement: JsonElement) {
        showLoading();
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getESProductInventoryOptimalItem(accessToken, jsonElement)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::getProductInventoryOptimalSucess, this::getProductInventoryOptimalError)
        )
    }

    /**
     * Loading is hidden before the view check, so it is cleared even if the view has detached. In
     * that case the result is discarded.
     */
    private fun getProductInventoryOptimalSucess(productDetailSourceModel: ProductDetailSourceModel) {
        hideLoading();
        if (view != null) {
            view?.getProductInventoryOptimalSucess(productDetailSourceModel)
        }
    }

    private fun getProductInventoryOptimalError(throwable: Throwable?) {
        if (view != null) {
            view?.hideLoading()
            dataManager.handleApiError(context, throwable) { failModel ->
                view?.getProductInventoryOptimalError(failModel)
            }
        }
    }

}
