/*
 * Gson maps a reply body with code, message, an Items list and a LastEvaluatedKey into this data
 * class.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * Only LastEvaluatedKey has no default, so Kotlin callers must always pass it.
 */
data class MChatSendMessageV2DataItems(
    @SerializedName("code") val code:String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("Items") val items: ArrayList<MChatMessageV2DataItemDetail>? = null,
    @SerializedName("LastEvaluatedKey") val LastEvaluatedKey: MChatLastEvaluatedKey?
)
