package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Unread chat counts of a member: channels with unread messages, and unread messages.
 */
data class MCHMemberUnread(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: MCHMemberUnreadData?
)

/**
 * unreadChannelNumber is non-null and has no default. If the key is missing, Gson does not fail,
 * and the field is left at 0.
 */
data class MCHMemberUnreadData(
    @SerializedName("unreadChannelNumber")
    val unreadChannelNumber: Int,
    @SerializedName("unreadCount")
    val unreadCount: Int?
)
