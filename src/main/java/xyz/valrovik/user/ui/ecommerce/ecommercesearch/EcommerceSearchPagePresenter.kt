/*
 * Runs product search, product detail, cart and search-suggestion requests through UserService and
 * reports each result to an EcommerceSearchView. Each request runs on the io scheduler and is
 * delivered on the Android main thread. Its Disposable goes into the shared injected
 * CompositeDisposable. Success handlers hide loading and pass the parsed result to the view. Some
 * error handlers send the throwable through DataManager.handleApiError before the view sees it,
 * while others hand it straight to the view. View calls are skipped when view is null, so a result
 * that arrives with no view attached is dropped.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.google.gson.Gson
import com.google.gson.JsonElement

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import javax.inject.Inject

import timber.log.Timber

import xyz.valrovik.common.models.ecommerce.InventoryModel
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.body.SearchByProductNameBody
import xyz.valrovik.common.models.ecommerce.cart.CartRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.user.App
import xyz.valrovik.user.datamanager.DataManager
import xyz.valrovik.user.dataservice.UserService
import xyz.valrovik.user.models.paging.ecommercesearch.EcommerceSearchDataSourceChannel
import xyz.valrovik.user.models.searchrx.SearchRXModel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListPresenter

/**
 * context is used only when an error is handed to DataManager.handleApiError.
 */
