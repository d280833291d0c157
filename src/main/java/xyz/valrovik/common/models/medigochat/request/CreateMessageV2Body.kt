/*
 * Like CreateMessageBody but without channel or owner; type still defaults to "text".
 */
package xyz.valrovik.common.models.medigochat.request

import com.google.gson.annotations.SerializedName

data class CreateMessageV2Body(
    @SerializedName("mContent") val mContent: String? = null,
    @SerializedName("mType") val mType: String? = "text",
)
