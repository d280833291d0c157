/*
 * Gson maps a JSON object with keys mMemberId, sortKey and mLastOnline onto nullable string
 * properties.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHUpsetMemberData(
    @SerializedName("mMemberId")
    val mMemberId: String?,
    @SerializedName("sortKey")
    val sortKey: String?,
    @SerializedName("mLastOnline")
    val mLastOnline: String?
)
