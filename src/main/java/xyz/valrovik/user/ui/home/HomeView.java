/*
 * Callbacks that HomePresenter uses to deliver results to the home screen, on top of BaseView over
 * MedicalResponse.
 */
package xyz.valrovik.user.ui.home;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.game.GameInviteModel;
import xyz.valrovik.user.models.responses.MedicalResponse;
import xyz.valrovik.user.ui.discount.model.DiscountDetail;
import xyz.valrovik.user.ui.home.model.RequestForRating;
import xyz.valrovik.user.ui.home.model.UserCurrentRequest;
import xyz.valrovik.user.ui.order.models.OrderDetail;

public interface HomeView extends BaseView<MedicalResponse> {
    /**
     * Called only when the response has a consultation or a medical request, after any ship
     * coordinates have been saved.
     */
    void getCurrentSuccess(UserCurrentRequest request);

    void getAvailableDiscountCodeSuccess(DiscountDetail discountDetail);

    void getAvailableRatingSuccess(RequestForRating requestForRating);

    void uploadImageToS3Sucess();

    void getOrderDetailSuccess(OrderDetail orderDetail);

    /**
     * Called from HomePresenter.handleError only after DataManager.handleApiError passes the error
     * back, as happens for rating-check and S3 upload failures.
     */
    void requestFail(Throwable e);

    void getGamePopupAvailableSuccess(GameInviteModel gameInviteModel);
}
