/*
 * Models one chat message as Gson-mapped fields and builds new outgoing messages in SENDING state.
 * One factory turns a picked image into a "photo" message whose content is the image file path.
 * The other copies the channel id and the nested message data of an item detail into a fresh
 * message.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

import java.util.Date

import xyz.valrovik.common.extentions.toTimeString
import xyz.valrovik.common.models.medigochat.channel.ImageInfoModel
import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody

/**
 * Every field is nullable with a null default, so a missing JSON key leaves that property null;
 * mTitle and mModified cannot be reassigned after construction.
 */
data class MChatMessageData(
    @SerializedName("mId")
    var mId: String? = null,

    @SerializedName("mChannelId")
    var mChannelId: String? = null,

    @SerializedName("mContent")
    var mContent: String? = null,

    @SerializedName("mTitle")
    val mTitle: String? = null,

    @SerializedName("mCreated")
    var mCreated: String? = null,

    @SerializedName("mModified")
    val mModified: String? = null,

    @SerializedName("mOwner")
    var mOwner: CreateMemberUserBody? = null,

    @SerializedName("mType")
    var mType: String? = null,

    @SerializedName("mIsFromLocal")
    var mIsFromLocal: Boolean? = null,

    @SerializedName("mFileLocal")
    var mFileLocal: String? = null,

    @SerializedName("mStatus")
    var mStatus: MessageStatus? = null,

) {
    companion object {
        fun newInstance(channelId: String?, imageItem: ImageInfoModel): MChatMessageData {
            // A null result from toTimeString becomes an empty string for the title, while
            // mCreated below takes the result of a separate call unchanged and so can be null.
            val timestamp = Date().toTimeString("dd MMM yyyy") ?: ""
            // mId starts as an empty string rather than null, and mIsFromLocal and mFileLocal stay
            // null.
            return MChatMessageData(
                mId = "",
                mChannelId = channelId,
                mContent = imageItem.filePath,
                mTitle = timestamp,
                mCreated = Date().toTimeString("dd MMM yyyy"),
                mModified = null,
                mOwner = null,
                mType = "photo",
                mIsFromLocal = null,
                mFileLocal = null,
                mStatus = MessageStatus.SENDING
            )
        }

        /**
         * Each message field is read through a safe call on mMessageData. If it is null, all
         * copied message fields are null, while the channel id, the title and the SENDING status
         * are still set. The title is always the current date string, never the source message's
         * own title.
         */
        fun newInstance(dataItemDetail: MChatMessageDataItemDetail): MChatMessageData {
            val timestamp = Date().toTimeString("dd MMM yyyy") ?: ""
            return MChatMessageData(
                mId = dataItemDetail.mMessageData?.mId,
                mChannelId = dataItemDetail.mChannelId,
                mContent = dataItemDetail.mMessageData?.mContent,
                mTitle = timestamp,
                mCreated = dataItemDetail.mMessageData?.mCreated,
                mModified = dataItemDetail.mMessageData?.mModified,
                mOwner = dataItemDetail.mMessageData?.mOwner,
                mType = dataItemDetail.mMessageData?.mType,
                mIsFromLocal = null,
                mFileLocal = null,
                mStatus = MessageStatus.SENDING
            )
        }
    }
}
