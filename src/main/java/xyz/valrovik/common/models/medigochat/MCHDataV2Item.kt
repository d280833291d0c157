/*
 * Gson model of one group record with its read index, sort key, member user ID, last-updated
 * value, group ID, nested member data, and lists of members, hosts and messages.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * The six scalar fields are mutable vars, while the three lists are read-only vals; any key
 * missing from the JSON leaves its property null.
 */
data class MCHDataV2Item(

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
        val members: List<MCHMemberV2DataItem>? = null,

        @SerializedName("host")
        val host: List<MCHMemberV2DataItem>? = null,

        @SerializedName("messages")
        val messages: ArrayList<MChatMessageV2DataItem>? = null
)
