/*
 * Loads products for a category page from a search endpoint and creates or fetches the user's
 * shopping cart, pushing results to an attached EcommerceProductCategoryView. Each public call
 * starts an RxJava request on the io scheduler, gets the result on the main thread and adds the
 * subscription to the injected CompositeDisposable. Successes pass through handleLoadAfterSuccess
 * or createOrGetUserCartSucess, and each failure goes through handleError, which lets DataManager
 * process the error before requestFail is called. Each view access first checks that a view is
 * attached, so results arriving after detach reach no view.
 */
package xyz.valrovik.user.ui.ecommerce.productcategory

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService

class EcommerceProductCategoryPagePresenter(private val context: Context, private val owner: LifecycleOwner): MvpBasePresenter<EcommerceProductCategoryView>() {

    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var compositeSubscription: CompositeDisposable
    @Inject lateinit var userService: UserService

    /**
     * Injection runs in the constructor, so the lateinit fields above are set before any request
     * method can use them.
     */
    init{
        App.getAppComponent().inject(this)
    }
    fun createUserCart(createOrGetCardBody: CreateOrGetCardBody){
        // Writes the stored user id into the caller's body object, replacing any id it already
        // held.
        createOrGetCardBody.mUserId = dataManager.getUserId()
        val accessToken = dataManager.getAccessToken()
        showLoading()
        compositeSubscription.add(
            userService.createOrGetUserCart("https://api-shopping-cart.pharmacy-app.example/prod/carts", accessToken, createOrGetCardBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::createOrGetUserCartSucess, this::handleError)
        )
    }
    private fun createOrGetUserCartSucess(cartRequestResponse: CartRequestResponse){
        hideLoading()
        if(view == null){
            return
        }
        // A response with null data still hides the loading indicator but sends nothing to the
        // view.
        cartRequestResponse.data?.let {
            view?.createOrgetUserCartSucess(it)
        }

    }
    fun getProduct(from: Int, requestBody: SearchByProductNameBody){
        // Page size is fixed at 10 and from is the offset, so from = 20 sends size=10&from=20.
        val url = "https://s-prod.pharmacy-app.example/product/_search?pretty=true&size=10&from=$from"
        showLoading()
        // The trailing !! means getProductSearch must return a stream here; a response without
        // hits throws inside the success lambda, which RxJava passes on to handleError.
        compositeSubscription.add(
            userService.getProductSearch(url,
                "Basic YOUR_SEARCH_CREDENTIALS",
                requestBody)?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(
                    { channel -> handleLoadAfterSuccess(channel.hits!!.hits,channel.hits!!.total) },
                    { e -> handleError(e) }
                )!!
        )
    }
    fun getProduct(from: Int, requestBody: JsonElement){
        // The URL carries no size or from, so any paging must be set inside requestBody.
        val url = "https://s-prod.pharmacy-app.example/product/_search?pretty=true"
        showLoading()
        compositeSubscription.add(
            userService.getProductSearch(url,
                "Basic YOUR_SEARCH_CREDENTIALS",
                requestBody)?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(
                    { channel ->
                        handleLoadAfterSuccess(channel.hits!!.hits,channel.hits!!.total)
                    },
                    { e -> handleError(e) }
                )!!
        )
    }
    fun getProduct(from: Int, requestBody: String){
        // later pages are loaded with a bigger page size
        val size = if(from > 0 ){
            20
        }else{
            10
        }
        // For example from = 0 gives size=10&from=0, and from = 10 gives size=20&from=10.
        val url = "https://s-prod.pharmacy-app.example/product/_search?pretty=true&size=$size&from=$from"

        // Unlike the other overloads this one does not call showLoading, though a success still
        // hides the loading indicator.
        compositeSubscription.add(
            userService.getProductSearch(url,
                "Basic YOUR_SEARCH_CREDENTIALS",
                requestBody)?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(
                    { channel -> handleLoadAfterSuccess(channel.hits!!.hits,channel.hits!!.total) },
                    { e -> handleError(e) }
                )!!
        )
    }
    private fun handleLoadAfterSuccess(data: ArrayList<ProductSearchModel>?, totalModel: ProductSearchTotalModel?){
        // With a null product list or no attached view nothing is called, hideLoading included.
        if(view != null && data != null){
            view?.hideLoading()
            view?.productSearchSuccess(data, totalModel)

        }
    }

    private fun handleError(throwable: Throwable) {
        if (view == null) {
            return
        }
        view!!.hideLoading()
        // The view is checked again inside the ApiError callback before the error is forwarded to
        // requestFail.
        dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
            override fun handleError(throwable: Throwable) {
                if(view != null){
                    view?.requestFail(throwable)
                }
            }
        })
    }
    /**
     * Both loading helpers do nothing when no view is attached.
     */
    private fun showLoading() {
        if (view == null) {
            return
        }
        view!!.showLoading()
    }
    private fun hideLoading() {
        if (view == null) {
            return
        }
        view!!.hideLoading()
    }
}
