/*
 * Gson request body that pairs a member id with its last online value.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class CHUpsetMemberBody(
    @SerializedName("mMemberId")
    val mMemberId: String?,

    @SerializedName("mLastOnline")
    val mLastOnline: String?
)
