/*
 * Callbacks a pharmacy rating view implements to receive a list of feedback models, a pharmacy's
 * public data, or a request failure, on top of the BaseView contract typed to RatingDataJson.
 */
package xyz.valrovik.user.ui.rating.pharmacyrating;

import java.util.List;

import xyz.valrovik.common.models.pharmacyinfo.models.PharmacyData;
import xyz.valrovik.common.models.rating.RatingDataJson;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.ui.rating.model.PharmacyFeedbackModel;

public interface PharmacyRatingView extends BaseView<RatingDataJson> {
    void handleGetRatingFromSuccess(List<PharmacyFeedbackModel> pharmacyFeedbackModel);

    /**
     * Receives the error from a failed request; the view decides how to show it.
     */
    void requestFail(Throwable throwable);

    void getPharmacyPublicInfoSuccessfull(PharmacyData pharmacyData);
}
