/*
 * Presenter for a product-category screen: it sends product search, filter, detail, cart and
 * optimal-inventory requests through UserService and reports each outcome to the attached
 * Ecommerce20ProductCategoryView. Most request methods first show the loading state. Each then
 * builds an RxJava chain that runs the call on the io scheduler, delivers results on the Android
 * main thread, and adds the Disposable to the shared CompositeDisposable. Every success and error
 * handler checks that a view is attached before touching it. Dependencies come from the App
 * component in init, so that component must exist before the presenter is constructed.
 */
package xyz.valrovik.user.ui.ecommerce.ecom20productcategory

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.body.CreateOrGetCardBody
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel

class Ecommerce20ProductCategoryPresenter(private val context: Context, private val owner: LifecycleOwner) :
    MvpBasePresenter<Ecommerce20ProductCategoryView>() {

    /**
     * Injection runs before the lateinit declarations below. This works because lateinit
     * properties have no initializer that could overwrite the injected values.
     */
    init {
        App.getAppComponent().inject(this)
    }

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Collects the Disposable of every request started here, so pending calls can be cancelled
     * together.
     */
    @Inject
    lateinit var compositeSubscription : CompositeDisposable

    @Inject
    lateinit var userService: UserService

    /**
     * Overwrites mUserId with the stored user id, so callers need not set it. The !! on the access
     * token throws before loading is shown if no token is stored.
     */
    fun createUserCart(createOrGetCardBody: CreateOrGetCardBody) {
        createOrGetCardBody.mUserId = dataManager.getUserId()
        val accessToken = dataManager.getAccessToken()!!
        showLoading()
        val observable =
            userService.createOrGetUserCart("https://api-cart.shop.example/prod/carts", accessToken, createOrGetCardBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // Failures go to the shared handleError, which routes them through
        // DataManager.handleApiError.
        val subscription = observable.subscribe({
            createOrGetUserCartSucess(it)
        }, {
            handleError(it)
        })

        compositeSubscription.add(subscription)
    }

    private fun createOrGetUserCartSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading()
        // The loading state is hidden either way, but the view only receives the cart when the
        // response carries data.
        if (view != null && cartRequestResponse.data != null) {
            view?.createOrgetUserCartSucess(cartRequestResponse.data!!)
        }
    }

    /**
     * Always asks for a page of 10 starting at offset from. For example, from = 20 appends
     * "&size=10&from=20" to the search URL.
     */
    fun getProduct(from: Int, requestBody: SearchByProductNameBody) {
        showLoading()

        val url =
            String.format(
                "%s&size=%d&from=%d",
                "https://search.shop.example/product/_search?pretty=true",
                10,
                from
            )
        val observable = userService.getProductSearch(url, "Basic <ES_BASIC_AUTH_PLACEHOLDER>", requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        val subscription = observable.subscribe({
            // If the response has no hits, the !! throws inside the success lambda. RxJava's
            // lambda observer catches that and passes it to the error lambda, so it ends in
            // handleError.
            handleLoadAfterSuccess(it.hits!!.hits, it.hits!!.total)
        }, {
            handleError(it)
        })

        compositeSubscription.add(subscription)
    }

    fun getProduct(from: Int, requestBody: JsonElement) {
        showLoading()

        // The format string has a single %s, so String.format ignores the surplus 10 and from
        // arguments and the URL stays the bare search URL. Any paging has to be expressed in the
        // JsonElement body.
        val url =
            String.format(
                "%s",
                "https://search.shop.example/product/_search?pretty=true",
                10,
                from
            )
        val observable = userService.getProductSearch(url, "Basic <ES_BASIC_AUTH_PLACEHOLDER>", requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        val subscription = observable.subscribe({
            handleLoadAfterSuccess(it.hits!!.hits, it.hits!!.total)
        }, {
            handleError(it)
        })

        compositeSubscription.add(subscription)
    }

    /**
     * Unlike the other overloads, this one never calls showLoading, although its success path
     * still calls view.hideLoading.
     */
    fun getProduct(from: Int, requestBody: String) {

        // the first page loads 10 items, later pages 20
        var sizePageLoad = 10

        // Worked values: from = 0 requests items 0 to 9 with size 10, and from = 10 requests 20
        // items starting at offset 10.
        if(from > 0){
            sizePageLoad = 20
        }

        val url =
            String.format(
                "%s&size=%d&from=%d",
                "https://search.shop.example/product/_search?pretty=true",
                sizePageLoad,
                from
            )
        val observable = userService.getProductSearch(url, "Basic <ES_BASIC_AUTH_PLACEHOLDER>", requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        val subscription = observable.subscribe({
            handleLoadAfterSuccess(it.hits!!.hits, it.hits!!.total)
        }, {
            handleError(it)
        })

        compositeSubscription.add(subscription)
    }

    private fun handleLoadAfterSuccess(data: ArrayList<ProductSearchModel>?, totalModel: ProductSearchTotalModel?) {

        // When data is null, nothing reaches the view, not even hideLoading. totalModel is passed
        // through even when it is null.
        if (view != null && data != null) {
            view?.hideLoading()
            view?.productSearchSuccess(data, totalModel)
        }
    }

    /**
     * Hides loading, then hands the throwable to DataManager.handleApiError with the context. Only
     * errors that come back through the ApiError callback reach the view, as requestFail.
     */
    private fun handleError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(e: Throwable) {
                    if (view != null) {
                        view?.requestFail(e)
                    }
                }
            })
        }
    }

    /**
     * The null check lets request methods call this whether or not a view is currently attached.
     */
    private fun showLoading() {
        if (view != null) {
            view!!.showLoading()
        }
    }

    private  fun hideLoading() {
        if (view != null) {
            view!!.hideLoading()
        }
    }

    /**
     * The access token is not force-unwrapped here, so a null token or a null body goes to the
     * service unchanged.
     */
    fun getESProductIndexFilter(jsonElementBody: JsonElement?) {
        showLoading()

        val accessToken = dataManager.getAccessToken()

        val getESProductIndexFilterSubscription = userService.getESProductIndexFilter(
            accessToken,
            jsonElementBody
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                handleGetProductIndexFilterSuccess(it)
            }, {
                handleGetProductIndexFilterError(it)
            })

        compositeSubscription.add(getESProductIndexFilterSubscription)
    }

    private fun handleGetProductIndexFilterSuccess(productSearchResponse: ProductSearchResponse) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            // The !! throws when hits or its inner list is null. That happens after showContent,
            // and the throw is routed to handleGetProductIndexFilterError.
            view?.getESProductIndexFilterSuccess(productSearchResponse.hits?.hits!!)
        }
    }

    /**
     * This error path skips DataManager.handleApiError and passes the throwable straight to the
     * view.
     */
    private fun handleGetProductIndexFilterError(throwable: Throwable) {
        if (view != null) {
            view?.hideLoading()
            view?.getESProductIndexFilterError(throwable)
        }
    }

    fun getProductDetail(productId: String, pharmacyId: Long){
        showLoading()
        // The document id joins productId and pharmacyId with an underscore. For example,
        // productId "A12" and pharmacyId 7 give "A12_7".
        val urlGetDetail  = "https://search.shop.example/pharmacy-inventory/_doc/${productId}_$pharmacyId"
        val getDetailProduct = userService.getProductSearchJsonElementDetail(urlGetDetail, "Basic <ES_BASIC_AUTH_PLACEHOLDER>")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        val subscription = getDetailProduct.subscribe({
            this.getProductDetailSucess(it)
        },{
            this.handleGetProductError(it)
        })

        compositeSubscription.add(subscription)
    }

    private fun getProductDetailSucess(jsonElement: JsonElement) {
        hideLoading()
        if(view != null){
            // A new Gson instance maps the raw JsonElement onto ProductDetailModel. A parse
            // exception thrown here goes to handleGetProductError through the subscriber's error
            // lambda.
            val productModel = Gson().fromJson(jsonElement, ProductDetailModel::class.java)
            view?.getProductDetailSuccess(productModel)
        }
    }

    /**
     * Same funnel as handleError, except that the callback reports to getProductDetailError.
     */
    private fun handleGetProductError(it: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, it, object : DataManager.ApiError {
                override fun handleError(e: Throwable) {
                    if (view != null) {
                        view?.getProductDetailError(e)
                    }
                }
            })
        }
    }

    /**
     * The item is sent under the cart's path, so cartId must come from an earlier cart response.
     * Failures reuse handleGetProductFilterError and reach the view as
     * getESProductIndexFilterError.
     */
    fun createOrUpdateCartItem(cartId: String, inventoryModel: InventoryModel){
        val urlCreateOrUpdateCartItem = "https://api-cart.shop.example/prod/carts/$cartId/inventory-items"
        val accessToken = dataManager.getAccessToken()!!
        showLoading()
        val getESProductIndexFilterSubscription = userService.createOrUpdateCartItem(urlCreateOrUpdateCartItem, accessToken,
            inventoryModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                createOrUpdateCartSucess(it)
            }, {
                handleGetProductFilterError(it)
            })

        compositeSubscription.add(getESProductIndexFilterSubscription)
    }

    private fun createOrUpdateCartSucess(cartRequestResponse: CartRequestResponse) {
        hideLoading()
        if(view != null){
            // Loading is already hidden when data!! runs. A response without data throws here, and
            // the error goes to handleGetProductFilterError.
            view?.createOrUpdateCartSucess(cartRequestResponse.data!!)
        }
    }

    private fun handleGetProductFilterError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view?.getESProductIndexFilterError(throwable)
        }
    }

    /**
     * sortType is not sent to the service. It is only carried into the success handler so the view
     * can apply it to the returned country and manufacturer list.
     */
    fun getESProductFilter(jsonElementBody: JsonElement?, sortType: SortType) {
        showLoading()

        val accessToken = dataManager.getAccessToken()

        val getESProductIndexFilterSubscription = userService.getESProductFilter(
            accessToken,
            jsonElementBody
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                handleGetProductFilterSuccess(it,sortType)
            }, {
                handleGetProductFilterError(it)
            })

        compositeSubscription.add(getESProductIndexFilterSubscription)
    }


    /**
     * Shares its error path with createOrUpdateCartItem, so the view cannot tell from the callback
     * which of the two requests failed.
     */
    private fun handleGetProductFilterSuccess(lstData: ArrayList<CountryManufacturerItemModel>, sortType: SortType) {
        if (view != null) {
            view?.hideLoading()
            view?.showContent()
            view?.getESProductFilterSuccess(lstData, sortType)
        }
    }

    fun getProductInventoryOptimal(jsonElement: JsonElement){
        showLoading()

        // Unlike getESProductFilter, this forces the token, so a missing token throws before any
        // request is made.
        val accessToken = dataManager.getAccessToken()!!

        val getoptimalInventorySub = userService.getESProductInventoryOptimalItem(accessToken, jsonElement)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                this.getProductInventoryOptimalSucess(it)
            },{
                this.getProductInventoryOptimalError(it)
            })

        compositeSubscription.add(getoptimalInventorySub)

    }

    /**
     * hideLoading runs before the view check, and it checks the view itself.
     */
    private fun getProductInventoryOptimalSucess(productDetailSourceModel: ProductDetailSourceModel){
        hideLoading()
        if(view != null){
            view?.getProductInventoryOptimalSucess(productDetailSourceModel)
        }
    }

    /**
     * Errors pass through DataManager.handleApiError, and only those it returns through the
     * callback reach getProductInventoryOptimalError.
     */
    private fun getProductInventoryOptimalError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(e: Throwable) {
                    if (view != null) {
                        view?.getProductInventoryOptimalError(e)
                    }
                }

            })
        }
    }
}
