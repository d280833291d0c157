/*
 * Sends cart requests for the attached EcommerceShoppingCartView: creating or fetching the user's
 * cart, and adding or updating inventory or custom items in a cart. Each request reads the access
 * token from DataManager, shows the view's loading state, runs the UserService call on the io
 * scheduler and delivers the result on the Android main thread. Successes hide loading and pass
 * the cart data to createOrgetUserCartSucess. Failures go through DataManager.handleApiError,
 * whose callback forwards to requestFail.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceshoppingcart

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService

class EcommerceShoppingCartPresenter(private val context: Context, private val owner: LifecycleOwner) : MvpBasePresenter<EcommerceShoppingCartView>() {

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var userService: UserService

    /**
     * Fills the lateinit fields from the app component; reading any of them before this runs would
     * throw UninitializedPropertyAccessException.
     */
    init {
        App.getAppComponent().inject(this)
    }

    fun createUserCart(createOrGetCardBody: CreateOrGetCardBody) {
        // Overwrites the caller's body in place, so the user id that is sent always comes from
        // DataManager.
        createOrGetCardBody.mUserId = dataManager.getUserId()
        val accessToken = dataManager.getAccessToken()

        showLoading()
        // subscribeOn applies wherever it sits in the chain, so the request still runs on io even
        // though observeOn comes first.
        val observable = userService.createOrGetUserCart(
                "https://cart-api.shop.example/prod/carts",
                accessToken, createOrGetCardBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val subscription = observable.subscribe(this::createOrGetUserCartSucess, this::handleError)
        compositeSubscription.add(subscription)
    }

    fun createOrUpdateCartItem(cartId: String, inventoryModelBody: InventoryModel) {
        // For cart id abc the path ends in carts/abc/inventory-items; createOrUpdateCustomItem
        // differs only in its custom-items suffix.
        val endPoint = "https://cart-api.shop.example/prod/carts/" + cartId + "/inventory-items"
        val accessToken = dataManager.getAccessToken()

        showLoading()
        val observable = userService.createOrUpdateCartItem(endPoint,
                accessToken, inventoryModelBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val subscription = observable.subscribe(this::createOrUpdateCartSucess, this::handleError)
        compositeSubscription.add(subscription)
    }

    fun createOrUpdateCustomItem(cartId: String, inventoryModelBody: InventoryModel) {
        val endPoint = "https://cart-api.shop.example/prod/carts/" + cartId + "/custom-items"
        val accessToken = dataManager.getAccessToken()

        showLoading()
        val observable = userService.createOrUpdateCartItem(endPoint,
                accessToken, inventoryModelBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val subscription = observable.subscribe(this::createOrUpdateCartSucess, this::handleError)
        compositeSubscription.add(subscription)
    }

    private fun createOrGetUserCartSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading()
        // A response with null data still hides loading, but the view gets no callback.
        if (getView() != null && cartRequestResponse.data != null) {
            getView()?.createOrgetUserCartSucess(cartRequestResponse.data!!)
        }
    }

    /**
     * Shared by both item methods, and it reports through the same view callback as cart creation.
     */
    private fun createOrUpdateCartSucess(cartRequestResponse: CartRequestResponse?) {
        hideLoading()
        if (getView() != null && cartRequestResponse != null) {
            getView()?.createOrgetUserCartSucess(cartRequestResponse.data!!)
        }
    }

    /**
     * With no attached view the error is dropped and loading stays shown; otherwise DataManager
     * handles it and its callback passes the throwable to requestFail.
     */
    private fun handleError(throwable: Throwable) {
        if (getView() != null) {
            getView()!!.hideLoading()
            dataManager.handleApiError(context, throwable,
                    object : DataManager.ApiError {
                        override fun handleError(throwable: Throwable) {
                            getView()?.requestFail(throwable)
                        }
                    })
        }
    }

    private fun showLoading() {
        if (getView() != null) {
            getView()!!.showLoading()
        }
    }

    private fun hideLoading() {
        if (getView() != null) {
            getView()!!.hideLoading()
        }
    }
}
