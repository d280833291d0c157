/*
 * Connects the pharmacy-product screen's view to remote services. Each public method turns its
 * input into a call on the injected UserService, runs it on the io scheduler and delivers the
 * result on the Android main thread to a private success or error handler, which updates the view.
 * Search calls that take a URL, and getESProductInventory, send a fixed Basic authorization
 * header. Cart, pharmacy-info, filter, category and discount calls send the access token from
 * DataManager. Every subscription goes into the shared CompositeDisposable, and every handler
 * checks that a view is attached before touching it, so results that arrive after detach are
 * dropped.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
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
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.ecommerce.CategoryResponseModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.ui.discount.model.DiscountInfo

/**
 * context is used only by the error handlers, which pass it to DataManager.handleApiError.
 */
class EcommercePharmacyProductPresenter(private val context: Context, private val owner: LifecycleOwner) : MvpBasePresenter<EcommercePharmacyProductView>() {

    /**
     * Holds every subscription this presenter starts, so the requests can be cancelled together.
     */
    @Inject
    lateinit var compositeSubscription: CompositeDisposable

    /**
     * Supplies the access token, user id and current location, stores the ship address, and shares
     * API error handling.
     */
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var userService: UserService

    init {
        // Must run before any public method, because every method reads these lateinit fields and
        // would throw UninitializedPropertyAccessException if they were not yet set.
        App.getAppComponent().inject(this)
    }

