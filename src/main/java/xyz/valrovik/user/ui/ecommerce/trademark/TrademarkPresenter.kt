/*
 * Connects the trademark screen to product search and cart requests made through UserService. Each
 * public request starts a subscription that does its network work on the io scheduler and delivers
 * results on the main thread. Results go to a private success handler that hides loading and
 * forwards the data to the attached view. Failures go to handleError, which passes them through
 * DataManager. Every subscription is added to the injected CompositeDisposable, and callbacks
 * reach the view only while one is attached.
 */
package xyz.valrovik.user.ui.ecommerce.trademark

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.ProductDetailResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse
import xyz.valrovik.common.models.ecommerce.body.BoolClass
import xyz.valrovik.common.models.ecommerce.body.FilterClass
import xyz.valrovik.common.models.ecommerce.body.Geodistance
import xyz.valrovik.common.models.ecommerce.body.GetProductOfPharmacyIdBody
import xyz.valrovik.common.models.ecommerce.body.MGeoPointClass
import xyz.valrovik.common.models.ecommerce.body.ProductDetailBody
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.body.SortClass
import xyz.valrovik.common.models.ecommerce.body.Term
import xyz.valrovik.common.models.ecommerce.body.mProductId
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService

/**
 * Presenter for Trademark.
 */
