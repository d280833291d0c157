/*
 * Declares the callbacks the search screen's view receives from the code that loads its data. Most
 * requests come as success and error pairs: search hints, optimal inventory, Rx search, filtered
 * index results, product detail and a generic request. Cart updates and plain product search have
 * only a success callback here. Paging list behaviour is inherited from
 * BaseEcommerceSearchPagingListView, typed on ProductSearchModel.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercesearch

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.models.searchrx.SearchRXModel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface EcommerceSearchView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun getSearchHintError(throwable: Throwable?)
    fun getSearchHintSuccess(searchRXModel: SearchRXModel)

    fun getProductInventoryOptimalSucess(productDetailSourceModel: ProductDetailSourceModel)
    fun getProductInventoryOptimalError(throwable: Throwable?)


    fun getSearchRxSuccess(searchRXModel: SearchRXModel)
    fun getSearchRxError(throwable: Throwable?)

    fun createOrUpdateCartSucess(cartDataRequestResponse : CartDataRequestResponse)

    /**
     * Delivers filtered results with their total and the sort that applied; the total and sortType
     * may be null.
     */
    fun getESProductIndexFilterSuccess(productSearchModels: ArrayList<ProductSearchModel>, productSearchTotalModel: ProductSearchTotalModel?,sortType: SortType?)
    fun getESProductIndexFilterError(throwable: Throwable?)

    fun productSearchSuccess(productSearchModel: ArrayList<ProductSearchModel>, total: ProductSearchTotalModel?)

    fun getProductDetailSuccess(productDetailModel: ProductDetailModel)
    fun getProductDetailError(throwable: Throwable?)

    /**
     * Generic outcome pair whose success value, a MedicalResponse, may itself be null.
     */
    fun requestFail(throwable: Throwable?)
    fun requestSuccess(medicalResponse: MedicalResponse?)
}
