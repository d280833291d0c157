/*
 * Declares a view contract typed on DiscountDetail, adding a getDetailError callback.
 */
package xyz.valrovik.user.ui.gameinvite.gamerule

import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.ui.discount.model.DiscountDetail

interface GameRuleView : BaseView<DiscountDetail> {
    fun getDetailError(): Unit?
}
