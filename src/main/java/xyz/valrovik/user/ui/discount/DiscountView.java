/*
 * View contract for the discount list: BaseView callbacks for a DiscountList plus an error hook
 * and a plain-list success callback.
 */
package xyz.valrovik.user.ui.discount;

import java.util.ArrayList;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;

public interface DiscountView extends BaseView<DiscountList> {
    void getListError();
    void getUserDiscountListSuccess(ArrayList<DiscountInfo> data);
}
