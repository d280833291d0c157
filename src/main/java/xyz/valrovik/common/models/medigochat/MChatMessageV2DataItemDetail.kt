/*
 * Holds the body of a V2 chat message as Gson reads it from the nested "Data" object, with keys
 * matching the property names. Every field is nullable and defaults to null.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

import xyz.valrovik.common.models.medigochat.channel.MessageStatus
import xyz.valrovik.common.models.medigochat.request.CreateMemberUserBody

data class MChatMessageV2DataItemDetail(
    @SerializedName("mId")
    var mId: String? = null,
    @SerializedName("mContent")
    var mContent: String? = null,
    @SerializedName("mCreated")
    var mCreated: String? = null,
    @SerializedName("mSortKey")
    var mSortKey: String? = null,
    @SerializedName("mTitle")
    val mTitle: String? = null,
    @SerializedName("mType")
    var mType: String? = null,
    @SerializedName("mOwner")
    var mOwner: CreateMemberUserBody? = null,
    @SerializedName("mIsFromLocal")
    var mIsFromLocal: Boolean? = null,
    @SerializedName("mFileLocal")
    var mFileLocal: String? = null,
    @SerializedName("mStatus")
    var mStatus: MessageStatus? = null
) {
    /**
     * The empty companion object gives the type a Companion that extension functions can be
     * declared on.
     */
    companion object
}
