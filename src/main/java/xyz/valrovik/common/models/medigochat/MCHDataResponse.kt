/*
 * Gson model of a response envelope: code and message strings beside a nested data payload.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHDataResponse (
        @SerializedName("code")
        val code: String? = null,

        @SerializedName("message")
        val message: String? = null,

        @SerializedName("data")
        val data: MCHDataItems? = null
)
