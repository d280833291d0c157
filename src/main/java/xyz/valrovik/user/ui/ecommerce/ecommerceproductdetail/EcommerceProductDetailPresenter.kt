/*
 * Presenter for a product detail screen that sends search, inventory, discount and cart requests
 * through UserService and passes the results to the attached EcommerceProductDetailView. Every
 * public request method follows the same steps: show loading, run the call on the io scheduler,
 * deliver the result on the Android main thread, and add the Disposable to the injected
 * CompositeDisposable. Private success handlers hide loading and forward the parsed data.
 * handleError and handleGetProductError send failures through DataManager.handleApiError. Before
 * touching the view, all callbacks check that a view is still attached, since a response can
 * arrive after the view has detached.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

import org.json.JSONObject

import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.common.models.ecommerce.ProductDetailResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchSourceModel
import xyz.valrovik.common.models.ecommerce.body.GetProductOfPharmacyIdBody
import xyz.valrovik.common.models.ecommerce.body.ProductDetailBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.util.Converters
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.ecommerce.ProductDiscountModel

/**
 * Takes the Context that is later passed to DataManager.handleApiError. The LifecycleOwner is
 * stored but not read by any method here.
 */
class EcommerceProductDetailPresenter(private val context: Context, private val owner: LifecycleOwner)
    : MvpBasePresenter<EcommerceProductDetailView>() {

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Every request's Disposable is added here, so the owner of this composite decides when
     * in-flight calls are cancelled.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    @Inject
    lateinit var userService: UserService

    /**
     * The lateinit fields are filled at construction by the app component. Any method that runs
     * before this injection would throw UninitializedPropertyAccessException.
     */
    init {
        App.getAppComponent().inject(this)
    }

    /**
     * The URL fixes from=0 and size=3, so this overload asks for only the first three matching
     * hits.
     */
    fun getListPharmacyHasProductId(productDetailBody: ProductDetailBody) {

        this.showLoading()

        val subscribe = userService
            .getListPharmacyHasProduct("https://search.example/pharmacy-inventory/_search?pretty=true&from=0&size=3", "Basic YOUR_BASIC_AUTH_CREDENTIALS", productDetailBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ product: ProductDetailResponse ->
                this.getListPharmacyHasProductIdSucess(product)
            }, { e: Throwable ->
                this.handleError(e)
            })
        compositeSubscription.add(subscribe)
    }

    /**
     * This overload's URL has no from or size, so any paging has to come from the JSON body passed
     * in.
     */
    fun getListPharmacyHasProductId(jsonElement: JsonElement) {

        this.showLoading()

        val subscribe = userService
            .getListPharmacyHasProduct("https://search.example/pharmacy-inventory/_search?pretty=true", "Basic YOUR_BASIC_AUTH_CREDENTIALS", jsonElement)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ product: ProductDetailResponse ->
                this.getListPharmacyHasProductIdSucess(product)
            }, { e: Throwable ->
                this.handleError(e)
            })

        compositeSubscription.add(subscribe)
    }

    /**
     * Pages of ten hits: from is the offset into the result list. For example, from=20 requests
     * hits 21 to 30, which is the third page.
     */
    fun getProductsOfPharmacyId(from: Int, getProductOfPharmacyIdBody: GetProductOfPharmacyIdBody) {

        val url = "https://search.example/pharmacy-inventory/_search?pretty=true&from=" + from + "&size=10"

        this.showLoading()

        val subscribe = userService
            .getProductOfPharmacy(url, "Basic YOUR_BASIC_AUTH_CREDENTIALS", getProductOfPharmacyIdBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::getProductByPharmacyIdSucess, this::handleError)

        compositeSubscription.add(subscribe)
    }

    /**
     * Same endpoint as the paged overload, but this sends the caller's JSON query unchanged and
     * adds no paging to the URL.
     */
    fun getProductsOfPharmacyId(jsonElement: JsonElement) {

        this.showLoading()

        val subscribe = userService
            .getProductOfPharmacy("https://search.example/pharmacy-inventory/_search?pretty=true", "Basic YOUR_BASIC_AUTH_CREDENTIALS", jsonElement)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::getProductByPharmacyIdSucess, this::handleError)

        compositeSubscription.add(subscribe)
    }

    /**
     * Shared success handler for both getProductsOfPharmacyId overloads and getESProductInventory.
     * It forwards only the inner hits list. If hits or hits.hits is null, loading is hidden but
     * the view gets no callback.
     */
    private fun getProductByPharmacyIdSucess(productDetailResponse: ProductDetailResponse) {
        if (view !== null) {
            this.hideLoading()

            productDetailResponse.hits?.hits?.let { view?.getProductByPharmacyIdSucess(it) }
        }
    }


    fun getESProductInventory(jsonElement: JsonElement) {

        this.showLoading()

        val subscribe = userService
            .getESProductInventory("Basic YOUR_BASIC_AUTH_CREDENTIALS", jsonElement)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::getProductByPharmacyIdSucess, this::handleError)

        compositeSubscription.add(subscribe)
    }

    /**
     * Fetches one product document by id. For example, id "abc" builds the URL ending in
     * /product/_doc/abc. Failures go to requestGetProductDetailFail rather than requestFail.
     */
    fun getProductDetailJsonElementById(productId: String) {
        this.showLoading()


        val subscribe = userService
            .getProductSearchJsonElementDetail(
                "https://search.example/product/_doc/" + productId,
                "Basic YOUR_BASIC_AUTH_CREDENTIALS"
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::getProductDetailSucess, this::handleGetProductError)


        compositeSubscription.add(subscribe)
    }

    /**
     * Sends a search query instead of an id but shares the same success and error handlers as the
     * id-based overload.
     */
    fun getProductDetailJsonElementById(jsonElement: JsonElement) {
        this.showLoading()


        val subscribe = userService
            .getProductSearchDetail(
                "Basic YOUR_BASIC_AUTH_CREDENTIALS",
                jsonElement
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::getProductDetailSucess, this::handleGetProductError)


        compositeSubscription.add(subscribe)
    }

    private fun getListPharmacyHasProductIdSucess(productDetailResponse: ProductDetailResponse) {

        this.hideLoading()

        if (view !== null) {
        }
    }

    /**
     * The raw JsonElement is parsed into ProductSearchSourceModel with a new Gson instance. Both
     * the raw JSON and the parsed model are stored on the ProductSearchModel, so the view can read
     * typed fields or the original JSON.
     */
    private fun getProductDetailSucess(jsonElement: JsonElement) {
        this.hideLoading()


        if (view !== null) {
            val productSearchSourceModel =
                Gson().fromJson(jsonElement, ProductSearchSourceModel::class.java)
            val productDetailModel = ProductSearchModel()
            productDetailModel.jsonElement = jsonElement
            productDetailModel.source = productSearchSourceModel
            view!!.getProductDetailSuccess(productDetailModel)
        }
    }

    /**
     * Error path for every request except product detail. Loading is hidden before DataManager
     * handles the error.
     */
    private fun handleError(throwable: Throwable) {

        if (view !== null) {

            view!!.hideLoading()

            // The view is checked again inside the callback because handleApiError decides when,
            // or whether, to call back.
            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(e: Throwable) {
                    if (view !== null) {
                        view!!.requestFail(e)
                    }
                }

            })
        }
    }


    /**
     * Differs from handleError only in the view method it reports to, so product-detail failures
     * can be handled separately by the view.
     */
    private fun handleGetProductError(throwable: Throwable) {

        if (view !== null) {

            view!!.hideLoading()

            dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
                override fun handleError(e: Throwable) {
                    if (view !== null) {
                        view!!.requestGetProductDetailFail(e)
                    }
                }

            })
        }
    }


    private fun showLoading() {
        if (view !== null) {
            view!!.showLoading()
        }
    }

    private fun hideLoading() {
        if (view !== null) {
            view!!.hideLoading()
        }
    }

    /**
     * /carts/{cartId}/inventory-items
     * create or update an inventory cart item
     */
    fun createOrUpdateCartItem(cartId: String, inventoryModel: InventoryModel) {
        // Unlike the other requests, this authenticates with the stored DataManager access token.
        // For example, cartId "42" gives .../prod/carts/42/inventory-items.
        val URL_VALROVIK =
                "https://cart.example/prod/carts/" + cartId + "/inventory-items"
        val accessToken = dataManager.accessToken
        this.showLoading()
        val subscribe = userService
                .createOrUpdateCartItem(URL_VALROVIK, accessToken, inventoryModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::createOrUpdateCartSucess, this::handleError)

        compositeSubscription.add(subscribe)
    }

    /**
     * Expects the response to carry data. The !! throws if data is null, and that exception is
     * thrown inside the success consumer.
     */
    private fun createOrUpdateCartSucess(cartRequestResponse: CartRequestResponse) {

        this.hideLoading()

        if (view !== null) {
            view?.createOrUpdateCartSucess(cartRequestResponse.data!!)
        }
    }

    /**
     * get ES pharmacy that have product_id
     */
    fun getESPharmaciesInventory(jsonElement: JsonElement) {

        this.showLoading()
        // Response is a list of InventoryPharmaciesResponse, one per pharmacy entry returned for
        // the query.
        val subscribe = userService
                .getESPharmaciesInventory(
                        "Basic YOUR_BASIC_AUTH_CREDENTIALS",
                        jsonElement
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getPharmaciesInventorySucess, this::handleError)


        compositeSubscription.add(subscribe)
    }

    /**
     * Loading is hidden only while a view is attached, which is harmless because hideLoading
     * itself needs a view.
     */
    private fun getPharmaciesInventorySucess(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>) {
        if (view !== null) {

            this.hideLoading()
            view?.getProductPharmaciesInventorySucess(inventoryPharmaciesResponse)
        }
    }

    /**
     * get One Product Inventory that have PharmacyId and prodct_id
     */
    fun getESPharmacyInventoryOneItem(jsonElement: JsonElement) {

        this.showLoading()
        // Expected to return a single InventoryPharmaciesModel for one pharmacy and product pair,
        // rather than a list.
        val subscribe = userService
                .getESProductInventoryOneItem(
                        "Basic YOUR_BASIC_AUTH_CREDENTIALS",
                        jsonElement
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getESProductInventoryOneItemSucess, this::handleError)


        compositeSubscription.add(subscribe)
    }

    private fun getESProductInventoryOneItemSucess(InventoryPharmacyModel: InventoryPharmaciesModel) {
        if (view !== null) {

            this.hideLoading()
            view?.getESProductInventoryOneItemSucess(InventoryPharmacyModel)
        }
    }

    fun getProductDiscount(mProductId: String, mPharmacyId: Long) {

        // Built with org.json and then turned into a Gson JsonElement through its string form,
        // because UserService takes a JsonElement. For example, ("p1", 7) gives
        // {"mProductId":"p1","mPharmacyId":7}.
        val requestBody = JSONObject()
        requestBody.put("mProductId", mProductId)
        requestBody.put("mPharmacyId", mPharmacyId)

        val jsonObject: JsonElement =
            Converters.fromStringToObject(requestBody.toString(), JsonElement::class.java)

        this.showLoading()
        val subscribe = userService
            .getProductDiscount(
                "Basic YOUR_BASIC_AUTH_CREDENTIALS",
                jsonObject
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::getProductDiscountSucess, this::handleError)


        compositeSubscription.add(subscribe)
    }

    /**
     * Forwards the discount list unchanged. An empty list is still delivered to the view.
     */
    private fun getProductDiscountSucess(jsonElement: ArrayList<ProductDiscountModel>) {
        if (view !== null) {

            this.hideLoading()
            view?.getProductDiscountSucess(jsonElement)
        }
    }
}
