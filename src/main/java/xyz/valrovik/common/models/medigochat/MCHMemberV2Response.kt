/*
 * Gson envelope for a member list call: code and message strings around an MCHMemberV2DataItems
 * payload.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

class MCHMemberV2Response {
    @SerializedName("code")
    val code: String? = null
    @SerializedName("data")
    val data: MCHMemberV2DataItems? = null
    @SerializedName("message")
    val message: String? = null
}
