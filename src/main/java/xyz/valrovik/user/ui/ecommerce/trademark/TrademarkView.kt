/*
 * Callbacks through which TrademarkPresenter hands product hits, cart results and failures to the
 * screen. It builds on the paging list view, using ProductSearchModel for both type arguments.
 */
package xyz.valrovik.user.ui.ecommerce.trademark

import java.util.ArrayList
import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.ProductSearchResponse
import xyz.valrovik.common.models.ecommerce.ProductSearchTotalModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.user.models.responses.MedicalResponse
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface TrademarkView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun getProductDetailSuccess(lstProductDetail: ArrayList<ProductDetailModel>)
    /**
     * Receives the hits for one pharmacy page plus the total, which can be null.
     */
    fun getProductByPharmacyIdSucess(lstProductDetail: ArrayList<ProductDetailModel>,
                                     totalModel: ProductSearchTotalModel?)
    fun requestSuccess(medicalResponse: MedicalResponse?)
    /**
     * Called after DataManager passes an error back for display.
     */
    fun requestFail(throwable: Throwable?)
    fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse)
    fun getListProductByListIdSuccess(productSearchResponse: ProductSearchResponse)
}
