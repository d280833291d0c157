/*
 * Contract for the detail screen: BaseView delivery of DiscountDetail, plus a failure callback.
 */
package xyz.valrovik.user.ui.discount.discountdetail;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;

public interface DiscountDetailView extends BaseView<DiscountDetail> {

    public void getDetailError();
}
