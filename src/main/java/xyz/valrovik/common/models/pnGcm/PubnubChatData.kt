/*
 * Models chat data with a channel id, group id, sort key and two message payload shapes.
 */
package xyz.valrovik.common.models.pnGcm

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import xyz.valrovik.common.models.medigochat.MChatMessageDataItemDetail
import xyz.valrovik.common.models.medigochat.MChatMessageV2DataItemDetail

data class PubnubChatData(
    @Expose
    @SerializedName("mChannelId")
    var mChannelId: String,
    @SerializedName("groupID")
    var groupID: String,
    @Expose
    @SerializedName("sortKey")
    var sortKey: String?,
    var mReason: String?,
    @Expose
    @SerializedName("mMessage")
    val mMessage: MChatMessageDataItemDetail,
    @Expose
    @SerializedName("message")
    val message: MChatMessageV2DataItemDetail
)
