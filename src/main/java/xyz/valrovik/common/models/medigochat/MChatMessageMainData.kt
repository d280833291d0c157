/*
 * Wraps a list of message pages with their overall Count and ScannedCount values.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MChatMessageMainData(
    @SerializedName("Items")
    val mItems: List<MChatMessageDataItem>? = null,
    @SerializedName("Count")
    val mCount: Int? = null,
    @SerializedName("ScannedCount")
    val mScannedCount: Int? = null
)
