package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * One member of a v2 chat group.
 */
data class MCHMemberV2DataItem(
        @SerializedName("LastReadIndex")
        var mLastReadIndex: String? = null,
        @SerializedName("sortKey")
        var sortKey: String? = null,
        @SerializedName("Member_User_ID")
        var member_User_ID: String? = null,
        @SerializedName("Group_Last_Updated")
        var group_Last_Updated: String? = null,
        @SerializedName("GroupID")
        var groupID: String? = null,
        @SerializedName("Data")
        var mData: MCHMemberDataV2? = null,
        @SerializedName("members")
        var members: List<MCHMemberV2DataItemDetail>? = null
)
