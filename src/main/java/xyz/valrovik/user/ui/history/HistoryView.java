/*
 * Lists what the history presenter can ask the screen to do. Beyond the loading, content and error
 * states that come from BaseView, it can deliver a page of orders, report rating or deletion
 * success, and hand over other request results.
 */
package xyz.valrovik.user.ui.history;

import java.util.List;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.history.model.HistoryData;
import xyz.valrovik.user.ui.history.model.OrderHistoryList;

public interface HistoryView extends BaseView<OrderHistoryList> {
    void getOrderProcessingSucessfull(int totalCount);
    void showData(List<HistoryData> dataList);
    void notifyRatingSuccess();
    void notifyDeleteHistoryOrderSuccess();
    void requestSuccess(MedicalResponse response);
    void requestFail(Throwable e);
}
