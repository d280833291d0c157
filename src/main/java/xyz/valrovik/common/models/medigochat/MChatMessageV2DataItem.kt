/*
 * One entry of a V2 message list: group and sort keys, the group's last-updated value, a host ID
 * and the message detail read from "Data".
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * All properties are var, so a parsed item can be changed in place after Gson fills it.
 */
data class MChatMessageV2DataItem(
    @SerializedName("GroupID")
    var groupID: String? = null,
    @SerializedName("SortKey")
    var sortKey: String? = null,
    @SerializedName("Group_Last_Updated")
    var group_Last_Updated: String? = null,
    @SerializedName("Host_ID")
    var host_ID: String? = null,
    @SerializedName("Data")
    var mData: MChatMessageV2DataItemDetail? = null
)
