/*
 * Gson response envelope: code and message strings with an MCHUpsetMemberData payload under the
 * data key.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHUpsetMember(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: MCHUpsetMemberData
)
