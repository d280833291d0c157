/*
 * Declares the callbacks that a pharmacy product screen gets from its data layer, on top of the
 * paging search list contract with ProductSearchModel for both type arguments. Most results come
 * in success and error pairs: product lists by id, categories, manufacturer filters and product
 * details. Cart updates, pharmacy public info, user discounts and a generic request have their own
 * callbacks. Nothing here fixes an order of calls, so the implementer handles each callback as it
 * arrives.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercepharmacyproduct

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.models.ecommerce.CategoryResponseModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView
import xyz.valrovik.user.ui.discount.model.DiscountInfo

interface EcommercePharmacyProductView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun getListProductByListIdSuccess(productSearchResponse: ProductSearchResponse)

    /**
     * This is the only error callback here that takes a non-null Throwable.
     */
    fun getListProductByListIdError(ex: Throwable)

    fun getESProductCategorySuccess(categoryResponseModel: CategoryResponseModel)

    fun getESProductCategoryFail(throwable: Throwable?)

    /**
     * The SortType comes with the manufacturer list, so the implementer can tell which filter the
     * list answers.
     */
    fun getESProductFilterSuccess(lstManufacturer: ArrayList<CountryManufacturerItemModel>, type: SortType)

    fun getESProductFilterError(throwable: Throwable?)

    /**
     * The total model is nullable, so a product list can arrive without a total.
     */
    fun getProductByPharmacyIdSucess(lstproductSearchModel: ArrayList<ProductDetailModel>, productSearchTotalModel: ProductSearchTotalModel?)

    fun getOneProductDetailSuccess(productDetailModel: ProductDetailModel)

    fun getProductDetailSuccess(lstproductSearchModel: ArrayList<ProductDetailModel>)

    fun getProductDetailError(throwable: Throwable?)

    fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse)

    fun getPharmacyPublicInfoSuccessfull(pharmacyData: PharmacyData)

    fun getUserDiscountListSuccess(lstDiscount: ArrayList<DiscountInfo>)

    fun requestSuccess(response: MedicalResponse?)

    fun requestFail(throwable: Throwable?)
}
