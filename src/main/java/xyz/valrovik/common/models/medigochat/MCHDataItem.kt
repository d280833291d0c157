/*
 * Gson model for one channel membership entry. It links a member and a channel by id and has
 * optional nested channel and member data, a sort key, a last read index and an unread flag. Every
 * field defaults to null.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

@Suppress("UNUSED")
data class MCHDataItem(
    @SerializedName("mChannelDataId")
    val mChannelDataId: String? = null,

    @SerializedName("mLastReadIndex")
    var mLastReadIndex: String? = null,

    @SerializedName("sortKey")
    var sortKey: String? = null,

    @SerializedName("mChannelId")
    var mChannelId: String? = null,

    @SerializedName("mChannelData")
    val mChannelData: MChannelItem? = null,

    @SerializedName("mMemberData")
    val mMemberData: MCHMember? = null,

    @SerializedName("mMemberId")
    val mMemberId: String? = null,

    @SerializedName("mIsUnread")
    val mIsUnread: Boolean? = null
)
