package xyz.valrovik.user.ui.rating;

import xyz.valrovik.common.models.rating.RatingDataJson;
import xyz.valrovik.common.ui.base.BaseView;

/**
 * View contract for the rating screen, typed to RatingDataJson through BaseView.
 */
public interface RatingViewInterface  extends BaseView<RatingDataJson> {
    // Action when the submit request is clicked
    void onSubmitRequestClicked();
    // Action when request take a photo
    void onRequestTakePhoto();
}
