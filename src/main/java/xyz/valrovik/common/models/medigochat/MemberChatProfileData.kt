/*
 * Holds a member's chat profile as Gson reads it, with JSON keys matching the property names and
 * every value nullable.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so Kotlin callers pass all nine; only mLiked is var, so it can
 * change after parsing.
 */
data class MemberChatProfileData(

    @SerializedName("mQuote") val mQuote: String?,

    @SerializedName("mMemberId") val mMemberId: Long?,

    @SerializedName("mDisplayName") val mDisplayName: String?,

    @SerializedName("mAvatar") val mAvatar: String?,

    @SerializedName("mTelNumber") val mTelNumber: String?,

    @SerializedName("mId") val mId: String?,

    @SerializedName("mDesc") val mDesc: String?,

    @SerializedName("mLikeCount") val mLikeCount: Long?,

    @SerializedName("mLiked") var mLiked: Boolean?
)
