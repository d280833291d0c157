/*
 * Maps the Items, Count and ScannedCount JSON keys onto m-prefixed fields holding a list of
 * channel entries.
 */
package xyz.valrovik.common.models.medigochat

import com.google.gson.annotations.SerializedName

data class MCHDataItems(
    @SerializedName("Items")
    val mItems: ArrayList<MCHDataItem>? = null,

    @SerializedName("Count")
    val mCount: Int? = null,

    @SerializedName("ScannedCount")
    val mScannedCount: Int? = null
)
