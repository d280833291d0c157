/*
 * Holds a page of V2 message items with the reply's code, message and LastEvaluatedKey object.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MChatMessageV2DataItems(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("Items")
    val items: ArrayList<MChatMessageV2DataItem>? = null,
    @SerializedName("LastEvaluatedKey")
    val mLastEvaluatedKey: MChatLastEvaluatedKeyV2?
)
