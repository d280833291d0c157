/*
 * Gson envelope for a member status call: code and message strings around an MCHMemberV2StatusData
 * payload.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHMemberV2Status(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: MCHMemberV2StatusData
)