class TrademarkPresenter(private val context: Context,
                         private val owner: LifecycleOwner) : MvpBasePresenter<TrademarkView>() {
    /**
     * Supplies the current location, the cart access token, the shipping address store and the API
     * error handling.
     */
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var userService : UserService
    /**
     * Collects every request subscription started by this presenter.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable


    init {
        // Fills the lateinit fields during construction, so they are set before any request method
        // can use them.
        App.getAppComponent().inject(this)
    }

    /**
     * Asks for one page of pharmacy inventory: the URL carries the caller's from offset and a
     * fixed size of 20, so from=40 requests the third page.
     */
    fun getProductsOfPharmacyId(from: Int, getProductOfPharmacyIdBody: GetProductOfPharmacyIdBody){
        showLoading()

        val productOfPharmacyUrl = "https://search.shop.example/pharmacy-inventory/_search?pretty=true&from=$from&size=20"
        // The Basic-scheme value is passed to getProductOfPharmacy next to the URL.
        val productOfPharmacy = "Basic <BASIC_AUTH_CREDENTIALS>"

        // subscribeOn applies to the upstream call wherever it sits in the chain, so the request
        // runs on io while both callbacks run on the main thread and can touch the view.
        val subscription =
                userService.getProductOfPharmacy(productOfPharmacyUrl,productOfPharmacy,getProductOfPharmacyIdBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getProductByPharmacyIdSucess, this::handleError)
        compositeSubscription.add(subscription)
    }


    /**
     * Takes a caller-built JSON query and uses a URL with no from or size, so any paging must come
     * from the body; results reach the same handler as the paged overload.
     */
    fun getProductsOfPharmacyId(jsonElement: JsonElement){
        showLoading()

        val productOfPharmacyUrl = "https://search.shop.example/pharmacy-inventory/_search?pretty=true"
        val productOfPharmacy = "Basic <BASIC_AUTH_CREDENTIALS>"

        val subscription =
                userService.getProductOfPharmacy(productOfPharmacyUrl,productOfPharmacy,jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getProductByPharmacyIdSucess, this::handleError)
        compositeSubscription.add(subscription)
    }

    /**
     * Fetches only the first 20 hits and never calls showLoading; its success handler does not
     * hide loading either, though an error still does.
     */
    fun getProductByListId(searchByProductNameBody: SearchByProductNameBody){

       val productIdUrl  = "https://search.shop.example/product/_search?pretty=true&from=0&size=20"
        val productId = "Basic <BASIC_AUTH_CREDENTIALS>"

        val subscription =
                userService.getProductSearch(productIdUrl,productId,searchByProductNameBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getListProductByListIdSucess, this::handleError)
        compositeSubscription.add(subscription)
    }


    /**
     * Builds a single-term filter on the product id, sorted by ascending geo distance from the
     * device. Example: "123" with false gives mProductId(null, 123L); with true it gives
     * mProductId("123", null). When false, paramId must parse as a Long or toLong throws.
     */
    private fun createBody(paramId :String ,bSearchByProduct :Boolean):ProductDetailBody{

        val productId = mProductId(paramId, null)

        // Filter by numeric id unless searching by product
        val idFilter =
                if(!bSearchByProduct) mProductId(null, java.lang.Long.valueOf(paramId.toLong()))
                else productId

        val term = Term(idFilter)

        val hitsList = arrayListOf<Term>()

        hitsList.add(term)

        val filterClass = FilterClass(hitsList)

        val boolClass = BoolClass(filterClass)

        // Reads the location at call time, so the sort origin is wherever DataManager currently
        // places the user.
        val geoPoint =  dataManager.currentLatLng
        val mGeoPoint = MGeoPointClass(geoPoint.latitude,geoPoint.longitude)
        val geoDistanceClass = Geodistance(null,mGeoPoint,"asc" ,
                "km", "min", "plane")

        val sort = SortClass(geoDistanceClass)

        return ProductDetailBody(boolClass,sort)

    }
    /**
     * Forwards only when hits.hits is present; otherwise the only visible effect is the hidden
     * loading indicator.
     */
    private fun getProductDetailSucess(productDetailResponse: ProductDetailResponse){
        hideLoading()
        if (view != null) {
            val hitData = productDetailResponse.hits?.hits
            if (hitData != null) {
                view?.getProductDetailSuccess(hitData)
            }
        }
    }
    private fun getProductByPharmacyIdSucess(productDetailResponse: ProductDetailResponse){

        hideLoading()
        if (view != null) {
            val hitData = productDetailResponse.hits?.hits
            if (hitData != null) {
                // The total is forwarded even when it is null.
                view?.getProductByPharmacyIdSucess(hitData, productDetailResponse.hits?.total)
            }
        }
    }
    private fun getListProductByListIdSucess(productSearchResponse: ProductSearchResponse){


        if (view != null) {
                view?.getListProductByListIdSuccess(productSearchResponse)
        }
    }


    /**
     * Runs only while a view is attached, so errors that arrive after detach are dropped.
     * DataManager calls the callback when the error is to be shown as a plain failure.
     */
    private fun handleError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context, throwable,object :DataManager.ApiError{
                override fun handleError(throwable: Throwable) {
                    view?.requestFail(throwable)
                }
            })
        }
    }



    /**
     * Both loading helpers do nothing when no view is attached.
     */
    private fun showLoading(){
        if (view!= null) {
            view!!.showLoading()
        }
    }
    private fun hideLoading(){
        if (view!= null) {
            view!!.hideLoading()
        }
    }

    /**
     * Sends the stored user access token instead of a Basic value, with cartId inserted directly
     * into the URL path.
     */
    fun createOrUpdateCartItem(cartId: String, inventoryModelBody: InventoryModel) {

        val cartItemUrl  = "https://cart-api.shop.example/prod/carts/${cartId}/inventory-items"
        val accessToken = dataManager.accessToken
        showLoading()
        val subscription = userService.createOrUpdateCartItem(cartItemUrl,accessToken,inventoryModelBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::createOrUpdateCartSucess, this::handleError)
        compositeSubscription.add(subscription)

    }


    private fun createOrUpdateCartSucess(cartRequestResponse: CartRequestResponse){
        hideLoading()

        if (view != null) {
            // Forwards only the data part of the cart response.
            view?.createOrUpdateCartSucess(cartRequestResponse.data!!)

        }

    }

    /**
     * Stores the shipping address through DataManager, with no request and no view callback.
     */
    fun saveAddress(address: String) {
        dataManager.saveShipAddress(address)
    }

}
