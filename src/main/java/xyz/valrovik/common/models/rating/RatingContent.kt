/*
 * Gson model for a block of rating content whose mBody list nests RatingItem entries; every field
 * is nullable.
 */
package xyz.valrovik.common.models.rating

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * mId and mOrder are Long while mFeedbackFormId is Int, so only the former two accept numbers
 * beyond Int range.
 */
data class RatingContent(
        @SerializedName("mId")
        var mId: Long? = null,

        @SerializedName("mFeedbackFormId")
        var mFeedbackFormId: Int? = null,

        @SerializedName("mTitle")
        var mTitle: String? = null,

        @SerializedName("mOrder")
        var mOrder: Long? = null,

        @SerializedName("mBody")
        var mBody: ArrayList<RatingItem>? = null)