class EcommerceSearchPagePresenter(
  private val context: Context,
  private val owner: LifecycleOwner) : BaseEcommerceSearchPagingListPresenter<ProductSearchModel, EcommerceSearchDataSourceChannel, EcommerceSearchView>() {

  /**
   * Holds the Disposable of every request started by this presenter.
   */
  @Inject lateinit var compositeSubscription: CompositeDisposable
  @Inject lateinit var dataManager: DataManager
  @Inject lateinit var userService: UserService

  init {
    // Injection runs in init so the three lateinit fields are set before any request method reads
    // them; reading one earlier throws UninitializedPropertyAccessException.
    App.getAppComponent().inject(this)
  }

  // [BEGIN] ecommerceSearch
  fun getProduct(from: Int, requestBody: SearchByProductNameBody) {
    // Page size is fixed at 20 and from is the offset of the first hit, so from=40 asks for hits
    // 41 to 60; the base address already has a query string, which is why the parameters start
    // with &.
    val url = String.format("%s&size=%d&from=%d", "https://search.example/product/_search?pretty=true", 20, from)
    showLoading()

    // Uses a fixed Basic authorization value, whereas the cart, search-rx and filter calls use the
    // user's access token from DataManager.
    val productSearchObservable = userService.getProductSearch(url, "Basic <ELASTIC_AUTH_PLACEHOLDER>", requestBody)

    // subscribeOn moves the network call to the io scheduler wherever it sits in the chain, and
    // observeOn brings results back to the main thread so the view can be touched.
    val subscription = productSearchObservable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe({ channel: ProductSearchResponse ->
        handleLoadAfterSuccess(channel.hits!!.hits, channel.hits!!.total)
      }, { throwable: Throwable ->
        handleError(throwable)
      })

    compositeSubscription.add(subscription)
  }

  /**
   * Sends a caller-built JSON query with no size or from parameters, so any paging must be
   * expressed inside requestBody.
   */
  fun getProduct(requestBody: JsonElement) {
    showLoading()

    val productSearchObservable = userService.getProductSearch("https://search.example/product/_search?pretty=true", "Basic <ELASTIC_AUTH_PLACEHOLDER>", requestBody)

    val subscription = productSearchObservable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe({ channel: ProductSearchResponse ->
        handleLoadAfterSuccess(channel.hits!!.hits, channel.hits!!.total)
      }, { throwable: Throwable ->
        handleError(throwable)
      })

    compositeSubscription.add(subscription)
  }

  /**
   * Unlike the other getProduct overloads this one does not call showLoading, but its success and
   * error paths still hide loading.
   */
  fun getProduct(from: Int, requestBody: String) {

    // The first page (from 0 or less) asks for 10 hits and later pages ask for 20, so from=10
    // gives size=20 and covers hits 11 to 30.
    val size =
      if (from > 0)  {
        20
      } else {
        10
      }

    val url = String.format("%s&size=%d&from=%d", "https://search.example/product/_search?pretty=true", size, from)
    val productSearchObservable = userService.getProductSearch(url, "Basic <ELASTIC_AUTH_PLACEHOLDER>", requestBody)

    val subscription = productSearchObservable
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe({ channel: ProductSearchResponse ->
        handleLoadAfterSuccess(channel.hits!!.hits, channel.hits!!.total)
      }, { throwable: Throwable ->
        handleError(throwable)
      })

    compositeSubscription.add(subscription)
  }

  /**
   * Left empty; pages are fetched through the getProduct overloads with an explicit offset
   * instead.
   */
  override fun loadDataUsingPaging() { }
  // [END] ecommerceSearch

  private fun handleLoadAfterSuccess(data: ArrayList<ProductSearchModel>?, totalModel: ProductSearchTotalModel?) {
    hideLoading()
    // A null list means the response had no hits, and then the view gets only hideLoading; a null
    // total is still passed through when the list exists.
    if (view != null && data != null) {
      view?.productSearchSuccess(data, totalModel)
    }
  }

  /**
   * Loading is hidden first. requestFail is reached only if DataManager.handleApiError invokes the
   * callback.
   */
  private fun handleError(throwable: Throwable) {
    if (view != null) {

      view?.hideLoading()

      dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
        override fun handleError(e: Throwable) {
          view?.requestFail(e)
        }
      })
    }
  }

  override fun showLoading() {
    if (getView() != null) {
      getView()!!.showLoading()
    }
  }

  override fun hideLoading() {
    if (getView() != null) {
      getView()!!.hideLoading()
    }
  }

  // [BEGIN] getproductdetail
  fun getProductDetail(productId: String, pharmacyId: Long) {
    showLoading()

    // The document id joins the two ids with an underscore, so productId "A1" and pharmacyId 7
    // address the document A1_7.
    val url = "https://search.example/pharmacy-inventory/_doc/${productId}_${pharmacyId}"

    val getProductDetailObservable = userService.getProductSearchJsonElementDetail(url, "Basic <ELASTIC_AUTH_PLACEHOLDER>")
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())

    val subscription = getProductDetailObservable
      .subscribe(this::getProductDetailSucess, this::handleGetProductError)

    compositeSubscription.add(subscription)
  }

  private fun getProductDetailSucess(jsonElement: JsonElement) {
    hideLoading()

    if (view != null) {
      // Parsing happens only while a view is attached, using a new Gson instance to map the raw
      // JsonElement onto ProductDetailModel.
      val productDetail: ProductDetailModel = Gson().fromJson(jsonElement, ProductDetailModel::class.java) as ProductDetailModel
      view?.getProductDetailSuccess(productDetail)
    }
  }

  private fun handleGetProductError(throwable: Throwable) {
    if (view != null) {

      view?.hideLoading()

      dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
        override fun handleError(e: Throwable) {
          view?.getProductDetailError(e)
        }
      })
    }
  }
  // [END] getproductdetail

  // [BEGIN] addtocart
  fun createOrUpdateCartItem(cartId: String, inventoryModel: InventoryModel) {
    val url = "https://cart.example/prod/carts/${cartId}/inventory-items"
    // The access token is read once when the request is built and is not refreshed if the call
    // fails.
    val token = dataManager.getAccessToken()

    showLoading()

    val subscription: Disposable = userService.createOrUpdateCartItem(url, token, inventoryModel)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(Consumer { data: CartRequestResponse ->
        createOrUpdateCartSucess(data)
      }, { throwable: Throwable ->
        handleGetProductFilterError(throwable)
      })

    compositeSubscription.add(subscription)
  }

  private fun createOrUpdateCartSucess(cartRequestResponse: CartRequestResponse) {
    hideLoading()

    if (view != null) {
      // The response's data must be non-null; the view receives only that payload, not the
      // wrapper.
      view?.createOrUpdateCartSucess(cartRequestResponse.data!!)
    }
  }

  private fun handleGetProductFilterError(throwable: Throwable) {
    if (view != null) {
      view?.hideLoading()
      view?.getESProductIndexFilterError(throwable)
    }
  }
  // [END] addtocart

  // [BEGIN] SEARCH RX
  fun getSearchHint(jsonElementBody: JsonElement?) {
    // Logs the request body at error level under the filter label, as getSearchRx and
    // getESProductIndexFilter also do.
    Timber.e("getESProductIndexFilter: $jsonElementBody")

    showLoading()

    val token = dataManager.getAccessToken()
    // searchRx feeds the hint list, while getSearchRx below calls searchProduct; both parse into
    // SearchRXModel and differ only in endpoint and view callbacks.
    val subscription: Disposable = userService.searchRx(token, jsonElementBody)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(Consumer { data: SearchRXModel ->
        handleGetSearchHintSuccess(data)
      }, { throwable: Throwable ->
        handleGetSearchHintError(throwable)
      })

    compositeSubscription.add(subscription)
  }

  private fun handleGetSearchHintSuccess(searchRXModel: SearchRXModel) {
    if (view != null) {
      view?.hideLoading()
      // showContent follows hideLoading so the view leaves its loading state before the hints are
      // applied.
      view?.showContent()
      view?.getSearchHintSuccess(searchRXModel)
    }
  }

  private fun handleGetSearchHintError(throwable: Throwable) {
    if (view != null) {
      view?.hideLoading()
      view?.getSearchHintError(throwable)
    }
  }

  fun getSearchRx(jsonElementBody: JsonElement?) {
    Timber.e("getESProductIndexFilter: $jsonElementBody")

    showLoading()

    val token = dataManager.getAccessToken()
    val subscription: Disposable = userService.searchProduct(token, jsonElementBody)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(Consumer { data: SearchRXModel ->
        handleGetSearchRxSuccess(data)
      }, { throwable: Throwable ->
        handleGetSearchRxError(throwable)
      })

    compositeSubscription.add(subscription)
  }

  private fun handleGetSearchRxSuccess(searchRXModel: SearchRXModel) {
    if (view != null) {
      view?.hideLoading()
      view?.showContent()
      view?.getSearchRxSuccess(searchRXModel)
    }
  }

  private fun handleGetSearchRxError(throwable: Throwable) {
    if (view != null) {
      view?.hideLoading()
      view?.getSearchRxError(throwable)
    }
  }

  // [END] SEARCH RX

  fun getESProductIndexFilter(jsonElementBody: JsonElement, sortType: SortType) {
    Timber.e("getESProductIndexFilter: $jsonElementBody")

    showLoading()

    val token = dataManager.getAccessToken()
    val subscription: Disposable = userService.getESProductIndexFilter(token, jsonElementBody)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(Consumer { data: ProductSearchResponse ->
        handleGetProductIndexFilterSuccess(data, sortType)
      }, { throwable: Throwable ->
        handleGetProductIndexFilterError(throwable)
      })

    compositeSubscription.add(subscription)
  }

  private fun handleGetProductIndexFilterSuccess(productSearchResponse: ProductSearchResponse, sortType: SortType) {
    if (view != null) {
      view?.hideLoading()
      view?.showContent()
      // The hit list is required here, while total may be null and is passed on unchanged.
      view?.getESProductIndexFilterSuccess(productSearchResponse.hits?.hits!!, productSearchResponse.hits?.total, sortType)
    }
  }

  private fun handleGetProductIndexFilterError(throwable: Throwable) {
    if (view != null) {
      view?.hideLoading()
      view?.getESProductIndexFilterError(throwable)
    }
  }

  /**
   * The service parses the reply into a single ProductDetailSourceModel rather than a hit list.
   */
  fun getProductInventoryOptimal(jsonElement: JsonElement) {
    showLoading()

    val token = dataManager.getAccessToken()
    val productSearchModelObservable = userService.getESProductInventoryOptimalItem(token, jsonElement)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())

    val subscription = productSearchModelObservable
      .subscribe(this::getProductInventoryOptimalSucess, this::getProductInventoryOptimalError)

    compositeSubscription.add(subscription)
  }

  private fun getProductInventoryOptimalSucess(productDetailSourceModel: ProductDetailSourceModel) {
    hideLoading()
    if (view != null) {
      view?.getProductInventoryOptimalSucess(productDetailSourceModel)
    }
  }

  /**
   * As in handleError, the view hears of the failure only if DataManager.handleApiError invokes
   * the callback.
   */
  private fun getProductInventoryOptimalError(throwable: Throwable) {
    if (view != null) {

      view?.hideLoading()

      dataManager.handleApiError(context, throwable, object : DataManager.ApiError {
        override fun handleError(e: Throwable) {
          view?.getProductInventoryOptimalError(e)
        }
      })
    }
  }

}
