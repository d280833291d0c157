package xyz.valrovik.user.ui.rating;

import xyz.valrovik.common.models.rating.RatingContent;
import xyz.valrovik.common.models.rating.RatingDataJson;
import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.CountMessage;
import xyz.valrovik.user.models.responses.OKMessage;

/**
 * Callbacks from UserRatingPresenter for the rating form of one request: the blank form or the
 * stored answers, the posted or deleted rating, the finished image upload and the reward points.
 */
public interface UserRatingView extends BaseView<RatingDataJson> {
    /**
     * Called for both the blank form and the stored answers.
     */
    void handleGetRatingFromSuccess(RatingDataJson rating);

    /**
     * Only the two load calls report here. Post, delete and upload failures come through
     * requestFail after handleApiError.
     */
    void handleGetRatingFormError(Throwable e);

    void handlePostRatingFromSuccess(RatingDataJson dataJson);

    void handleDeleteRatingFromSuccess(OKMessage message);

    void handleGetJsonRating(RatingContent ratingContent);

    void handleGetOrderRewardedSuccess(CountMessage countMessage);

    void uploadImageToS3Sucess();

    void requestFail(Throwable e);
}