    /**
     * Pages through a pharmacy's inventory 20 hits at a time. from is the zero-based hit offset,
     * so the third page uses from = 40 and the query becomes ?pretty=true&from=40&size=20. The
     * success path passes the hits and hits.total to the view.
     */
    fun getProductsOfPharmacyId(from: Int, getProductOfPharmacyIdBody: GetProductOfPharmacyIdBody) {
        // Shown before the request starts; the success handler or handleError hides it again.
        showLoading()
        var paramSearch = "?pretty=true&from=${from}&size=20"
        userService.getProductOfPharmacy("https://search.example/pharmacy-inventory/_search" + paramSearch,
                "Basic YOUR_BASIC_AUTH_CREDENTIALS", getProductOfPharmacyIdBody)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                        { data ->
                            getProductByPharmacyIdSucess(data)
                        },
                        { t: Throwable ->
                            handleError(t)
                        }
                ).also {
                    // Registering the disposable lets the shared container cancel this request
                    // while it is still running.
                    compositeSubscription.add(it)
                }
    }

    /**
     * Uses the same success path as the paged pharmacy query. Errors go to
     * getListProductByListIdError, which hands the raw throwable to the view and skips
     * DataManager's API error handling.
     */
    fun getESProductInventory(jsonElement: JsonElement) {
        showLoading()
        userService.getESProductInventory("Basic YOUR_BASIC_AUTH_CREDENTIALS",jsonElement)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                        { data ->
                            getProductByPharmacyIdSucess(data)
                        },
                        { t: Throwable ->
                            getListProductByListIdError(t)
                        }
                ).also {
                    compositeSubscription.add(it)
                }
    }

    /**
     * The URL carries only pretty=true, so any offset or size must be set inside jsonElement.
     */
    fun getProductsOfPharmacyId(jsonElement: JsonElement) {
        showLoading()
        userService.getProductOfPharmacy("https://search.example/pharmacy-inventory/_search?pretty=true",
                "Basic YOUR_BASIC_AUTH_CREDENTIALS", jsonElement)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                        { data ->
                            getProductByPharmacyIdSucess(data)
                        },
                        { t: Throwable ->
                            handleError(t)
                        }
                ).also {
                    compositeSubscription.add(it)
                }
    }



    /**
     * Always asks for the first 20 hits. This method shows no loading indicator; only the error
     * path, through handleError, calls hideLoading.
     */
    fun getProductByListId(searchByProductNameBody: SearchByProductNameBody) {
        userService.getProductSearch("https://search.example/product/_search?pretty=true&from=0&size=20",
                "Basic YOUR_BASIC_AUTH_CREDENTIALS", searchByProductNameBody)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                        { data ->
                            getListProductByListIdSucess(data)
                        },
                        { t: Throwable ->
                            handleError(t)
                        }
                ).also {
                    compositeSubscription.add(it)
                }
    }

    /**
     * Builds a query body with a single term filter on the product id, sorted ascending by plane
     * distance in km from the device's current location, using the min mode.
     */
    private fun createBody (paramId :String, bSearchByProduct:Boolean):ProductDetailBody
    {
        val mProductId = mProductId(paramId.toString(), null)
        // When bSearchByProduct is false, the id is parsed to a Long, so "123" becomes 123L and a
        // non-numeric paramId throws NumberFormatException. When it is true, the id stays a
        // string.
        val queryId = if (!bSearchByProduct) mProductId(null, paramId.toLong()) else mProductId
        val term = Term(queryId)
        val mutableListTerm = ArrayList<Term>()
        mutableListTerm.add(term)
        val filter = FilterClass(mutableListTerm)
        val boolClass = BoolClass(filter)
        // The location is read when the body is built, so the sort centre is wherever the device
        // was at that moment.
        val userLatLng: LatLng = dataManager.getCurrentLatLng()
        val geoPoint = MGeoPointClass(userLatLng.latitude, userLatLng.longitude)
        val geodistance = Geodistance(null, geoPoint, "asc", "km", "min", "plane")
        val sortClass = SortClass(geodistance)
        return ProductDetailBody(boolClass, sortClass)
    }

    /**
     * hideLoading runs even when the response has no hits list, so the indicator never stays up on
     * an empty result.
     */
    private fun getProductDetailSucess(productDetailResponse: ProductDetailResponse) {
        hideLoading()
        if (view != null && productDetailResponse?.hits?.hits != null) {
            view?.getProductDetailSuccess(productDetailResponse?.hits?.hits!!)
        }
    }

    /**
     * hits.total is passed along with the current page of hits.
     */
    private fun getProductByPharmacyIdSucess(productDetailResponse: ProductDetailResponse) {
        hideLoading()
        if (view != null && productDetailResponse?.hits?.hits != null) {
            view?.getProductByPharmacyIdSucess(productDetailResponse?.hits?.hits!!,productDetailResponse?.hits?.total)
        }
    }

    /**
     * The whole response is forwarded, with no null check on its contents.
     */
    private fun getListProductByListIdSucess(productSearchResponse: ProductSearchResponse) {
        if (view != null) {
            view?.getListProductByListIdSuccess(productSearchResponse)
        }
    }

    private fun getListProductByListIdError(t: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view?.getListProductByListIdError(t)
        }
    }

    /**
     * Hides the loading indicator, then lets DataManager.handleApiError process the failure. The
     * view's requestFail is reached only through the callback, and view?. drops it if the view has
     * detached by then.
     */
    private fun handleError(t: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context,t,object : DataManager.ApiError {
                override fun handleError(t: Throwable) {
                    view?.requestFail(t)
                }
            })
        }
    }

    /**
     * view comes from MvpBasePresenter and is null once detached, hence the check.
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
     * Sends inventoryModelBody to the inventory-items path of the given cart, so cartId "c1" gives
     * .../carts/c1/inventory-items. The header is the user's access token.
     */
    fun createOrUpdateCartItem(cartId: String, inventoryModelBody: InventoryModel) {
        val url  = "https://cart.example/prod/carts/${cartId}/inventory-items"
        val token = dataManager.getAccessToken()
        showLoading()
        userService.createOrUpdateCartItem(url,token,inventoryModelBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { data ->
                            createOrUpdateCartSucess(data)
                        },
                        { t: Throwable ->
                            handleError(t)
                        }
                ).also {
                    compositeSubscription.add(it)
                }
    }

    private fun createOrUpdateCartSucess(it: CartRequestResponse) {
        hideLoading()
        if (view != null) {
            // If data is null, the NullPointerException is thrown inside RxJava's onNext lambda,
            // which routes it to the error consumer, handleError.
            view?.createOrUpdateCartSucess(it.data!!)
        }
    }

    /**
     * Only stores the value through DataManager; no request is made and the view is not touched.
     */
    fun saveAddress(address: String?) {
        dataManager.saveShipAddress(address)
    }

    /**
     * Fetches public pharmacy info by Long id using the access token; the result goes to the same
     * handler as the location-aware overload.
     */
    fun getPharmacyPublicInfo(pharmacyId: Long)
    {
        val token = dataManager.getAccessToken()
        showLoading()
        userService.getPharmacyPublicInfo(token, pharmacyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { data ->
                            getPharmacyPublicInfoSuccessfull(data)
                        },
                        { t: Throwable ->
                            handleError(t)
                        }
                ).also {
                    compositeSubscription.add(it)
                }
    }

    /**
     * Location-aware variant: the Int id is widened to Long and sent with the user's coordinates.
     */
    fun getPharmacyPublicInfo(mPharmacyId: Int, userLat:Double, userLng:Double)
    {
        showLoading()
        userService.getPharmacyPublicInfoWithLatlng(dataManager.getAccessToken(), mPharmacyId.toLong(), userLat,userLng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({

                    getPharmacyPublicInfoSuccessfull(it!!)

                },{
                    // RxJava 2 always passes a non-null throwable to onError, so this always
                    // reaches handleError.
                    if (it != null)
                        handleError(it)
                })
                .also {
                    compositeSubscription.add(it)
                }
    }

    private fun getPharmacyPublicInfoSuccessfull(pharmacyinfo:PharmacyData)
    {
        hideLoading()
        if (view != null)
            view?.getPharmacyPublicInfoSuccessfull(pharmacyinfo)
    }

    /**
     * Fetches a single inventory document by its id instead of running a search. For example,
     * productId "A7" with pharmacyId 12 gives the document id "A7_12".
     */
    fun getProductDetail(productId:String, pharmacyId:Long)
    {
        showLoading()
        // Inventory documents are keyed by "<productId>_<pharmacyId>"
        var documentId = productId+"_"+pharmacyId
        userService.getProductSearchJsonElementDetail("https://search.example/pharmacy-inventory/_doc/${documentId}","Basic YOUR_BASIC_AUTH_CREDENTIALS")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                        { data ->
                            getProductDetailSucess(data)
                        },
                        { t: Throwable ->
                            handleGetProductError(t)
                        }
                ).also {
                    compositeSubscription.add(it)
                }
    }

    /**
     * A new Gson maps the raw JSON onto ProductDetailModel, ignoring fields the model lacks. A
     * structural mismatch throws JsonSyntaxException inside onNext, which RxJava sends to
     * handleGetProductError.
     */
    private fun getProductDetailSucess(jsonElement: JsonElement) {
        hideLoading()
        if (view != null) {
            val gson = Gson()
            val item = gson.fromJson(jsonElement, ProductDetailModel::class.java)
            view?.getOneProductDetailSuccess(item)
        }
    }

    /**
     * Same flow as handleError, except the final callback reports getProductDetailError to the
     * view.
     */
    private fun handleGetProductError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context,throwable,object : DataManager.ApiError {
                override fun handleError(throwable: Throwable) {
                    view?.getProductDetailError(throwable)
                }
            })
        }
    }

    /**
     * sortType is not sent to the service; it is carried through unchanged to the success handler,
     * so the view receives it alongside the list.
     */
    fun getESProductFilter(jsonElementBody: JsonElement?, sortType: SortType) {
        // Without an access token the method returns silently: no loading indicator, no request
        // and no view callback.
        if (dataManager.getAccessToken().isNullOrEmpty()) {
            return
        }
        showLoading()
        var header = dataManager.getAccessToken()

        userService.getESProductFilter(header, jsonElementBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( {
                    data -> handleGetProductFilterSuccess(data, sortType)
                },
                        { t: Throwable ->
                            handleGetProductFilterError(t)
                        })
                .also {
                    compositeSubscription.add(it)
                }
    }

    private fun handleGetProductFilterError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            dataManager.handleApiError(context,throwable,object : DataManager.ApiError {
                override fun handleError(throwable: Throwable) {
                    view?.getESProductFilterError(throwable)
                }
            })
        }
    }

    /**
     * Besides hiding the loading indicator, showContent is called before the list is delivered.
     */
    private fun handleGetProductFilterSuccess(lstData:ArrayList<CountryManufacturerItemModel>, sortType: SortType) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getESProductFilterSuccess(lstData, sortType)
        }
    }

    /**
     * Unlike getESProductFilter, this method sends the token without checking it, even if it is
     * null or empty.
     */
    fun getESProductCategory() {
        showLoading()
        var header = dataManager.getAccessToken()

        userService.getESProductCategory(header)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( {
                    data -> handleGetProductCategorySuccess(data)
                },
                        { t: Throwable ->
                            handleGetProductCategoryError(t)
                        }).also {
                    compositeSubscription.add(it)
                }
    }

    private fun handleGetProductCategorySuccess(categoryModel: CategoryResponseModel) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getESProductCategorySuccess(categoryModel)
        }
    }

    /**
     * Passes the throwable straight to the view, without DataManager's API error handling. The
     * discount-list request also reports its failures here.
     */
    private fun handleGetProductCategoryError(throwable: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            view!!.getESProductCategoryFail(throwable)
        }
    }

    private fun getUserDiscountListSuccess(discountList: ArrayList<DiscountInfo>) {
        if (view != null) {
            view!!.hideLoading()
            view!!.showContent()
            view!!.getUserDiscountListSuccess(discountList)
        }
    }
    /**
     * The request is tied to the current user through dataManager.getUserId(); jsonElement may be
     * null and is passed through as is.
     */
    fun getUserDiscounttList(jsonElement: JsonElement?) {
        showLoading()
        var header = dataManager.getAccessToken()
        userService.getUserDiscountList(header, dataManager.getUserId(), jsonElement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( {
                    getUserDiscountListSuccess(it)
                },
                        {
                            // The throwable RxJava passes here is never null, so the assertion
                            // cannot fail.
                            handleGetProductCategoryError(it!!)
                        }).also {
                    compositeSubscription.add(it)
                }
    }


}
