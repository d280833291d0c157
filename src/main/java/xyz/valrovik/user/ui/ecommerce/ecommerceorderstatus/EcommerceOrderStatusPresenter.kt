/*
 * Fetches an order's details or its cart data and pushes the result to an attached
 * EcommerceOrderStatusView. Each public request shows loading, reads the access token from
 * DataManager, runs the UserService call on the IO scheduler and hands the result or error to a
 * private handler on the main thread. Handlers touch the view only while it is attached. Errors go
 * through DataManager.handleApiError with a callback that picks the view method, and every
 * subscription is added to the injected CompositeDisposable.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceorderstatus

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import xyz.valrovik.common.models.ecommerce.OrderDataResponse
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.ecommerce.CheckoutPricesResponse
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.ui.order.models.OrderDetail

class EcommerceOrderStatusPresenter(private val context: Context, private val owner : LifecycleOwner) : MvpBasePresenter<EcommerceOrderStatusView>() {

    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    /**
     * The lateinit fields are filled here at construction; reading any of them before injection
     * would throw UninitializedPropertyAccessException.
     */
    init {
        App.getAppComponent().inject(this)
    }

    /**
     * subscribeOn puts the network call on the IO pool whatever its place in the chain, while
     * observeOn makes both handlers run on the main thread where the view may be touched.
     */
    fun getOrderDetail(requestId: Int) {
        showLoading()

        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getOrderDetail(requestId, accessToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer { orderDetail -> handleGetDetailSuccess(orderDetail) },
                Consumer { throwable -> handleGetDetailError(throwable) }
            )
        )
    }

    /**
     * A null orderDetail is still passed to setData after the content is shown.
     */
    private fun handleGetDetailSuccess(orderDetail: OrderDetail?) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.setData(orderDetail)
        }
    }

    /**
     * Loading is hidden at once; showErrorGetData runs only if DataManager hands the error back
     * through the callback, so the view is checked again there.
     */
    private fun handleGetDetailError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(throwable: Throwable) {
                    if (view != null) {
                        view?.showErrorGetData()
                    }
                }
            })
        }
    }

    private fun showLoadingWithoutContain() {
        if (view != null) {
            view!!.showLoadingWithoutContain()
        }
    }
    /**
     * Builds the URL from both ids, e.g. requestUid 12 and userId 5 give a path ending in
     * user-orders/12/users/5. Failures share the detail error handler, so they end in
     * showErrorGetData.
     */
    fun getUserOrderData (requestUid: Long, userId: Long) {
        showLoading()
        val url = "https://api-user-order.shop.example/prod/user-orders/$requestUid/users/$userId"
        val accessToken = dataManager.accessToken
        compositeSubscription.add(userService.getOrderData(url, accessToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer { orderDataResponse -> handleGetOrderSuccess(orderDataResponse) },
                Consumer { throwable -> handleGetDetailError(throwable) }
            )
        )
    }
    /**
     * If the response or its data is null, loading is hidden but no content callback fires.
     */
    private fun handleGetOrderSuccess(orderDataResponse: OrderDataResponse?) {
        if (isViewAttached && view != null) {
            view?.hideLoading()
            orderDataResponse?.data?.let {
                view?.createOrgetUserCartSucess(it)
            }
        }
    }


    /**
     * Hides loading before forwarding the prices to the view.
     */
    private fun handleCheckoutPriceSuccess(checkOutResponse: CheckoutPricesResponse) {
        hideLoading()

        if (view !== null) {
            view?.requestCheckoutPriceSuccess(checkOutResponse)
        }
    }

    private fun handleMedicalSuccess(medicalResponse: MedicalResponse) {
        hideLoading()
        if (view !== null) {
            view?.requestCheckoutSuccess(medicalResponse)
        }
    }

    /**
     * Unlike handleGetDetailError, the callback passes the throwable itself on to requestFail.
     */
    private fun handleError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(throwable: Throwable) {
                    view?.requestFail(throwable)
                }
            })
        }
    }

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

}
