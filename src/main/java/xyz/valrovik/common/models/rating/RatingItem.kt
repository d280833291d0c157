/*
 * Holds one rating entry as Gson reads it from JSON, with each key spelled exactly like its
 * property. Every field is nullable and defaults to null, so a key missing from the input leaves
 * that field null.
 */
package xyz.valrovik.common.models.rating

import com.google.gson.annotations.SerializedName

/**
 * The image, body and choice lists stay null rather than empty when their keys are absent, so
 * callers must check them before iterating.
 */
data class RatingItem(
    @SerializedName("mId") var mId: Int? = null,
    @SerializedName("mSectionId") var mSectionId: Int? = null,
    @SerializedName("mType") var mType: String? = null,
    @SerializedName("mTitle") var mTitle: String? = null,
    @SerializedName("mIsRequired") var mIsRequired: Boolean? = null,
    @SerializedName("mOrder") var mOrder: Int? = null,
    @SerializedName("mDefault") var mDefault: Int? = null,
    @SerializedName("mScore") var mScore: Int? = null,
    @SerializedName("mText") var mText: String? = null,
    @SerializedName("mImages") var mImages: ArrayList<RatingImageItem>? = null,
    @SerializedName("mBody") var mBody: ArrayList<RatingChildItem>? = null,
    @SerializedName("mChoices") var mChoices: ArrayList<RatingChildChoiseItem>? = null,
    @SerializedName("mChoice") var mChoice: Int? = null
)
