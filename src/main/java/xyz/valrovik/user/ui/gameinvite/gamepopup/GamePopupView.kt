/*
 * Declares a view contract typed on DiscountDetail, adding a getDetailError callback.
 */
package xyz.valrovik.user.ui.gameinvite.gamepopup

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.ui.discount.model.DiscountDetail

interface GamePopupView : BaseView<DiscountDetail> {
    fun getDetailError(): Unit?
}
