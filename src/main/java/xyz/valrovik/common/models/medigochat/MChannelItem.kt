/*
 * Gson maps one channel entry that joins a member's read state on the channel with the
 * MCHDataItem, its MChannelMember list and its MChatMessageDataItemDetail list.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Only messages is a var, so it is the one property that can be reassigned after parsing; both
 * read indexes stay strings rather than numbers.
 */
data class MChannelItem(

	@field:SerializedName("mMemberId")
	val mMemberId: String?,

	@field:SerializedName("mChannelId")
	val mChannelId: String?,

	@field:SerializedName("mIsUnread")
	val mIsUnread: Boolean?,

	@field:SerializedName("mLastReadIndex")
	val mLastReadIndex: String?,

	@field:SerializedName("mChannelLastReadIndex")
	val mChannelLastReadIndex: String?,

	@field:SerializedName("sortKey")
	val sortKey: String?,

	@field:SerializedName("mMemberData")
	val mMemberData: MChannelMemberData?,

	@field:SerializedName("channel")
	val channel: MCHDataItem,

	@field:SerializedName("members")
	val members: ArrayList<MChannelMember>,

	@field:SerializedName("messages")
	var messages: ArrayList<MChatMessageDataItemDetail>
)
