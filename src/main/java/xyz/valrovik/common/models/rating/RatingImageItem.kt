/*
 * Gson model of one rating image; each field stays null when its JSON key is absent.
 */
package xyz.valrovik.common.models.rating

import com.google.gson.annotations.SerializedName

data class RatingImageItem(
    @SerializedName("mId")
    var mId: Int? = null,
    @SerializedName("mFeedbackFormReviewResultId")
    var mFeedbackFormReviewResultId: Int? = null,
    @SerializedName("mImageLink")
    var mImageLink: String? = null
)
