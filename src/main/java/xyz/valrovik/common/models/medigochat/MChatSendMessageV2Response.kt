/*
 * Gson reads the top-level send reply, with the nested items object under the JSON key data.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so it can be built with no arguments.
 */
data class MChatSendMessageV2Response(
    @SerializedName("code") val code:String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: MChatSendMessageV2DataItems? = null
)
