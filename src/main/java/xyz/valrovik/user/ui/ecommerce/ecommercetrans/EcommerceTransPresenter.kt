/*
 * Drives the cart and checkout screen by turning view requests into UserService calls and routing
 * the results back to the attached EcommerceTransView. Each request method shows loading and reads
 * the access token from DataManager. It then runs one UserService call on the io scheduler and
 * handles the result on the Android main thread. Results go to a private success handler that
 * hides loading and forwards the payload to the view. Every subscription is added to the injected
 * CompositeDisposable, and every error path goes through handleError. Ship-location updates and
 * discount removal both go through getFinalPrice, which builds its request body in
 * createFinalPriceBodyV2.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercetrans

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.body.CheckOutBody
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.App
import xyz.valrovik.user.R
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.ecommerce.CheckoutPricesBody
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.models.responses.CountMessage
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.order.models.FinalPriceBodyV2
import xyz.valrovik.user.ui.order.models.PrescriptionInfo
import xyz.valrovik.user.ui.order.models.ShipLocation
import xyz.valrovik.user.ui.order.models.UpdateAddress

/**
 * Presenter for EcommerceTransView; the view is reached through the nullable view property, so
 * every callback must tolerate the view being detached.
 */
class EcommerceTransPresenter : MvpBasePresenter<EcommerceTransView> {

    /**
     * Used to read the localized discount placeholder and passed to DataManager when reporting API
     * errors.
     */
    private val context: Context
    private val owner : LifecycleOwner

    /**
     * These lateinit fields are only filled by the inject call in the constructor, and reading
     * them earlier would throw.
     */
    @Inject                                     lateinit var compositeSubscription: CompositeDisposable
    @Inject                                     lateinit var dataManager: DataManager
    @Inject                                     lateinit var userService: UserService

    /**
     * Injection runs last, after context and owner are stored, and before any request method can
     * use dataManager or userService.
     */
    constructor(context: Context, owner: LifecycleOwner) : super() {
        this.context = context
        this.owner = owner
        App.getAppComponent().inject(this)
    }

    /**
     * Overwrites the body's mUserId with the stored user id, so any value the caller set is
     * replaced before sending.
     */
    fun createUserCart(createOrGetCardBody: CreateOrGetCardBody) {
        val url = "https://cart-api.shop.example/prod/carts"
        createOrGetCardBody.mUserId = dataManager.getUserId()
        val token = dataManager.getAccessToken()
        showLoading()
        val observable = userService.createOrGetUserCart (url, token, createOrGetCardBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        val disposable = observable.subscribe(
                { ret -> createOrGetUserCartSucess(ret)
                },
                { error -> handleError(error)
                }
                )
        compositeSubscription.add(disposable)
    }

    fun createOrUpdateCartItem(cartId: String, inventoryModelBody: InventoryModel) {
        // The cart id is spliced into the path template, so a cartId of "42" gives a path ending
        // in carts/42/inventory-items.
        val url = "https://cart-api.shop.example/prod/carts/{cartId}/inventory-items".replace("{cartId}", cartId)
        val token = dataManager.getAccessToken()
        showLoading()
        val observable = userService.createOrUpdateCartItem (url, token, inventoryModelBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        val disposable = observable.subscribe(
                { ret -> createOrUpdateCartSucess(ret)
                },
                { error -> handleError(error)
                }
        )
        compositeSubscription.add(disposable)
    }

    /**
     * Changing the ship location only triggers a fresh final-price request that carries the new
     * address and the current discount code.
     */
    fun updateShipLocation(requestId: Int, shipLocation: ShipLocation, discountCode: String ) {
        Timber.d("updateShipLocation", shipLocation.toString())
        getFinalPrice(requestId, shipLocation, discountCode)
    }

    /**
     * The discount code is set only when it is non-empty and differs, ignoring case, from the
     * order_discount_text resource. For example, the empty string sent by removeDiscountCode
     * leaves mDiscountCode unset. The address block is attached only for a non-null shipLocation.
     */
    private fun createFinalPriceBodyV2(requestId: Int, shipLocation: ShipLocation?, discountCode: String) : FinalPriceBodyV2 {
        val finalPriceBody = FinalPriceBodyV2()
        finalPriceBody.mReqId = requestId.toLong()
        if (context != null && !TextUtils.isEmpty(discountCode)) {
            if (!context?.resources!!.getString(R.string.order_discount_text).equals(discountCode, true)) {
                finalPriceBody.mDiscountCode = discountCode
            }
        }
        shipLocation?.let {
            val updateAddress = UpdateAddress()
            updateAddress.lat = shipLocation.toLatitude
            updateAddress.lng = shipLocation.toLongitude
            updateAddress.setmAddressText(shipLocation.getAddressText())
            finalPriceBody.updateAddress = updateAddress
        }

        return finalPriceBody
    }

    /**
     * Loading is hidden before the view is checked, so a detached view still loses nothing but the
     * result.
     */
    private fun getPharmacyPublicInfoSuccessfull(pharmacyInfo: PharmacyData) {
        hideLoading()
        if (view != null){
            view?.getPharmacyPublicInfoSuccessfull(pharmacyInfo)
        }
    }

    /**
     * Only the response's data is passed on. When data is null, loading is hidden but the view
     * receives no callback.
     */
    private fun createOrGetUserCartSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading()
        if (view != null && cartRequestResponse != null && cartRequestResponse.data != null){
            view?.createOrgetUserCartSucess(cartRequestResponse.data!!)
        }
    }

    /**
     * Unlike the create handlers, the whole response is forwarded here, not just its data.
     */
    private fun  removeCartItemSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading()
        if (view != null){
            view?.removeCartItemSucess(cartRequestResponse)
        }
    }

