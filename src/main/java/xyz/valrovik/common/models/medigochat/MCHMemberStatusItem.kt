package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Presence of a v1 chat member: when it was last online.
 */
data class MCHMemberStatusItem(
    @SerializedName("LastOnline")
    val mLastOnline: String?,
    @SerializedName("MemberID")
    val mMemberId: String?
)
