/*
 * Gson envelope pairing a code and message with an MChannelData payload, each of which may be
 * null.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MChannelResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: MChannelData?
)