    /**
     * The user id comes from the caller here, not from DataManager. A successful checkout is
     * reported through requestCheckoutSuccess.
     */
    fun doCheckOut(userId: Int, checkOutBody: CheckOutBody){
        val token = dataManager.getAccessToken()
        showLoading()
        val observable = userService.checkoutCart(token, userId, checkOutBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        val disposable = observable.subscribe(
                { ret -> handleMedicalSuccess(ret)
                },
                { error -> handleError(error)
                }
        )
        compositeSubscription.add(disposable)
    }


    /**
     * Reuses the view's createOrgetUserCartSucess callback, so creating a cart and adding or
     * updating an item are shown to the user the same way.
     */
    private fun createOrUpdateCartSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading()
        if (view != null && cartRequestResponse != null && cartRequestResponse.data != null){
            view?.createOrgetUserCartSucess(cartRequestResponse.data!!)
        }
    }

    /**
     * Shared by updateShipLocation and removeDiscountCode. The request body is built fresh on
     * every call from the given arguments.
     */
    private fun getFinalPrice(requestId: Int, shipLocation: ShipLocation?, discountCode: String){
        showLoading()

        val token = dataManager.getAccessToken()

        val finalPriceBody = createFinalPriceBodyV2(requestId, shipLocation, discountCode)
        val disposable = userService.getFinalPriceV2(token, finalPriceBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( { priceInfo : PrescriptionInfo ->
                    view?.let {
                        // The view gets the ship location that was used for the request, so it can
                        // show the price together with that address.
                        it.updateFinalPrice(priceInfo, shipLocation)
                        hideLoading()
                    }
                },
                        { error : Throwable ->
                            handleError(error)
                        }
                )
        compositeSubscription.add(disposable)
    }

    /**
     * The user id is passed in by the caller, and the response is routed through
     * handleCheckoutPriceSuccess to requestCheckoutPriceSuccess.
     */
    fun getCheckoutPrice(userId: Long, checkoutPricesBody: CheckoutPricesBody) {
        val token = dataManager.getAccessToken()
        showLoading()
        val observable = userService.checkoutPriceV2(token, userId, checkoutPricesBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        val disposable = observable.subscribe(
                { ret -> handleCheckoutPriceSuccess(ret)
                },
                { error -> handleError(error)
                }
        )
        compositeSubscription.add(disposable)
    }

    /**
     * An empty discount code makes createFinalPriceBodyV2 leave the code out of the body, so the
     * price is recomputed without a discount.
     */
    fun removeDiscountCode(requestId: Int, shipLocation: ShipLocation) {
        getFinalPrice(requestId, shipLocation, "")
    }

    /**
     * The result reaches the view through getPharmacyPublicInfoSuccessfull after loading is
     * hidden.
     */
    fun getPharmacyPublicInfo(pharmacyId : Long) {
        val token = dataManager.getAccessToken()
        showLoading()
        val observable = userService.getPharmacyPublicInfo(token, pharmacyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        val disposable = observable.subscribe(
                { ret -> getPharmacyPublicInfoSuccessfull(ret)
                },
                { error -> handleError(error)
                }
        )
        compositeSubscription.add(disposable)
    }

    private fun handleCheckoutPriceSuccess(ret: CheckoutPricesResponse) {
        hideLoading()
        if (view != null){
            view?.requestCheckoutPriceSuccess(ret)
        }
    }

    /**
     * Both ids are substituted into the path template before the fixed prefix is joined, so a
     * cartId of "7" and an itemId of "3" give a path ending in carts/7/inventory-items/3.
     */
    fun removeCartItem(cartId: String, itemId: String) {
        val url = "https://cart-api.shop.example/prod/" +
                "carts/{cartId}/inventory-items/{itemId}".replace("{cartId}", cartId).replace("{itemId}", itemId)
        val token = dataManager.getAccessToken()
        showLoading()

        val observable = userService.removeCartItem(url, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        val disposable = observable.subscribe(
                { ret -> removeCartItemSucess(ret)
                },
                { error -> handleError(error)
                }
        )
        compositeSubscription.add(disposable)
    }

    /**
     * A full Observer is used here so that the noteId can be carried into the success callback.
     * The Disposable is added to compositeSubscription in onSubscribe rather than taken from
     * subscribe.
     */
    fun removeChangeNote(cartId: String, noteId: String) {
        val url = "https://cart-api.shop.example/prod/" +
                "carts/{cartId}/change-notes/{noteId}".replace("{cartId}", cartId).replace("{noteId}", noteId)
        val token = dataManager.getAccessToken()
        showLoading()

        userService.removeCartNote(url, token)
        .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<OKMessage> {
                    override fun onSubscribe(d: Disposable) {
                        compositeSubscription.add(d)
                    }

                    override fun onNext(t: OKMessage) {
                        // The noteId is passed along so the view knows which note the server
                        // confirmed as removed.
                        removeCartNoteSucess(t, noteId)
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }

                    // Completion needs no action because onNext already hid loading and notified
                    // the view.
                    override fun onComplete() {
                    }
                })
    }

    private fun removeCartNoteSucess(okMessage: OKMessage,
                                     noteId: String) {
        hideLoading()
        if (view != null){
            view?.removeCartNoteSucess(okMessage, noteId)
        }
    }

    private fun handleMedicalSuccess(ret: MedicalResponse) {
        hideLoading()
        if (view != null){
            view?.requestCheckoutSuccess(ret)
        }
    }

    /**
     * Errors are processed only while a view is attached. DataManager.handleApiError receives a
     * callback that forwards the throwable to the view's requestFail, and it decides whether to
     * invoke it.
     */
    private fun handleError(error: Throwable){
        if (view != null) {
            view?.hideLoading()
            dataManager.handleApiError(context, error,
                    object : DataManager.ApiError {
                        override fun handleError(t: Throwable) {
                            view?.let {
                                it.requestFail(t)
                            }
                        }
                    })
        }
    }

    /**
     * Both loading helpers check for a view first, so calls made after the view detaches do
     * nothing.
     */
    private fun showLoading(){
        if (view != null){
            view?.showLoading()
        }
    }
    private fun hideLoading(){
        if (view != null){
            view?.hideLoading()
        }
    }

    /**
     * The JSON body is passed through unchanged, and the user id is taken from DataManager rather
     * than from the caller.
     */
    fun getDiscountCount(jSonObject: JsonElement) {
        val token = dataManager.getAccessToken()
        showLoading()
        val observable = userService.getDiscountCount(token, dataManager.getUserId(), jSonObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        val disposable = observable.subscribe(
            { ret -> getDiscountCountSuccessfull(ret)
            },
            { error -> handleError(error)
            }
        )
        compositeSubscription.add(disposable)
    }

    /**
     * Loading is hidden before the view is checked, and the count response is forwarded unchanged.
     */
    private fun getDiscountCountSuccessfull(ret: CountMessage) {
        hideLoading()
        if (view != null){
            view?.getDiscountCountSuccessfull(ret)
        }
    }
}
