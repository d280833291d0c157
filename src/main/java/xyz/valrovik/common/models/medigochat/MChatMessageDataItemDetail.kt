/*
 * Pairs a channel id, group id and sort key with one nested message, and
 * MChatMessageData.newInstance reads the channel id and message from it.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MChatMessageDataItemDetail(

    @SerializedName("mChannelId")
    var mChannelId: String? = null,

    @SerializedName("GroupID")
    var groupID: String? = null,

    @SerializedName("sortKey")
    var sortKey: String? = null,

    @SerializedName("mMessageData")
    var mMessageData: MChatMessageData? = null
) {
    companion object
}
