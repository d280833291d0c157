/*
 * Presenter-to-screen callbacks for list errors, loaded pharmacy data and failed code checks, on
 * top of BaseView.
 */
package xyz.valrovik.user.ui.phardiscount;

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.ui.discount.model.DiscountList;

public interface PharDiscountView extends BaseView<DiscountList> {
    void getListError();
    void getPharmacyPublicInfoSuccessfull(PharmacyData response);
    void verifyDiscountError(Throwable error);
}
