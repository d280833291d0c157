/*
 * Callbacks a discount-cart screen receives: the user's discount list or a list error, then a
 * verified discount code or the verification error.
 */
package xyz.valrovik.user.ui.discountcart;

import java.util.ArrayList;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.ui.discount.model.DiscountInfo;
import xyz.valrovik.user.ui.discount.model.DiscountList;

public interface DiscountCartView extends BaseView<DiscountList> {

    void getUserDiscountListSuccess(ArrayList<DiscountInfo> discountInfos);
    void getListError();
    void verifyDiscountCodeSuccess(DiscountInfo discountInfo);
    void verifyDiscountError(Throwable e);

}
