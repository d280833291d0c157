/*
 * Outer envelope of the V2 message reply: code and message, with the item page nested under
 * "data".
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MChatMessageV2Response(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: MChatMessageV2DataItems? = null
)
