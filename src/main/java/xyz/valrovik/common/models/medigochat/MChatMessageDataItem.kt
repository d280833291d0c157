/*
 * Holds one page of chat message query results: the Count and ScannedCount numbers, the item
 * details, and a LastEvaluatedKey value.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

/**
 * LastEvaluatedKey has no default, so Kotlin callers must pass it explicitly, even as null.
 */
data class MChatMessageDataItem(
    @SerializedName("Count")
    val count: Int? = null,
    @SerializedName("ScannedCount")
    val mScannedCount: Int? = null,
    @SerializedName("Items")
    val mItems: ArrayList<MChatMessageDataItemDetail>? = null,
    @SerializedName("LastEvaluatedKey")
    val LastEvaluatedKey: MChatLastEvaluatedKey?
)
