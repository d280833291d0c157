/*
 * Adds one callback to the base list view for a failed coming-order load.
 */
package xyz.valrovik.user.ui.comingorder;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.ui.comingorder.models.ComingOrderList;

public interface ComingOrderView extends BaseView<ComingOrderList> {
    void getListError();
}
