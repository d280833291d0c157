/*
 * Defines the screen callbacks the reward-point presenter uses for report results, post results
 * and failures. The loading and content calls the presenter also makes come from the paging list
 * base view.
 */
package xyz.valrovik.user.ui.ecommerce.rewardpoint

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.common.models.rewardpoint.RewardPointReportModel
import xyz.valrovik.user.models.responses.OKMessage
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView

interface RewardPointView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {
    fun requestFail(throwable: Throwable?)

    fun postRewardPointSuccess(searchRXModel: OKMessage?)

    fun postRewardPointError(throwable: Throwable?)

    fun getUserPointReportSuccess(rewardPointReportModel: RewardPointReportModel?)
}
