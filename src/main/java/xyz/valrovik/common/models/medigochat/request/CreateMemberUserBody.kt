/*
 * Gson description of one chat member, reused as the user and pharmacist of CreateChannelBody and
 * as the owner in CreateMessageBody; all fields default to null.
 */
package xyz.valrovik.common.models.medigochat.request

import com.google.gson.annotations.SerializedName

data class CreateMemberUserBody(
    @SerializedName("mId") val mId: Long? = null,
    @SerializedName("mDisplayName") val mDisplayName: String? = null,
    @SerializedName("mTelNumber") val mTelNumber: String? = null,
    @SerializedName("mPharmacyName") val mPharmacyName: String? = null,
    @SerializedName("mPubnubChannel") val mPubnubChannel: String? = null,
    @SerializedName("mType") val mType: String? = null,
    @SerializedName("mMemberId") val mMemberId: String? = null
)
