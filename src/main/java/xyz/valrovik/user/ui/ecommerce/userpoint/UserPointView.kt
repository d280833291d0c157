/*
 * Paging list view contract for ProductSearchModel results, adding callbacks through which the
 * user point screen receives a loaded UserCurrentRequest or a failed request's throwable.
 */
package xyz.valrovik.user.ui.ecommerce.userpoint

import xyz.valrovik.common.models.ecommerce.ProductSearchModel
import xyz.valrovik.user.ui.base.BaseEcommerceSearchPagingListView
import xyz.valrovik.user.ui.home.model.UserCurrentRequest

interface UserPointView : BaseEcommerceSearchPagingListView<ProductSearchModel, ProductSearchModel> {

    /**
     * User points loaded
     */
    fun getUserPointsSuccess(userCurrentRequest: UserCurrentRequest?)

    /**
     * Request failed
     */
    fun requestFail(throwable: Throwable?)
}
