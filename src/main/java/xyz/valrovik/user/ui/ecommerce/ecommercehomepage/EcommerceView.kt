/*
 * Declares the callbacks a presenter uses to hand results back to the e-commerce home screen, on
 * top of the paged product-search list callbacks inherited from BaseEcommerceSearchPagingListView.
 * Most requests come as a success and failure pair: category lists, filter lists, product detail,
 * refer-a-friend get and post, game invites and optimal inventory. Failures carry a Throwable that
 * may be null. The current-user, rating, order-detail and discount-code callbacks have no paired
 * failure method and take a nullable result, so implementations must handle null there.
 */
package xyz.valrovik.user.ui.ecommerce.ecommercehomepage

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductDetailModel
import xyz.valrovik.common.models.ecommerce.ProductDetailSourceModel
import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.payment.SortType
import xyz.valrovik.user.models.ecommerce.CategoryResponseModel
import xyz.valrovik.user.models.ecommerce.CountryManufacturerItemModel
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView
import xyz.valrovik.user.ui.discount.model.DiscountDetail
import xyz.valrovik.user.ui.home.model.RequestForRating
import xyz.valrovik.user.ui.home.model.UserCurrentRequest
import xyz.valrovik.user.ui.order.models.OrderDetail

interface EcommerceView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun getESProductCategorySuccess(categoryModel: CategoryResponseModel)
    fun getESProductCategoryFail(throwable: Throwable?)

    fun createOrUpdateCartSucess(cartDataRequestResponse: CartDataRequestResponse)
    fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse)
    /**
     * Both filter callbacks return the SortType together with the data, so the view receives the
     * ordering alongside the results.
     */
    fun getESProductFilterSuccess(countryManufacturerModel: ArrayList<CountryManufacturerItemModel>, sortType: SortType)
    fun getESProductFilterError(throwable: Throwable?)
    fun getESProductIndexFilterSuccess(arrayList: ArrayList<ProductSearchModel>, sortType: SortType)
    fun getESProductIndexFilterError(throwable: Throwable?)

    /**
     * A failure callback whose signature names no particular request.
     */
    fun requestFail(throwable: Throwable?)
    fun getOrderDetailSuccess(orderDetail: OrderDetail?)
    fun getProductDetailSuccess(productDetailModel: ProductDetailModel)
    fun getProductDetailError(throwable: Throwable?)
    fun getCurrentSuccess(userCurrentRequest: UserCurrentRequest?)
    fun getReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?)
    fun getReferByFriendFail(throwable: Throwable?)
    fun postReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?)
    fun postReferByFriendFail(throwable: Throwable?)
    fun getAvailableRatingSuccess(requestForRating: RequestForRating?)
    fun getGameInviteFriendSuccess(joinGameResponse: PlayerModel)
    fun getGameInviteFriendFail(throwable: Throwable?)
    fun getAvailableDiscountCodeSuccess(discountDetail: DiscountDetail?)
    fun getProductInventoryOptimalSucess(productDetailSourceModel: ProductDetailSourceModel)
    fun getProductInventoryOptimalError(throwable: Throwable?)
}
