/*
 * Gson maps one member's state in a channel: member id, channel id, unread flag, last read index,
 * sort key and member data.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so the class can be built with no arguments and any omitted
 * value stays null.
 */
data class MChannelMember(

    @field:SerializedName("mMemberId")
    val mMemberId: String? = null,

    @field:SerializedName("mIsUnread")
    val mIsUnread: Boolean? = null,

    @field:SerializedName("mLastReadIndex")
    val mLastReadIndex: String? = null,

    @field:SerializedName("sortKey")
    val sortKey: String? = null,

    @field:SerializedName("mChannelId")
    val mChannelId: String? = null,

    @field:SerializedName("mMemberData")
    val mMemberData: MChannelMemberData? = null
)
