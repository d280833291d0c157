/*
 * Gson body posting a message to a channel; type defaults to "text", and the owner is the only
 * required field.
 */
package xyz.valrovik.common.models.medigochat.request

import com.google.gson.annotations.SerializedName

data class CreateMessageBody(
    @SerializedName("mChannelId") val mChannelId: String? = null,
    @SerializedName("mContent") val mContent: String? = null,
    @SerializedName("mType") val mType: String? = "text",
    @SerializedName("mOwner") var mOwner: CreateMemberUserBody
)
