/*
 * Gson body whose host id and host name default to fixed strings.
 */
package xyz.valrovik.common.models.medigochat.chatv2

import com.google.gson.annotations.SerializedName

data class CreateChatGroupBody(
    @SerializedName("mHost") val mHost: String? = "VALROVIK",
    @SerializedName("mHostName") val mHostName: String? = "Valrovik Admin"
)
