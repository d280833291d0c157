/*
 * Gson model of one member record; the Data, members and host keys all parse into the same
 * MCHMemberDataV2 shape.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor that Gson
 * can call.
 */
data class MCHMemberV2DataItemDetail(
    @SerializedName("GroupID")
    var groupID: String? = null,
    @SerializedName("Group_Last_Updated")
    var group_Last_Updated: String? = null,
    @SerializedName("Member_Host_ID")
    var member_Host_ID: String? = null,
    @SerializedName("Member_User_ID")
    var member_User_ID: String? = null,
    @SerializedName("SortKey")
    var sortKey: String? = null,
    @SerializedName("LastReadIndex")
    var mLastReadIndex: String? = null,
    @SerializedName("Data")
    var mData: MCHMemberDataV2? = null,
    @SerializedName("members")
    var members: MCHMemberDataV2? = null,
    @SerializedName("host")
    var host: MCHMemberDataV2? = null
)
