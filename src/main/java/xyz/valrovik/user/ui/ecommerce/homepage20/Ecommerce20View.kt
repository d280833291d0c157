/*
 * Declares the callbacks a presenter uses to hand results of the home screen's requests back to
 * its view: cart, blogs, current user, three pharmacy lists, banners, happy live posts, game data,
 * friend referrals and game invites. It builds on the shared search paging list view, with
 * ProductSearchModel as both type arguments. Most requests get a success method and a matching
 * failure method taking the Throwable, while requestFail takes one without naming a request.
 */
package xyz.valrovik.user.ui.ecommerce.homepage20

import java.util.ArrayList

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.ecommerce.cart.CartDataRequestResponse
import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData
import xyz.valrovik.user.models.banner.BannerModel
import xyz.valrovik.user.models.ecommerce.BlogResponseModel
import xyz.valrovik.user.models.game.GameInviteModel
import xyz.valrovik.user.models.game.PlayerModel
import xyz.valrovik.user.models.game.PostReferByFriendResponse
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView
import xyz.valrovik.user.ui.home.model.UserCurrentRequest

interface Ecommerce20View: BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun createOrgetUserCartSucess(cartDataRequestResponse: CartDataRequestResponse)
    /**
     * Like most payloads here, the blog response is nullable, so an implementation must handle
     * null.
     */
    fun getBlogListSucess(blogResponseModel: BlogResponseModel?)
    fun getCurrentSuccess(userCurrentRequest: UserCurrentRequest?)
    fun getPharmacySuggestListSucess(pharmacyDataList: ArrayList<PharmacyData>?)
    fun getPharmacyReoderHistorySucess(pharmacyDataList: ArrayList<PharmacyData>?)
    fun getPharmacyDiscountListSucess(pharmacyDataList: ArrayList<PharmacyData>?)
    /**
     * Carries no data; the view learns only that the user info request finished.
     */
    fun getUserInfoSucess()
    fun getUserBannerSucess(bannerList: ArrayList<BannerModel>?)
    fun getUserBannerError(throwable: Throwable)
    //get happy live
    fun getHappyLiveSucess(blogResponseModel: BlogResponseModel?)
    fun getHappyLiveError(throwable: Throwable)
    fun requestFail(throwable: Throwable)
    fun postGetGameDataSuccess(gameInviteModel: GameInviteModel?)
    fun getGameDataFail(throwable: Throwable)
    fun postReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?)
    /**
     * Unlike most failure callbacks, this one and getGameInviteFriendFail accept a null Throwable.
     */
    fun postReferByFriendFail(throwable: Throwable?)
    //get data friend referral
    fun getReferByFriendSuccess(postReferByFriendResponse: PostReferByFriendResponse?)
    fun getReferByFriendFail(throwable: Throwable)
    //get invite
    fun getGameInviteFriendSuccess(joinGameResponse: PlayerModel)
    fun getGameInviteFriendFail(throwable: Throwable?)
    fun getGamePopupAvailableSuccess(gameInviteModel: GameInviteModel?)
}
