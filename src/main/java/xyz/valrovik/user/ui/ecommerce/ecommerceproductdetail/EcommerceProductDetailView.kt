/*
 * Declares the callbacks that a product detail screen gets, extending the paging search list
 * contract with ProductSearchModel as both type arguments. Results arrive through separate
 * callbacks for pharmacy products, the product detail, pharmacy inventory, discounts, one
 * inventory item and cart updates. Failures have two channels, requestGetProductDetailFail and the
 * general requestFail, and both take a non-null Throwable.
 */
package xyz.valrovik.user.ui.ecommerce.ecommerceproductdetail

import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesModel
import xyz.valrovik.common.models.ecommerce.InventoryPharmaciesResponse
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.user.models.ecommerce.ProductDiscountModel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface EcommerceProductDetailView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {

    fun getProductByPharmacyIdSucess(lstproductSearchModel: ArrayList<ProductDetailModel>)

    fun getProductDetailSuccess(productSearchResponse: ProductSearchModel)

    fun getProductPharmaciesInventorySucess(inventoryPharmaciesResponse: ArrayList<InventoryPharmaciesResponse>)

    fun getProductDiscountSucess(productDiscountResponse: ArrayList<ProductDiscountModel>)

    fun getESProductInventoryOneItemSucess(inventoryPharmaciesModel: InventoryPharmaciesModel)

    fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse)

    fun requestFail(throwable: Throwable)

    fun requestGetProductDetailFail(throwable: Throwable)
}
