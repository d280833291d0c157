/*
 * Gson maps a reply's code, message and single MChatMessageDataItem here; each is null when its
 * key is missing.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MChatMessageResponse(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: MChatMessageDataItem? = null
)
